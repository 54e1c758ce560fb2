/*
 * Shows the video stored in AppData.mApiVideo: onCreate reads it, sets up the toolbar, and then
 * takes one of three paths. If the YouTube app is installed, it counts a view and embeds a YouTube
 * player fragment. If the app is missing, it shows a no-player layout instead, and with no video
 * at all it simply closes. The player's fullscreen listener keeps mApiVideoPlayerFullscreen in
 * step, so the back key leaves fullscreen before leaving the screen. Sharing through the toolbar
 * provider bumps the share count locally and on the server, while the social buttons send a status
 * intent to one chosen app or offer to install it.
 */
package alsario.video.status.ui.videoplayer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import alsario.video.status.AppData;
import alsario.video.status.AppNavigation;
import alsario.video.status.R;
import alsario.video.status.data.ApiVideo;
import alsario.video.status.requestor.ApiRequestClient;
import alsario.video.status.ui.CustomAppcompatActivity;
import alsario.video.status.ui.videolist.VideoListAdapter;

/**
 * Video Player activity
 */
public class VideoPlayerActivity extends CustomAppcompatActivity implements View.OnClickListener {

    /**
     * Copied from the shared AppData field when the activity is created; when it is null, onCreate
     * leaves the screen straight away.
     */
    private ApiVideo mApiVideo;

    /**
     * Written by the player's fullscreen listener and cleared on back or on a rotation to
     * portrait; onBackPressed uses it to decide between leaving fullscreen and finishing.
     */
    private boolean mApiVideoPlayerFullscreen = false;
    /**
     * Stays null until the player fragment reports a fresh (not restored) successful
     * initialization.
     */
    private YouTubePlayer mApiVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // The video must be read before the branch below, because each branch depends on whether
        // it is null.
        populateApiVideo();
        populateHeader();

        // The installed-player check comes first; a video without the player falls through to the
        // no-player layout.
        if (canWePlayVideo() && mApiVideo != null) {
            // The count is bumped before populatePlayerView formats it, so a video stored with 41
            // views shows 42.
            updateVideoViews();
            populatePlayerView();
        } else if (mApiVideo != null) {
            populateNoPlayerView();
        } else {
            // The fullscreen flag is still false here, so this just finishes the activity with the
            // custom transition.
            onBackPressed();
        }
    }

    private void populateApiVideo() {
        mApiVideo = AppData.mApiVideo;
    }

    /**
     * Sets up the toolbar
     */
    private void populateHeader() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarHeader);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Populates the player view
     */
    private void populatePlayerView() {
        // Initializes the fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        YouTubePlayerSupportFragmentX fragment = new YouTubePlayerSupportFragmentX();
        // The player fragment goes into frameLayoutPlayer, and initialize is called on it right
        // after the commit.
        fragmentTransaction.add(R.id.frameLayoutPlayer, fragment);
        fragmentTransaction.commit();

        // Initializes the player
        fragment.initialize(getString(R.string.apiVideoPlayerKey),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(
                            YouTubePlayer.Provider provider, YouTubePlayer player,
                            boolean wasRestored) {
                        // Only a fresh initialization stores the player, hooks up fullscreen
                        // tracking and loads the video.
                        if (!wasRestored) {
                            // Sets the new player and update the fullscreen status
                            mApiVideoPlayer = player;
                            mApiVideoPlayer.setOnFullscreenListener(
                                    new YouTubePlayer.OnFullscreenListener() {
                                        @Override
                                        public void onFullscreen(boolean fullscreen) {
                                            mApiVideoPlayerFullscreen = fullscreen;
                                        }
                                    });

                            // The id is everything after "?v=": for "...watch?v=abc123", indexOf
                            // finds the '?', adding 3 skips "?v=", and substring yields "abc123".
                            // Any text after the id is kept. If "?v=" is absent, indexOf returns
                            // -1, so the substring starts at index 2.
                            int startIndex = mApiVideo.getApiVideoUrl().indexOf("?v=") + 3;
                            String videoId = mApiVideo.getApiVideoUrl().substring(startIndex);
                            mApiVideoPlayer.loadVideo(videoId);
                        }
                    }

                    @Override
                    public void onInitializationFailure(
                            YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                        // On failure only a log line is written, and mApiVideoPlayer stays null.
                        Log.e("ERROR", "INITIALIZE");
                    }
                });

        TextView textViewTitle = (TextView) findViewById(R.id.textViewApiVideoTitle);
        TextView textViewViews = (TextView) findViewById(R.id.textViewApiVideoViews);
        TextView textViewShares = (TextView) findViewById(R.id.textViewApiVideoShares);

        // Loads the data into their views
        textViewTitle.setText(mApiVideo.getApiVideoTitle());
        // Uses the view count already incremented by updateVideoViews.
        textViewViews.setText(getString(R.string.apiVideoViews, mApiVideo.getApiVideoViews()));
        textViewShares.setText(getString(R.string.apiVideoShares, mApiVideo.getApiVideoShares()));

        // All three social buttons route to this activity's onClick, which tells them apart by
        // view id.
        findViewById(R.id.buttonFacebook).setOnClickListener(this);
        findViewById(R.id.buttonWhatsapp).setOnClickListener(this);
        findViewById(R.id.buttonInstagram).setOnClickListener(this);

        ((RecyclerView) findViewById(R.id.recyclerViewRelatedVideos))
                .setAdapter(new VideoListAdapter(this, AppData.getApiVideos(this)));
    }

    /**
     * Populates the view when is no player
     */
    private void populateNoPlayerView() {
        // Without the player, the title and stats are hidden and only coordinatorLayoutNoPlayer is
        // shown.
        findViewById(R.id.textViewApiVideoTitle).setVisibility(View.GONE);
        findViewById(R.id.layoutApiVideoStats).setVisibility(View.GONE);

        findViewById(R.id.coordinatorLayoutNoPlayer).setVisibility(View.VISIBLE);
    }

    /**
     * Updates the video views
     */
    private void updateVideoViews() {
        // The local count is raised before the request; both callbacks are empty, so a failed
        // server update leaves the local value raised.
        mApiVideo.setApiVideoViews(mApiVideo.getApiVideoViews() + 1);

        ApiRequestClient.getRequestInterface().updateApiVideoViews(
                mApiVideo.getApiVideoId(), new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    /**
     * Updates the video shares
     */
    private void updateVideoShares() {
        // The displayed count is refreshed immediately from the local value, whatever the server
        // request's outcome.
        mApiVideo.setApiVideoShares(mApiVideo.getApiVideoShares() + 1);

        TextView textViewShares = (TextView) findViewById(R.id.textViewApiVideoShares);
        textViewShares.setText(getString(R.string.apiVideoShares, mApiVideo.getApiVideoShares()));

        ApiRequestClient.getRequestInterface().updateApiVideoShares(
                mApiVideo.getApiVideoId(), new Callback<Response>() {
                    @Override
                    public void success(Response s, Response response) {
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu to the ActionBar
        getMenuInflater().inflate(R.menu.video_player_menu, menu);

        // Searches for the share item
        MenuItem menuItemShare = menu.findItem(R.id.menu_item_video_player_share);

        // Saves the ShareActionProvider
        ShareActionProvider shareActionProvider =
                (ShareActionProvider) MenuItemCompat.getActionProvider(menuItemShare);
        // The share intent is built once, when the menu is created, from the current video.
        shareActionProvider.setShareIntent(AppNavigation.getShareIntent(this, mApiVideo));
        shareActionProvider.setOnShareTargetSelectedListener(
                new ShareActionProvider.OnShareTargetSelectedListener() {
                    @Override
                    public boolean onShareTargetSelected(
                            ShareActionProvider shareActionProvider, Intent intent) {
                        // Each target the user picks through the provider counts as one share.
                        updateVideoShares();

                        return true;
                    }
                });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes at once, without the fullscreen check that onBackPressed makes,
        // and then still passes the item to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overrideTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While fullscreen, the first back press only leaves fullscreen; a second press finishes.
        if (mApiVideoPlayerFullscreen) {
            mApiVideoPlayer.setFullscreen(false);

            // Updates the user has exited from fullscreen
            mApiVideoPlayerFullscreen = false;
        } else {
            finish();
            overrideTransition();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //noinspection ResourceType
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The user has exited from fullscreen
            mApiVideoPlayerFullscreen = false;
        }
    }

    private boolean canWePlayVideo() {
        boolean canPlayVideo;

        try {
            // The YouTube app's package is looked up with no extra flags; a NameNotFoundException
            // means it is not installed, and the player path is skipped.
            getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
            canPlayVideo = true;
        } catch (PackageManager.NameNotFoundException e) {
            canPlayVideo = false;
        }

        return canPlayVideo;
    }

    /**
     * Install player button pressed callback
     *
     * @param view View
     */
    public void buttonInstallPlayerPressed(View view) {
        AppNavigation.installYouTubePlayer(this);
    }

    /**
     * Related video view clicked callback
     *
     * @param apiVideo ApiVideo
     */
    public void onRelatedVideoPressed(ApiVideo apiVideo) {
        // The shared field is replaced before the new player screen starts, because the new screen
        // reads it in onCreate.
        AppData.mApiVideo = apiVideo;
        AppNavigation.navigateToVideoPlayer(this);

        // Finishing keeps this instance from staying beneath the new player screen.
        finish();
    }

    @Override
    public void onClick(View view) {
        String packageName = null;

        // Ids not listed here leave packageName null, so the click does nothing.
        switch (view.getId()) {
            case R.id.buttonFacebook:
                packageName = "com.facebook.katana";
                break;
            case R.id.buttonWhatsapp:
                packageName = "com.whatsapp";
                break;
            case R.id.buttonInstagram:
                packageName = "com.instagram.android";
                break;
        }

        if (packageName != null) {
            if (isAppInstalled(packageName, getPackageManager())) {
                // shares the status
                shareStatus(packageName, ((Button) view).getText().toString().toLowerCase());
            } else {
                // Shows an error
                installAppError(packageName, ((Button) view).getText().toString());
            }
        }
    }

    /**
     * Checks if an application is installed
     *
     * @param packageName    Application package name
     * @param packageManager Application package manager
     *
     * @return If the application is installed
     */
    private boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            // A NameNotFoundException from this lookup is the only signal that the package is
            // absent.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shares the video to one of the social networks
     *
     * @param packageName Package name of the social network
     * @param socialName  social network name
     */
    private void shareStatus(String packageName, String socialName) {
        Intent statusIntent = AppNavigation.getStatusIntent(this, mApiVideo, socialName);
        // Setting the package limits the intent to that one app, so no chooser is shown.
        statusIntent.setPackage(packageName);
        startActivity(statusIntent);
    }

    /**
     * Shows an error when the social app is not installed
     *
     * @param packageName Package name of the social network
     * @param socialName  social network name
     */
    private void installAppError(final String packageName, String socialName) {
        // Shows a snack with the error
        Snackbar.make(findViewById(R.id.layoutFullscreen),
                getString(R.string.snackbarErrorStatus, socialName),
                Snackbar.LENGTH_INDEFINITE).setDuration(Snackbar.LENGTH_INDEFINITE).setAction(
                R.string.snackbarErrorStatusAction, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Go to the app store
                        AppNavigation.navigateToApp(VideoPlayerActivity.this, packageName);
                    }
                }).setActionTextColor(getResources().getColor(R.color.colorAccent)).show();
    }
}
