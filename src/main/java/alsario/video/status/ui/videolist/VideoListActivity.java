/*
 * Hosts the main list screen: a tabbed pager whose adapter depends on the configured content type,
 * a banner, and an interstitial that is kept loaded. Each return from a started activity
 * increments a counter. The three checks below then show at most one of the rate dialog, the
 * loaded interstitial or an AppBrain fallback. Taps from the list fragments and adapters arrive
 * through onImagePressed and onVideoPressed, which place the item in AppData before navigating.
 */
package alsario.video.status.ui.videolist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import alsario.video.status.AppData;
import alsario.video.status.AppNavigation;
import alsario.video.status.AppPreferences;
import alsario.video.status.R;
import alsario.video.status.data.ApiAppConfiguration;
import alsario.video.status.data.ApiPhoto;
import alsario.video.status.data.ApiVideo;
import alsario.video.status.ui.CustomAppcompatActivity;

public class VideoListActivity extends CustomAppcompatActivity {

    private InterstitialAd mInterstitialAd;
    private InterstitialBuilder mInterstitialBuilder;
    /**
     * Counts returns from started activities for this instance only; it starts again at 0 whenever
     * the activity is recreated.
     */
    private int mVideoPlayerViews = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        populateTabs();
        populateVideoListBanner();
        populateFirstVideoListInterstitial();
    }

    private void populateTabs() {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPagerVideoList);
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabLayoutVideoList);
        PagerAdapter mPagerAdapter;
        ApiAppConfiguration mApiAppConfiguration = AppData.getApiAppConfiguration(this);
        // Only HIBRIDO gets the image tab; any other value, or no configuration, uses the
        // video-only adapter.
        if (mApiAppConfiguration != null && mApiAppConfiguration.getApiAppContent().equalsIgnoreCase("HIBRIDO")) {
            mPagerAdapter = new HibridListTabLayoutAdapter(getSupportFragmentManager(), this);
            mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter = new VideoListTabLayoutAdapter(getSupportFragmentManager(), this);
            mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
            mViewPager.setAdapter(mPagerAdapter);
        }
        mTabLayout.setupWithViewPager(mViewPager);
        // Values below 3 select the starting tab; 3 or more keeps the pager's first page.
        if(mApiAppConfiguration != null && (mApiAppConfiguration.getApiDefaultTab() < 3)) {
            mViewPager.setCurrentItem(mApiAppConfiguration.getApiDefaultTab());
        }
    }

    private void populateVideoListBanner() {
        final AdView mAdViewBanner = (AdView) findViewById(R.id.adViewBannerVideoList);
        // No configuration counts as banners allowed; a failed load hides the view so it takes no
        // space.
        if((AppData.getApiAppConfiguration(this) == null || AppData.getApiAppConfiguration(this).isApiAppBannerAd())) {
            AdRequest mAdRequestBanner = new AdRequest.Builder().build();
            mAdViewBanner.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mAdViewBanner.setVisibility(View.GONE);
                }
            });
            mAdViewBanner.loadAd(mAdRequestBanner);
        } else {
            mAdViewBanner.setVisibility(View.GONE);
        }
    }

    private void populateFirstVideoListInterstitial() {
        if(AppData.getApiAppConfiguration(this) == null || AppData.getApiAppConfiguration(this).isApiAppVideoListAd()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.admobAppInterstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Requests a fresh ad after each close so the next return can show one without
                    // waiting.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void onImagePressed(ApiPhoto mApiPhoto) {
        // The item is passed through the shared static field, not the intent, so it must be set
        // before navigating.
        AppData.mApiPhoto = mApiPhoto;
        AppNavigation.navigateToImageViewer(this);
    }

    public void onVideoPressed(ApiVideo mApiVideo) {
        AppData.mApiVideo = mApiVideo;
        AppNavigation.navigateToVideoPlayer(this);
    }

    public void onCrossPromotionPressed() {
        AppNavigation.navigateToGooglePlay(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ApiAppConfiguration mApiAppConfiguration = AppData.getApiAppConfiguration(this);
        // Every result increments the counter, whatever the request code or result code.
        mVideoPlayerViews++;

        // Order matters: the rate dialog wins, so on its matching return no ad is shown. The two
        // ad checks differ only in whether the interstitial is loaded, so when ads are allowed
        // exactly one of them applies.
        if(isMarketRateTime(mApiAppConfiguration)) {
            AppNavigation.navigateToMarketRateDialog(this);
        } else if(isVideoListAdTime(mApiAppConfiguration)) {
            mInterstitialAd.show();
        } else if(isAppbrainAdTime(mApiAppConfiguration)) {
            mInterstitialBuilder = InterstitialBuilder.create().setListener(new InterstitialListener() {
                @Override
                public void onPresented() {}
                @Override
                public void onDismissed(boolean b) {}
                @Override
                public void onAdLoaded() {
                    if (mInterstitialBuilder != null) {
                        mInterstitialBuilder.show(VideoListActivity.this);
                    }
                }
                @Override
                public void onAdFailedToLoad(InterstitialError interstitialError) {}
                @Override
                public void onClick() {}
            }).preload(this);
        }
    }

    /**
     * True when the interstitial is missing or not yet loaded and video list ads are allowed; no
     * configuration counts as allowed.
     */
    private boolean isAppbrainAdTime(ApiAppConfiguration mApiAppConfiguration) {
        return !(mInterstitialAd != null && mInterstitialAd.isLoaded())
                && (mApiAppConfiguration == null || mApiAppConfiguration.isApiAppVideoListAd());
    }

    private boolean isVideoListAdTime(ApiAppConfiguration mApiAppConfiguration) {
        return mInterstitialAd != null && mInterstitialAd.isLoaded()
                && (mApiAppConfiguration == null || mApiAppConfiguration.isApiAppVideoListAd());
    }

    /**
     * Needs a configuration with the rater on and a configured view count equal to the counter,
     * not merely reached: with 3 configured, only the third return in this instance shows the
     * dialog.
     */
    private boolean isMarketRateTime(ApiAppConfiguration mApiAppConfiguration) {
        return (!AppPreferences.getInstance(this).getMarketRated()
                && !isFinishing()
                && (mApiAppConfiguration != null && mApiAppConfiguration.isApiAppRater()
                && (mApiAppConfiguration.getApiAppRaterViews() == mVideoPlayerViews)));
    }

    @Override
    public void onBackPressed() {
        finish();
        overrideTransition();
    }
}
