/*
 * Application start point that sets up the push-notification and ad SDKs.
 */
package alsario.video.status;

import androidx.multidex.MultiDexApplication;

public class AppApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppSDKs.initializeAll(this);
    }
}
