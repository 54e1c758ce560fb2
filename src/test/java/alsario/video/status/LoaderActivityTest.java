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
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alsario.video.status.data.ApiVideo;
import alsario.video.status.ui.imagelist.ImageListActivity;
import alsario.video.status.ui.videolist.VideoListActivity;

@RunWith(RobolectricTestRunner.class)
public class LoaderActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /**
   * Returns the live object, so any edit made through it changes the server's later answers.
   */
  private JsonObject data(String part) {
    return AppHost.server.getData().getAsJsonObject(part);
  }

  @Test
  public void videosModeSavesTheConfigurationAndTheVideosSortedByViews() throws Exception {
    AppHost.serve("videos");
    AppHost.load();

    assertNotNull(AppHost.dialog());
    assertTrue(AppPreferences.getInstance(app).getApiConfiguration().contains("\"content\":\"VIDEOS\""));
    // 14 videos are saved, and the first two have 5100 and 4700 views, which shows they are stored
    // sorted by views, highest first.
    assertEquals(14, AppData.getApiVideos(app).size());
    assertEquals(5100, AppHost.savedVideo(0).getApiVideoViews());
    assertEquals(4700, AppHost.savedVideo(1).getApiVideoViews());
    // The videos configuration never requests the album, so no photos are saved.
    assertNull(AppData.getApiPhotos(app));
  }

  @Test
  public void imagesModeParsesTheAlbum() throws Exception {
    AppHost.serve("imagenes");
    AppHost.load();

    assertNotNull(AppHost.dialog());
    assertEquals(5, AppData.getApiPhotos(app).size());
    assertEquals(AppHost.server.getUrl() + "/photos/5310001/m.jpg",
        AppData.getApiPhotos(app).get(0).getFlickrImageURL());
    assertNull(AppData.getApiVideos(app));
  }

  @Test
  public void hybridModeLoadsVideosThenPhotos() throws Exception {
    AppHost.serve("hibrido");
    AppHost.load();

    assertNotNull(AppHost.dialog());
    assertEquals(14, AppData.getApiVideos(app).size());
    assertEquals(5, AppData.getApiPhotos(app).size());
  }

  @Test
  public void failedConfigurationRequestRoutesByTheSavedConfiguration() throws Exception {
    AppHost.serve("videos");
    // Removing the app's entry makes the configuration request fail. The loader then routes by the
    // configuration saved in preferences, here images only.
    data("apps").remove(AppHost.APP);
    AppPreferences.getInstance(app).setApiConfiguration("{\"content\":\"IMAGENES\"}");
    AppHost.load();

    assertEquals(5, AppData.getApiPhotos(app).size());
    assertNull(AppData.getApiVideos(app));
  }

  @Test
  public void emptyVideoListWithNothingSavedShowsSnackbarWhoseActionRetries() throws Exception {
    AppHost.serve("videos");
    // The original list is kept so it can be put back before the retry.
    JsonArray videos = data("categories").getAsJsonArray("status");
    // An empty status array, with no saved videos to fall back on, ends in the error snackbar and
    // no consent dialog.
    data("categories").add("status", new JsonArray());
    Activity activity = AppHost.load();

    assertEquals(app.getString(R.string.snackbarErrorVideos), AppHost.snackbar(activity).getText().toString());
    assertNull(AppHost.dialog());

    data("categories").add("status", videos);
    // The snackbar action repeats the request, which now receives the restored list.
    AppHost.clickSnackbarAction(activity);
    AppHost.waitFor(() -> AppHost.dialog() != null);
    assertEquals(14, AppData.getApiVideos(app).size());
  }

  @Test
  public void failedVideoListUsesTheSavedVideos() throws Exception {
    AppHost.serve("videos");
    ApiVideo saved = new ApiVideo();
    saved.setApiVideoTitle("Saved");
    AppData.setApiVideos(app, Collections.singletonList(saved));
    // Removing the category makes the video request fail. The one saved video is kept, and the
    // loader goes on to the dialog without a snackbar.
    data("categories").remove("status");
    Activity activity = AppHost.load();

    assertNotNull(AppHost.dialog());
    assertNull(AppHost.snackbar(activity));
    assertEquals("Saved", AppHost.savedVideo(0).getApiVideoTitle());
  }

  @Test
  public void emptyAlbumShowsSnackbarWhoseActionRetries() throws Exception {
    AppHost.serve("imagenes");
    // The key is the photoset id that ApiPhotoList sends. Removing it leaves the album request
    // without photos, so nothing is saved.
    JsonObject photoset = data("photosets").getAsJsonObject("72157600000000001");
    data("photosets").remove("72157600000000001");
    Activity activity = AppHost.load();

    assertNotNull(AppHost.snackbar(activity));
    assertNull(AppData.getApiPhotos(app));

    data("photosets").add("72157600000000001", photoset);
    AppHost.clickSnackbarAction(activity);
    AppHost.waitFor(() -> AppHost.dialog() != null);
    assertEquals(5, AppData.getApiPhotos(app).size());
  }

  @Test
  public void consentDialogOpensThePolicyAndAcceptRevealsTheEnterButtonForGood() throws Exception {
    AppHost.serve("videos");
    Activity activity = AppHost.load();
    Dialog dialog = AppHost.dialog();

    dialog.findViewById(R.id.buttonCookiesPrivacyPolicyViewMore).performClick();
    Intent policy = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, policy.getAction());
    assertEquals(app.getString(R.string.uriPrivacyPolicy), policy.getDataString());
    // Opening the policy leaves the dialog up; only accepting it closes it.
    assertTrue(dialog.isShowing());

    dialog.findViewById(R.id.buttonCookiesPrivacyPolicyAccept).performClick();
    assertFalse(dialog.isShowing());
    assertTrue(AppPreferences.getInstance(app).getCookiesPrivacyPolicyAccepted());
    AppHost.waitFor(() -> activity.findViewById(R.id.buttonLoader).getVisibility() == View.VISIBLE);

    // A second load in the same process reads the stored consent, so the enter button shows at
    // once and no dialog appears.
    Activity later = AppHost.load();
    assertEquals(View.VISIBLE, later.findViewById(R.id.buttonLoader).getVisibility());
    assertNull(AppHost.dialog());
  }

  /**
   * Sets the loader-ad flag in the served configuration and stores consent before loading, so the
   * load ends with the enter button visible.
   */
  private Intent enter(String configuration, boolean loaderAd) throws Exception {
    AppHost.serve(configuration);
    data("apps").getAsJsonObject(AppHost.APP).addProperty("showSplashAd", loaderAd);
    AppPreferences.getInstance(app).setCookiesPrivacyPolicyAccepted(true);
    Activity activity = AppHost.load();
    activity.findViewById(R.id.buttonLoader).performClick();
    if (loaderAd) {
      // The AppBrain stand-in answers no fill on the main looper, and only then does it go on.
      assertNull(shadowOf(activity).peekNextStartedActivity());
      AppHost.waitFor(activity::isFinishing);
    }
    // With the ad turned off, the click finishes the loader straight away, without any wait.
    assertTrue(activity.isFinishing());
    // Consumes the recorded intent so the callers can check which screen the loader started.
    return shadowOf(activity).getNextStartedActivity();
  }

  @Test
  public void enterGoesToTheVideoListAfterTheAdsFail() throws Exception {
    assertEquals(VideoListActivity.class.getName(), enter("videos", true).getComponent().getClassName());
  }

  @Test
  public void enterGoesToTheImageListInImagesMode() throws Exception {
    assertEquals(ImageListActivity.class.getName(), enter("imagenes", true).getComponent().getClassName());
  }

  @Test
  public void enterGoesStraightOnWithLoaderAdsOff() throws Exception {
    assertEquals(VideoListActivity.class.getName(), enter("videos", false).getComponent().getClassName());
  }

  @Test
  public void rateNotificationActionOpensTheStoreAndTheNextStartCloses() throws Exception {
    AppHost.serve("videos");
    // The id1 action is expected to change nothing: it sets no flag and starts no activity.
    OneSignal.openNotificationAction("id1");
    assertFalse(AppPreferences.getInstance(app).getOpenFromRateNotification());
    assertNull(shadowOf(app).getNextStartedActivity());

    // The id0 action sets the flag and opens the app's store page.
    OneSignal.openNotificationAction("id0");
    assertTrue(AppPreferences.getInstance(app).getOpenFromRateNotification());
    assertEquals("market://details?id=" + AppHost.APP, shadowOf(app).getNextStartedActivity().getDataString());

    // With the flag set, the next start closes the loader at once and clears the flag, so only
    // that one start is closed.
    Activity activity = AppHost.start();
    assertTrue(activity.isFinishing());
    assertFalse(AppPreferences.getInstance(app).getOpenFromRateNotification());
  }
}
