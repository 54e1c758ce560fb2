/*
 * Tests the photo viewer, which view() opens from the first image-list row in the imagenes
 * configuration. It covers showing the photo, sharing it through a chooser to an installed app,
 * asking for the storage permission, and the store-page snackbar when the target app is missing.
 * sharedIntent consumes the next started activity and checks that it is a chooser wrapping a JPEG
 * send intent with a media-store content URI. Installed apps are set up through
 * VideoPlayerActivityTest.install.
 */
package alsario.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import alsario.video.status.data.ApiPhoto;
import alsario.video.status.ui.imageviewer.ImageViewerActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();

  /** Opens the first photo from the image list. */
  private Activity view() throws Exception {
    AppHost.serve("imagenes");
    Activity list = AppHost.enter();
    AppHost.row(list.findViewById(R.id.recyclerViewImageList), 0).performClick();
    // follow launches the viewer from the intent that the row click recorded.
    return AppHost.follow(list);
  }

  private Intent sharedIntent(Activity viewer) {
    Intent chooser = shadowOf(viewer).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    // The send intent is carried as the chooser's EXTRA_INTENT, and its package names the app of
    // the button that was pressed.
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/jpeg", send.getType());
    assertTrue(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://media/"));
    return send;
  }

  @Test
  public void viewerShowsThePhotoAndSharesItToAnInstalledApp() throws Exception {
    VideoPlayerActivityTest.install("com.whatsapp");
    // With the permission granted in advance, a click shares at once instead of asking.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Activity viewer = view();

    assertEquals(64, ImageListActivityTest.loadedWidth(viewer.findViewById(R.id.imageViewApiVideoThumbnail)));
    viewer.findViewById(R.id.buttonWhatsapp).performClick();
    assertEquals("com.whatsapp", sharedIntent(viewer).getPackage());
  }

  @Test
  public void shareBeforeThePhotoHasLoadedSharesNothing() throws Exception {
    VideoPlayerActivityTest.install("com.whatsapp");
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    view();
    Activity viewer;
    // A socket that listens on a free port but never answers keeps the photo load pending while
    // the share button is pressed.
    try (ServerSocket silent = new ServerSocket(0)) {
      AppData.mApiPhoto = new Gson().fromJson(
          "{\"url_m\": \"http://127.0.0.1:" + silent.getLocalPort() + "/m.jpg\"}", ApiPhoto.class);
      // A null intent is enough here because the viewer reads its photo from AppData.mApiPhoto,
      // which is set just above.
      viewer = AppHost.launch(ImageViewerActivity.class, null);

      viewer.findViewById(R.id.buttonWhatsapp).performClick();
      // While the image view is still empty, a share click starts nothing.
      assertNull(shadowOf(viewer).getNextStartedActivity());
    }
    // The closed socket fails the load; its answer is taken here, not in the next test.
    ImageListActivityTest.loadedWidth(viewer.findViewById(R.id.imageViewApiVideoThumbnail));
  }

  @Test
  public void missingPermissionIsAskedForAndGrantingSharesToTheAppThatAsked() throws Exception {
    // buttons and packages are paired by index. All three apps are installed so that each click
    // gets as far as the permission check.
    int[] buttons = {R.id.buttonWhatsapp, R.id.buttonFacebook, R.id.buttonInstagram};
    String[] packages = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
    for (String packageName : packages) {
      VideoPlayerActivityTest.install(packageName);
    }
    // No permission is granted in this test, so every share click asks for it first.
    Activity viewer = view();
    ImageListActivityTest.loadedWidth(viewer.findViewById(R.id.imageViewApiVideoThumbnail));

    for (int i = 0; i < buttons.length; i++) {
      viewer.findViewById(buttons[i]).performClick();
      ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
      assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
      // Answering the request by hand stands for the user granting it. The viewer then shares to
      // the app of the button that asked, so it has to remember which button made the request.
      viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
          new int[] {PackageManager.PERMISSION_GRANTED});
      assertEquals(packages[i], sharedIntent(viewer).getPackage());
    }
  }

  @Test
  public void missingAppGetsASnackbarThatOpensItsStorePage() throws Exception {
    // No app is installed here, so the share target is missing and the viewer shows a snackbar
    // instead of a chooser.
    Activity viewer = view();

    viewer.findViewById(R.id.buttonFacebook).performClick();
    // The snackbar appears only on a later pass of the looper, which is why the test waits for it.
    AppHost.waitFor(() -> AppHost.snackbar(viewer) != null);
    assertEquals("Facebook is not installed", AppHost.snackbar(viewer).getText().toString());
    AppHost.clickSnackbarAction(viewer);
    assertEquals("market://details?id=com.facebook.katana",
        shadowOf(viewer).getNextStartedActivity().getDataString());
  }

  @Test
  public void failedPhotoShowsThePlaceholderAndArrowOrBackClose() throws Exception {
    Activity viewer = view();
    AppData.mApiPhoto = new Gson().fromJson(
        "{\"url_m\": \"" + AppHost.server.getUrl() + "/photos/missing/m.jpg\"}", ApiPhoto.class);
    Activity failed = AppHost.launch(ImageViewerActivity.class, null);
    ImageView image = failed.findViewById(R.id.imageViewApiVideoThumbnail);

    // This is the width expected for the image shown after the failed load, different from the 64
    // of a served photo.
    assertEquals(36, ImageListActivityTest.loadedWidth(image));
    failed.findViewById(R.id.imageViewArrow).performClick();
    assertTrue(failed.isFinishing());
    // The first viewer is still open underneath, and the back key closes it.
    viewer.onBackPressed();
    assertTrue(viewer.isFinishing());
  }
}
