package alsario.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerSupportFragmentX;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alsario.video.status.data.ApiVideo;
import alsario.video.status.ui.videoplayer.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Registers a bare package, with only its name set, in Robolectric's shadow package manager so
   * that lookups for it succeed.
   */
  static void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** Opens the first popular video (the most viewed) from the video list. */
  private Activity play(boolean youTubeInstalled) throws Exception {
    if (youTubeInstalled) {
      install("com.google.android.youtube");
    }
    AppHost.serve("videos");
    Activity list = AppHost.enter();
    AppHost.row(VideoListActivityTest.tab(list, 1), 0).performClick();
    return AppHost.follow(list);
  }

  private String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /**
   * Reads the counter from the server's live data, not from an HTTP answer: element 8 of the
   * "status" array in data-file order, unsorted by views. The tests expect this to be the opened
   * video, whose views start at 5100.
   */
  private int serverCount(String counter) {
    return AppHost.server.getData().getAsJsonObject("categories").getAsJsonArray("status")
        .get(8).getAsJsonObject().get(counter).getAsInt();
  }

  @Test
  public void playerShowsTheVideoCountsTheViewAndLoadsTheYouTubeId() throws Exception {
    Activity player = play(true);

    assertEquals("Good night stars", text(player, R.id.textViewApiVideoTitle));
    // The page already shows 5101, one above the stored 5100, while the server's count is raised
    // asynchronously; hence the waitFor.
    assertEquals("5101 views", text(player, R.id.textViewApiVideoViews));
    assertEquals("140 shares", text(player, R.id.textViewApiVideoShares));
    AppHost.waitFor(() -> serverCount("numViews") == 5101);

    Field field = VideoPlayerActivity.class.getDeclaredField("mApiVideoPlayer");
    field.setAccessible(true);
    YouTubePlayerSupportFragmentX.Player youTube = (YouTubePlayerSupportFragmentX.Player) field.get(player);
    assertEquals("vid09XyZ", youTube.getVideoId());

    youTube.setFullscreen(true);
    player.onBackPressed();
    assertFalse(player.isFinishing());
    player.onBackPressed();
    assertTrue(player.isFinishing());
  }

  @Test
  public void withoutYouTubeTheInstallViewOpensItsStorePage() throws Exception {
    Activity player = play(false);

    ViewGroup noPlayer = player.findViewById(R.id.coordinatorLayoutNoPlayer);
    assertEquals(View.VISIBLE, noPlayer.getVisibility());
    assertEquals(View.GONE, player.findViewById(R.id.layoutApiVideoStats).getVisibility());
    // Child 1 of the no-player layout opens the store; the started intent's data is the market URI
    // for the YouTube package.
    noPlayer.getChildAt(1).performClick();
    assertEquals("market://details?id=com.google.android.youtube",
        shadowOf(player).getNextStartedActivity().getDataString());
    // With no player shown, no view is posted and the server stays at 5100.
    assertEquals(5100, serverCount("numViews"));
  }

  @Test
  public void shareActionSendsTheVideoAndCountsTheShareOnTheServer() throws Exception {
    // A chat activity that accepts text/plain ACTION_SEND gives the share submenu a target.
    // Submenu item 0 is that target, so the started intent names this component.
    ComponentName target = new ComponentName("com.example.chat", "com.example.chat.Share");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(target);
    IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
    filter.addDataType("text/plain");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(target, filter);
    Activity player = play(true);

    MenuBuilder menu = (MenuBuilder) ((Toolbar) player.findViewById(R.id.toolbarHeader)).getMenu();
    menu.performIdentifierAction(R.id.menu_item_video_player_share, 0);
    menu.findItem(R.id.menu_item_video_player_share).getSubMenu().performIdentifierAction(0, 0);

    Intent shared = shadowOf(player).getNextStartedActivity();
    assertEquals(target, shared.getComponent());
    assertEquals("Good night stars - https://www.youtube.com/watch?v=vid09XyZ\n\n"
        + app.getString(R.string.videoPlayerShareText, AppHost.APP), shared.getStringExtra(Intent.EXTRA_TEXT));
    // The shown count rises from 140 to 141 at once, and the server's numShares follows
    // asynchronously.
    assertEquals("141 shares", text(player, R.id.textViewApiVideoShares));
    AppHost.waitFor(() -> serverCount("numShares") == 141);
  }

  @Test
  public void socialButtonsSendTheStatusToTheAppOrOfferItsStorePage() throws Exception {
    // Only WhatsApp is installed. Its button sends the text to that package with a referrer tagged
    // utm_medium whatsapp, while the Instagram button falls back to a snackbar whose action opens
    // Instagram's store page.
    install("com.whatsapp");
    Activity player = play(true);

    player.findViewById(R.id.buttonWhatsapp).performClick();
    Intent status = shadowOf(player).getNextStartedActivity();
    assertEquals("com.whatsapp", status.getPackage());
    assertTrue(status.getStringExtra(Intent.EXTRA_TEXT)
        .endsWith("&referrer=utm_source%3Dshare%26utm_medium%3Dwhatsapp"));

    player.findViewById(R.id.buttonInstagram).performClick();
    AppHost.waitFor(() -> AppHost.snackbar(player) != null);
    assertEquals("Instagram is not installed", AppHost.snackbar(player).getText().toString());
    AppHost.clickSnackbarAction(player);
    assertEquals("market://details?id=com.instagram.android",
        shadowOf(player).getNextStartedActivity().getDataString());
  }

  @Test
  public void relatedVideoOpensInANewPlayer() throws Exception {
    Activity player = play(true);
    RecyclerView related = player.findViewById(R.id.recyclerViewRelatedVideos);
    ApiVideo second = AppHost.savedVideo(1);

    // Clicking row 1 of the 14 related videos finishes this player, puts that video in
    // AppData.mApiVideo and starts a new player showing its title.
    assertEquals(14, related.getAdapter().getItemCount());
    AppHost.row(related, 1).performClick();
    assertTrue(player.isFinishing());
    assertEquals(second, AppData.mApiVideo);
    Activity next = AppHost.follow(player);
    assertEquals(second.getApiVideoTitle(), text(next, R.id.textViewApiVideoTitle));
  }
}
