/*
 * Runs the startup screen. It preloads an interstitial and fetches the app configuration. It then
 * loads the video list, the photo album or both, caching each in AppData, and finally reveals an
 * enter button. Control moves through asynchronous callbacks: the configuration result picks
 * getApiVideoList or ParseTask from the content type, and the video list may chain into ParseTask.
 * Every successful path ends in getCookiesPrivacyPolicyDialog, which shows the enter button once
 * the policy is accepted. Pressing that button shows an interstitial and then opens the video
 * list. The photo fields are written on a background thread and read afterwards on the main
 * thread.
 */
package alsario.video.status.ui.loader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import alsario.video.status.AppData;
import alsario.video.status.AppNavigation;
import alsario.video.status.AppPreferences;
import alsario.video.status.R;
import alsario.video.status.data.ApiAppConfiguration;
import alsario.video.status.data.ApiPhoto;
import alsario.video.status.data.ApiPhotoList;
import alsario.video.status.data.ApiVideo;
import alsario.video.status.requestor.ApiPhotoClient;
import alsario.video.status.requestor.ApiRequestClient;
import alsario.video.status.ui.CustomAppcompatActivity;

public class LoaderActivity extends CustomAppcompatActivity {

    /**
     * Set by parseJSON only when a photoset parses, so a later failed retry leaves the value from
     * an earlier attempt in place.
     */
    private ApiPhotoList mFlickrPhotoList;
    /**
     * Filled from mFlickrPhotoList on the background thread and checked in
     * ParseTask.onPostExecute, where null or empty means the load failed.
     */
    private List<ApiPhoto> mFlickrPhotos;
    /**
     * Created only when loader ads are allowed and stays null otherwise, which getEnterButton and
     * buttonLoaderPressed both check.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Kept in a field so the listener's onAdLoaded can show the same builder that preloaded the
     * ad.
     */
    private InterstitialBuilder mInterstitialBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
        // When the screen was opened from the rate notification, the flag is cleared so the next
        // launch loads normally, and the screen closes at once without loading anything.
        if(AppPreferences.getInstance(this).getOpenFromRateNotification()) {
            AppPreferences.getInstance(this).setOpenFromRateNotification(false);
            finish();
        } else {
            // The ad request starts before the network calls so it has the whole loading time to
            // get ready; with no cached configuration yet, the ad is loaded by default.
            populateLoaderInterstitial();
            getApiAppConfiguration();
        }
    }

    private void populateLoaderInterstitial() {
        if(AppData.getApiAppConfiguration(this) == null || AppData.getApiAppConfiguration(this).isApiAppLoaderAd()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admobAppInterstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppNavigation.navigateToVideoList(LoaderActivity.this);
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    private void getApiAppConfiguration() {
        ApiRequestClient.getRequestInterface().getApiAppConfiguration(getString(R.string.apiAppConfiguration), new Callback<ApiAppConfiguration>() {
            @Override
            public void success(ApiAppConfiguration mApiAppConfiguration, Response response) {
                // A null body leaves any previously cached configuration untouched.
                if(mApiAppConfiguration != null) {
                    AppData.setApiAppConfiguration(LoaderActivity.this, mApiAppConfiguration);
                }
                // Both VIDEOS and HIBRIDO, compared ignoring case, need the video list first; any
                // other value, or no configuration, goes straight to the photo album.
                if(mApiAppConfiguration != null && (mApiAppConfiguration.getApiAppContent().equalsIgnoreCase("VIDEOS") || mApiAppConfiguration.getApiAppContent().equalsIgnoreCase("HIBRIDO"))){
                    getApiVideoList();
                } else {
                    new ParseTask().execute();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure the choice falls back to the configuration cached by an
                // earlier run, so an offline start still follows the last known content type.
                ApiAppConfiguration mApiAppConfiguration = AppData.getApiAppConfiguration(LoaderActivity.this);
                if(mApiAppConfiguration != null && (mApiAppConfiguration.getApiAppContent().equalsIgnoreCase("VIDEOS") || mApiAppConfiguration.getApiAppContent().equalsIgnoreCase("HIBRIDO"))) {
                    getApiVideoList();
                } else {
                    new ParseTask().execute();
                }
            }
        });
    }

    private void getApiVideoList() {
        ApiRequestClient.getRequestInterface().getApiVideoList(getString(R.string.apiVideoList), new Callback<List<ApiVideo>>() {
            @Override
            public void success(List<ApiVideo> mApiVideos, Response response) {
                // An empty list is treated the same as a failed request.
                if(mApiVideos != null && (mApiVideos.size() > 0)) {
                    AppData.setApiVideos(LoaderActivity.this, mApiVideos);
                    ApiAppConfiguration mApiAppConfiguration = AppData.getApiAppConfiguration(LoaderActivity.this);
                    // Only VIDEOS stops here; HIBRIDO, or a missing configuration, still needs the
                    // photos before entering.
                    if(mApiAppConfiguration != null && mApiAppConfiguration.getApiAppContent().equalsIgnoreCase("VIDEOS"))  {
                        getCookiesPrivacyPolicyDialog();
                    } else {
                        new ParseTask().execute();
                    }
                } else {
                    errorReceived();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                errorReceived();
            }

            // Shared by failure and an empty response. With no cached videos, an indefinite
            // snackbar offers a retry that repeats this request; with cached videos, loading
            // continues as if this request had succeeded.
            private void errorReceived() {
                if(AppData.getApiVideos(LoaderActivity.this) == null) {
                    Snackbar.make(findViewById(R.id.layoutFullscreen), R.string.snackbarErrorVideos, Snackbar.LENGTH_INDEFINITE)
                            .setDuration(Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.snackbarErrorVideosAction, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getApiVideoList();
                                }
                            })
                            .setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
                } else {
                    ApiAppConfiguration mApiAppConfiguration = AppData.getApiAppConfiguration(LoaderActivity.this);
                    if(mApiAppConfiguration != null && mApiAppConfiguration.getApiAppContent().equalsIgnoreCase("VIDEOS")) {
                        getCookiesPrivacyPolicyDialog();
                    } else {
                        new ParseTask().execute();
                    }
                }
            }
        });
    }

    /**
     * End point of every load path; until the policy is accepted the dialog is opened instead, and
     * the enter button is not shown from here.
     */
    public void getCookiesPrivacyPolicyDialog() {
        if(!AppPreferences.getInstance(this).getCookiesPrivacyPolicyAccepted()) {
            AppNavigation.navigateToCookiesPrivacyPolicyDialog(this);
        } else {
            getEnterButton(1500);
        }
    }

    /**
     * Halves the delay when no ad will be shown or the ad is already loaded, so 1500 becomes 750
     * ms; otherwise the full delay gives the interstitial more time to load. After the delay the
     * spinner is hidden and the button slides in.
     */
    public void getEnterButton(int delay) {
        if(mInterstitialAd == null || mInterstitialAd.isLoaded()) {
            delay = delay / 2;
        }
        final Button buttonLoader = (Button) findViewById(R.id.buttonLoader);
        buttonLoader.postDelayed(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.progressBarLoader).setVisibility(View.GONE);
                Animation mAnimationIn = AnimationUtils.loadAnimation(LoaderActivity.this, R.anim.sliding_in_button);
                buttonLoader.startAnimation(mAnimationIn);
                buttonLoader.setVisibility(View.VISIBLE);
            }
        }, delay);
    }

    /**
     * Three cases, where L means the interstitial is loaded and A means loader ads are allowed (no
     * configuration counts as allowed). With L and A it shows the ad, whose onAdClosed opens the
     * list. With A false it opens the list directly. With A true but not loaded it falls back to
     * an AppBrain interstitial.
     */
    public void buttonLoaderPressed(View view) {
        if((mInterstitialAd != null && mInterstitialAd.isLoaded()) && (AppData.getApiAppConfiguration(this) == null || AppData.getApiAppConfiguration(this).isApiAppLoaderAd())) {
            mInterstitialAd.show();
        } else if ((mInterstitialAd != null && mInterstitialAd.isLoaded()) || (AppData.getApiAppConfiguration(this) != null && !(AppData.getApiAppConfiguration(this).isApiAppLoaderAd()))) {
            AppNavigation.navigateToVideoList(this);
        } else {
            mInterstitialBuilder = InterstitialBuilder.create().setListener(new InterstitialListener() {
                @Override
                public void onPresented() {}
                @Override
                public void onDismissed(boolean b) {
                    // After the fallback ad is dismissed, the list opens after a 200 ms pause.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppNavigation.navigateToVideoList(LoaderActivity.this);
                        }
                    }, 200);
                }
                @Override
                public void onAdLoaded() {
                    if (mInterstitialBuilder != null) {
                        mInterstitialBuilder.show(LoaderActivity.this);
                    }
                }
                @Override
                public void onAdFailedToLoad(InterstitialError interstitialError) {
                    // A failed fallback ad still lets the user in.
                    AppNavigation.navigateToVideoList(LoaderActivity.this);
                }
                @Override
                public void onClick() {}
            }).preload(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overrideTransition();
    }

    /**
     * Fetches and parses the album off the main thread; results travel through the activity fields
     * rather than the return value, which is always null.
     */
    protected class ParseTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            String mResponseString = ApiPhotoClient.getHttpResponse(ApiPhotoList.getAlbumApiUrl(), LoaderActivity.this);
            parseJSON(mResponseString);
            return null;
        }


        /**
         * Runs on the main thread. With no photos it shows an indefinite snackbar whose action
         * starts a new task, because an AsyncTask instance can only be executed once.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if((mFlickrPhotos == null) || (mFlickrPhotos.size() == 0)) {
                Snackbar.make(findViewById(R.id.layoutFullscreen), R.string.snackbarErrorVideos, Snackbar.LENGTH_INDEFINITE).setDuration(Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snackbarErrorVideosAction, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new ParseTask().execute();
                            }
                        })
                        .setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
            }   else {
                AppData.setApiPhotos(LoaderActivity.this, mFlickrPhotos);
                getCookiesPrivacyPolicyDialog();
            }
        }
    }

    /**
     * Input that is null or exactly "No Connection" is ignored, leaving the fields as they were.
     * Only the photoset object is handed to Gson. A JSON error is logged and any other exception
     * is printed; neither reaches the caller.
     */
    private void parseJSON(String jsonData) {
        Gson mGson = new Gson();
        try {
            if (jsonData != null && !(jsonData.equals("No Connection"))) {
                JSONObject mJsonObject;

                try {
                    mJsonObject = new JSONObject(jsonData);
                    mFlickrPhotoList = mGson.fromJson(mJsonObject.get("photoset").toString(), ApiPhotoList.class);
                } catch (JSONException e) {
                    Log.i("JSON", "Error parsing JSON data from Flickr");
                }
                if (mFlickrPhotoList != null) {
                    mFlickrPhotos = mFlickrPhotoList.getPhotoList();
                }
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }
}
