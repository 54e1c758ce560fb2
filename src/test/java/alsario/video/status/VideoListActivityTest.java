/*
 * Tests the list screen reached through the loader. It covers the pager's tabs and their rows in
 * the videos, hibrido and promotion configurations, opening the player and the viewer, and the
 * rating dialog shown after returns from the player. pager and tab reach a tab's list through the
 * pager adapter's fragment. watchAndReturn clicks the first popular row and hands back a canceled
 * result, which advances the rating count.
 */
package alsario.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alsario.video.status.ui.imageviewer.ImageViewerActivity;
import alsario.video.status.ui.videolist.VideoListActivity;
import alsario.video.status.ui.videoplayer.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();

  static ViewPager pager(Activity list) {
    return list.findViewById(R.id.viewPagerVideoList);
  }

  static RecyclerView tab(Activity list, int position) {
    FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pager(list).getAdapter();
    return adapter.getItem(position).getView().findViewById(R.id.recyclerViewVideoList);
  }

  /**
   * Returns the titles of saved videos from index from up to but not including index to, in the
   * saved order, which is sorted by views.
   */
  private List<String> savedTitles(int from, int to) {
    List<String> titles = new ArrayList<>();
    for (int i = from; i < to; i++) {
      titles.add(AppHost.savedVideo(i).getApiVideoTitle());
    }
    return titles;
  }

  @Test
  public void videoTabsShowNewPopularAndFeaturedVideos() throws Exception {
    AppHost.serve("videos");
    Activity list = AppHost.enter();

    assertTrue(list instanceof VideoListActivity);
    assertEquals(3, pager(list).getAdapter().getCount());
    assertEquals("Popular", pager(list).getAdapter().getPageTitle(1));
    // The pager opens on the Popular tab, which is index 1.
    assertEquals(1, pager(list).getCurrentItem());
    List<String> newTitles = AppHost.texts(tab(list, 0), R.id.textViewApiVideoTitle);
    // New holds the first seven saved videos in some order, so the check compares sets rather than
    // lists.
    assertEquals(new HashSet<>(savedTitles(0, 7)), new HashSet<>(newTitles));
    // Popular lists the three most-viewed saved videos, in saved order.
    assertEquals(savedTitles(0, 3), AppHost.texts(tab(list, 1), R.id.textViewApiVideoTitle));
    assertEquals(Arrays.asList("Rainy day mood", "Weekend vibes"),
        AppHost.texts(tab(list, 2), R.id.textViewApiVideoTitle));
    // A row's views text is the count followed by " views"; for example, 5100 gives "5100 views".
    assertEquals(Arrays.asList("5100 views"), AppHost.texts(tab(list, 1), R.id.textViewApiVideoViews).subList(0, 1));
    assertEquals(View.GONE, list.findViewById(R.id.adViewBannerVideoList).getVisibility());
  }

  @Test
  public void hybridTabsShowImagesNewAndFeatured() throws Exception {
    AppHost.serve("hibrido");
    Activity list = AppHost.enter();

    assertEquals("Images", pager(list).getAdapter().getPageTitle(0));
    // In the hibrido configuration, the pager opens on the Images tab instead.
    assertEquals(0, pager(list).getCurrentItem());
    assertEquals(5, tab(list, 0).getAdapter().getItemCount());
    assertEquals(7, tab(list, 1).getAdapter().getItemCount());
    assertEquals("Featured", pager(list).getAdapter().getPageTitle(2));
    assertEquals(Arrays.asList("Rainy day mood", "Weekend vibes"),
        AppHost.texts(tab(list, 2), R.id.textViewApiVideoTitle));

    AppHost.row(tab(list, 0), 1).performClick();
    assertEquals(ImageViewerActivity.class.getName(),
        shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    // As in the image list, clicking an image row stores its photo in AppData.mApiPhoto.
    assertEquals(AppData.getApiPhotos(app).get(1), AppData.mApiPhoto);
  }

  @Test
  public void crossPromotionIsTheFirstRowAndOpensThePromotedLink() throws Exception {
    AppHost.serve("promotion");
    Activity list = AppHost.enter();
    RecyclerView popular = tab(list, 1);

    // Four rows: the promotion row first, then the popular videos, so every video sits one
    // position further down.
    assertEquals(4, popular.getAdapter().getItemCount());
    View promoted = AppHost.row(popular, 0);
    assertEquals("Funny Stickers",
        ((TextView) promoted.findViewById(R.id.textViewCrossPromotion)).getText().toString());
    promoted.performClick();
    assertEquals("market://details?id=alsario.funny.stickers&referrer=utm_source%3Dstatus",
        shadowOf(list).getNextStartedActivity().getDataString());

    AppHost.row(popular, 1).performClick();
    assertEquals(VideoPlayerActivity.class.getName(),
        shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    // Row 1 opens the player with saved video 0, which confirms the one-row shift caused by the
    // promotion row.
    assertEquals(AppHost.savedVideo(0), AppData.mApiVideo);
  }

  /** Opens the first popular video and comes back from the player. */
  static void watchAndReturn(Activity list) {
    AppHost.row(tab(list, 1), 0).performClick();
    // A canceled result with no data stands for the user backing out of the player.
    shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
  }

  @Test
  public void ratingDialogShowsOnTheConfiguredReturnAndNoOnlyClosesIt() throws Exception {
    AppHost.serve("videos");
    Activity list = AppHost.enter();

    // The served configuration asks for the dialog on the second return, so none shows after the
    // first.
    watchAndReturn(list);
    assertNull(AppHost.dialog());
    watchAndReturn(list);
    Dialog dialog = AppHost.dialog();
    assertNotNull(dialog);

    // Answering no only closes the dialog: nothing is stored and nothing is started.
    dialog.findViewById(R.id.buttonMarketRateNo).performClick();
    assertFalse(dialog.isShowing());
    assertFalse(AppPreferences.getInstance(app).getMarketRated());
    assertNull(shadowOf(list).getNextStartedActivity());
  }

  @Test
  public void ratingYesStoresRatedAndOpensTheStoreSoTheDialogNeverShowsAgain() throws Exception {
    AppHost.serve("videos");
    Activity list = AppHost.enter();
    watchAndReturn(list);
    watchAndReturn(list);

    AppHost.dialog().findViewById(R.id.buttonMarketRateYes).performClick();
    assertTrue(AppPreferences.getInstance(app).getMarketRated());
    assertEquals("market://details?id=" + AppHost.APP, shadowOf(list).getNextStartedActivity().getDataString());

    // A new list activity in the same process reads the stored rated flag, so two more returns
    // bring no dialog.
    Activity again = AppHost.launch(VideoListActivity.class, null);
    watchAndReturn(again);
    watchAndReturn(again);
    assertNull(AppHost.dialog());
  }

  @Test
  public void ratingDialogStaysOffWithTheRaterOff() throws Exception {
    AppHost.serve("videos");
    // Setting showAppirater to false in the served app entry before entering keeps the dialog off,
    // even after two returns.
    AppHost.server.getData().getAsJsonObject("apps").getAsJsonObject(AppHost.APP)
        .addProperty("showAppirater", false);
    Activity list = AppHost.enter();
    watchAndReturn(list);
    watchAndReturn(list);
    assertNull(AppHost.dialog());
  }
}
