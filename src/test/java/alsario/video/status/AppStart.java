package alsario.video.status;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stand-in server and the app as a device would, lets
 * the loader load, and prints what the screen shows. -Dconfiguration names the stored app
 * configuration to serve (videos, imagenes, hibrido, promotion), -Ddata the data file.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    AppHost.serve(System.getProperty("data", "stubs/server/data.json"),
        System.getProperty("configuration", "videos"));
    System.out.println("API server stand-in at " + AppHost.server.getUrl() + ", serving the "
        + System.getProperty("configuration", "videos") + " configuration");
    Activity activity = AppHost.load();
    System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
    print(activity.getWindow().getDecorView(), "  ");
    Dialog dialog = AppHost.dialog();
    if (dialog != null) {
      System.out.println("Dialog:");
      print(dialog.getWindow().getDecorView(), "  ");
    }
  }

  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view.getId() != View.NO_ID || view instanceof TextView) {
      String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
      String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
      System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
