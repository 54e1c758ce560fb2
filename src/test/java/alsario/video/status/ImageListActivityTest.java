/*
 * Tests the image list reached through the loader in the imagenes configuration: its rows,
 * thumbnail loading, opening the viewer, and the returns that count toward the rating dialog.
 * loadedWidth waits until an image view has a drawable and reports its bitmap width; the viewer
 * tests reuse it.
 */
package alsario.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alsario.video.status.ui.imagelist.ImageListActivity;
import alsario.video.status.ui.imageviewer.ImageViewerActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {

  /** Waits for Picasso to put an image into the view; returns the image's width. */
  static int loadedWidth(final ImageView imageView) throws InterruptedException {
    // AppHost.waitFor runs the looper until a drawable is set, and fails with a timeout after 15
    // seconds.
    AppHost.waitFor(() -> imageView.getDrawable() != null);
    return ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth();
  }

  @Test
  public void imagesModeListsThePhotosAndOpensTheViewer() throws Exception {
    AppHost.serve("imagenes");
    Activity list = AppHost.enter();
    RecyclerView photos = list.findViewById(R.id.recyclerViewImageList);

    assertTrue(list instanceof ImageListActivity);
    assertEquals("Video Status", ((TextView) list.findViewById(R.id.textViewTitle)).getText().toString());
    assertEquals(View.GONE, list.findViewById(R.id.adViewBannerVideoList).getVisibility());
    // The count of 5 matches the photos that the loader test also expects from the imagenes album.
    assertEquals(5, photos.getAdapter().getItemCount());
    View row = AppHost.row(photos, 2);
    assertEquals(64, loadedWidth(row.findViewById(R.id.imageViewApiVideoThumbnail)));

    row.performClick();
    assertEquals(ImageViewerActivity.class.getName(),
        shadowOf(list).peekNextStartedActivity().getComponent().getClassName());
    // Clicking a row stores the chosen photo in AppData.mApiPhoto for the viewer to read.
    // peekNextStartedActivity checks the started intent without consuming it.
    assertEquals(AppData.getApiPhotos(RuntimeEnvironment.getApplication()).get(2), AppData.mApiPhoto);
  }

  @Test
  public void eachReturnFromTheViewerCountsTowardTheRatingDialog() throws Exception {
    AppHost.serve("imagenes");
    Activity list = AppHost.enter();
    RecyclerView photos = list.findViewById(R.id.recyclerViewImageList);

    // The dialog is checked before each click, so it must stay hidden after the first return and
    // appear only after the second.
    for (int views = 1; views <= 2; views++) {
      assertNull(AppHost.dialog());
      AppHost.row(photos, 0).performClick();
      // receiveResult hands the viewer's canceled result back to the list, as if the viewer had
      // closed. This is what counts as one return.
      shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
    }
    assertNotNull(AppHost.dialog());
  }
}
