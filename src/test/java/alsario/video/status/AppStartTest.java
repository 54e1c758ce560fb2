/*
 * Launches the app the way a device would, against the videos configuration. It checks that the
 * app's application class is created and that the loader activity opens with its progress bar
 * showing.
 */
package alsario.video.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alsario.video.status.ui.loader.LoaderActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

  @Test
  public void startsTheApplicationAndTheLoaderScreen() throws Exception {
    AppHost.serve("videos");
    // start only launches the launcher activity and does not wait for loading, so the progress bar
    // can still be checked while it is visible.
    Activity activity = AppHost.start();

    assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
    assertTrue(activity instanceof LoaderActivity);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarLoader).getVisibility());
    // Lets the loading finish here, so no answer arrives in the next test's main looper.
    AppHost.waitFor(() -> AppHost.dialog() != null);
  }
}
