/*
 * Starts the OneSignal push SDK and Google Mobile Ads, using the application context passed from
 * AppApplication. Opening a notification action with ID "id0" records the open in AppPreferences
 * and sends the user to the app's store page.
 */
package alsario.video.status;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class AppSDKs {
    public static void initializeAll(final Context context) {
        OneSignal.startInit(context)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(
                        new OneSignal.NotificationOpenedHandler() {
                            @Override
                            public void notificationOpened(OSNotificationOpenResult result) {
                                // A missing action or action ID throws here and is only printed,
                                // so such opens do nothing.
                                try {
                                    if (result.action.actionID.equals("id0")) {
                                        AppPreferences.getInstance(context).setOpenFromRateNotification(true);
                                        // The context is the application one, which works because
                                        // navigateToMarketRate adds FLAG_ACTIVITY_NEW_TASK.
                                        AppNavigation.navigateToMarketRate(context);
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                .init();
        MobileAds.initialize(context);
    }
}
