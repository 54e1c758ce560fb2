/*
 * Lazily created singleton over the app's default SharedPreferences, holding boolean flags and the
 * JSON strings AppData persists. Every setter writes with commit, so the value is on disk when the
 * method returns.
 */
package alsario.video.status;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
    private static AppPreferences mAppPreferences;
    private SharedPreferences mSharedPreferences;

    /**
     * Stores only the preferences object, not the context; any context of the app resolves to the
     * same default file.
     */
    protected AppPreferences(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Not synchronized; concurrent first calls could each create an instance, though both wrap the
     * same preferences file.
     */
    public static AppPreferences getInstance(Context context) {
        if (mAppPreferences == null) {
            mAppPreferences = new AppPreferences(context);
        }
        return mAppPreferences;
    }

    /**
     * Set by the notification handler in AppSDKs just before it opens the store page.
     */
    public void setOpenFromRateNotification(boolean openFromRateNotification) {
        mSharedPreferences.edit()
                .putBoolean("open_from_rate_notification", openFromRateNotification)
                .commit();
    }

    public boolean getOpenFromRateNotification() {
        return mSharedPreferences.getBoolean("open_from_rate_notification", false);
    }

    public void setMarketRated(boolean marketRated) {
        mSharedPreferences.edit()
                .putBoolean("market_rated", marketRated)
                .commit();
    }

    public boolean getMarketRated() {
        return mSharedPreferences.getBoolean("market_rated", false);
    }

    public void setCookiesPrivacyPolicyAccepted(boolean cookiesPrivacyPolicyAccepted) {
        mSharedPreferences.edit()
                .putBoolean("cookies_privacy_policy_accepted", cookiesPrivacyPolicyAccepted)
                .commit();
    }

    public boolean getCookiesPrivacyPolicyAccepted() {
        return mSharedPreferences.getBoolean("cookies_privacy_policy_accepted", false);
    }

    public void setApiConfiguration(String apiConfiguration) {
        mSharedPreferences.edit()
                .putString("api_configuration", apiConfiguration)
                .commit();
    }

    public String getApiConfiguration() {
        // The empty-string default is the value AppData treats as nothing saved.
        return mSharedPreferences.getString("api_configuration", "");
    }

    public void setApiVideos(String apiVideos) {
        mSharedPreferences.edit()
                .putString("api_videos", apiVideos)
                .commit();
    }

    public String getApiVideos() {
        return mSharedPreferences.getString("api_videos", "");
    }
}
