/*
 * Shows the cached photos as a single-column list under a toolbar, with a banner ad and an AdMob
 * interstitial started in onCreate before the list is built. Tapping a photo stores it in
 * AppData.mApiPhoto and opens the image viewer. Each time onActivityResult runs, mVideoPlayerViews
 * goes up by one and at most one follow-up happens, checked in this order: the rate dialog, the
 * preloaded AdMob interstitial, or an AppBrain interstitial. The two ad checks both read
 * mInterstitialAd, so whether that ad has loaded decides between them.
 */
package alsario.video.status.ui.imagelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import alsario.video.status.AppData;
import alsario.video.status.AppNavigation;
import alsario.video.status.AppPreferences;
import alsario.video.status.R;
import alsario.video.status.data.ApiAppConfiguration;
import alsario.video.status.data.ApiPhoto;
import alsario.video.status.ui.CustomAppcompatActivity;
import alsario.video.status.ui.videolist.VideoListDecorator;

public class ImageListActivity extends CustomAppcompatActivity {

    /**
     * A copy of the photos from AppData, built in populateImageList. The adapter keeps this same
     * list object.
     */
    private List<ApiPhoto> mImageList;
    private RecyclerView mImageListRecyclerView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mImageListAdapter;
    private InterstitialAd mInterstitialAd;
    private InterstitialBuilder mInterstitialBuilder;
    /**
     * Counts onActivityResult calls. Because it only grows and isMarketRateTime tests for
     * equality, the rate dialog can appear at one count at most.
     */
    private int mVideoPlayerViews = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        populateHeader();
        populateImageListBanner();
        populateFirstImageListInterstitial();
        populateImageList();
    }

    private void populateImageList() {

        mImageListRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewImageList);
        // Tells RecyclerView that item changes do not change its own size, so it can skip relayout
        // of the whole view.
        mImageListRecyclerView.setHasFixedSize(true);

        // If AppData.getApiPhotos returns null, addAll throws here; the list is then left empty
        // with no adapter or layout manager, and the screen shows no items.
        try {
            mImageList = new ArrayList<>();
            mImageList.addAll(AppData.getApiPhotos(this));

            // A span count of 1 with vertical orientation gives a single column.
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mImageListAdapter = new ImageListAdapter(this, mImageList);

            mImageListRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            // Uses the same item decoration as the video list.
            mImageListRecyclerView.addItemDecoration(new VideoListDecorator(this));
            mImageListRecyclerView.setAdapter(mImageListAdapter);

            mImageListRecyclerView.setVisibility(View.VISIBLE);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    private void populateHeader() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbarHeader));
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        final TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        textViewTitle.setText(getString(R.string.app_name));
    }

    private void populateImageListBanner() {
        final AdView adView = (AdView) findViewById(R.id.adViewBannerVideoList);
        // A null configuration counts as ads enabled, so the banner loads unless the configuration
        // turns it off.
        if (AppData.getApiAppConfiguration(this) == null ||
                AppData.getApiAppConfiguration(this).isApiAppBannerAd()) {
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // GONE rather than INVISIBLE, so a failed banner takes up no space.
                    adView.setVisibility(View.GONE);
                }
            });
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void populateFirstImageListInterstitial() {
        // When the configuration turns video-list ads off, mInterstitialAd stays null, which makes
        // isVideoListAdTime false from then on.
        if (AppData.getApiAppConfiguration(this) == null ||
                AppData.getApiAppConfiguration(this).isApiAppVideoListAd()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admobAppInterstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Loads a fresh ad after each close, so one can be ready the next time a
                    // result comes back.
                    if (mInterstitialAd != null)
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void onImagePressed(ApiPhoto apiPhoto) {
        // ImageViewerActivity reads this static field in onCreate, so it must be set before
        // navigating.
        AppData.mApiPhoto = apiPhoto;
        AppNavigation.navigateToImageViewer(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        final ApiAppConfiguration apiAppConfiguration = AppData.getApiAppConfiguration(this);

        // Counted before the checks, so the first return compares 1 against the rater threshold.
        mVideoPlayerViews++;

        // At most one follow-up runs per return. For example, with a rater threshold of 3 and not
        // yet rated, the third return shows the rate dialog instead of any ad.
        if (isMarketRateTime(apiAppConfiguration)) {
            AppNavigation.navigateToMarketRateDialog(this);
        } else if (isVideoListAdTime(apiAppConfiguration)) {
            // video list ad event
            mInterstitialAd.show();
        } else if (isAppbrainAdTime(apiAppConfiguration)) {
            // appbrain ads event
            mInterstitialBuilder = InterstitialBuilder.create()
                    .setListener(new InterstitialListener() {
                        // The builder is kept in a field so this callback can show it as soon as
                        // preload finishes; the other callbacks do nothing.
                        @Override
                        public void onAdLoaded() {
                            if (mInterstitialBuilder != null)
                                mInterstitialBuilder.show(ImageListActivity.this);
                        }
                        @Override
                        public void onAdFailedToLoad(InterstitialError code) { }
                        @Override
                        public void onPresented() { }
                        @Override
                        public void onDismissed(boolean byBackKey) { }
                        @Override
                        public void onClick() { }
                    })
                    .preload(this);
        }
    }

    /**
     * With the same configuration, this and isAppbrainAdTime differ only in whether the AdMob ad
     * is loaded, so when ads are enabled exactly one of them is true.
     */
    private boolean isVideoListAdTime(final ApiAppConfiguration apiAppConfiguration) {
        return mInterstitialAd != null && mInterstitialAd.isLoaded() &&
                (apiAppConfiguration == null || apiAppConfiguration.isApiAppVideoListAd());
    }

    private boolean isMarketRateTime(final ApiAppConfiguration apiAppConfiguration) {
        // Unlike the ad checks, a null configuration turns rating off. The dialog also needs the
        // user not to have rated yet, the activity not to be finishing, and the view count to
        // match exactly.
        return !AppPreferences.getInstance(this).getMarketRated()
                && !isFinishing()
                && apiAppConfiguration != null
                && apiAppConfiguration.isApiAppRater()
                && apiAppConfiguration.getApiAppRaterViews() == mVideoPlayerViews;
    }

    /**
     * Fallback for when the AdMob interstitial was never created or has not finished loading.
     */
    private boolean isAppbrainAdTime(final ApiAppConfiguration apiAppConfiguration) {
        return (mInterstitialAd == null ||
                !mInterstitialAd.isLoaded()) &&
                (apiAppConfiguration == null || apiAppConfiguration.isApiAppVideoListAd());
    }

    @Override
    public void onBackPressed() {
        finish();
        // Runs the base class's transition after finishing.
        overrideTransition();
    }

}
