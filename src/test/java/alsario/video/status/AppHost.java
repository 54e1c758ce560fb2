package alsario.video.status;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import alsario.video.status.data.ApiVideo;
import alsario.video.status.requestor.ApiRequestClient;
import apiserver.ApiServer;

/**
 * Does the device's part for runs and tests: serves the API from the stand-in server on this
 * machine, points the app's settings at it and starts activities the way the system would.
 */
public class AppHost {

  public static final String APP = "alsario.video.status";
  public static ApiServer server;

  /**
   * Starts a fresh server whose app configuration is the stored one named, and clears what an
   * earlier run in this process left in the app's static caches.
   */
  public static ApiServer serve(String dataFile, String configuration) throws Exception {
    if (server != null) {
      server.stop();
    }
    server = new ApiServer(Paths.get(dataFile), 0);
    JsonObject apps = server.getData().getAsJsonObject("apps");
    apps.add(APP, apps.get(configuration));
    System.setProperty("alsario.api.endpoint", server.getUrl());
    System.setProperty("alsario.album.endpoint", server.getUrl() + "/services/rest/");
    for (String name : new String[] {"mApiPhotos", "mApiAppConfiguration", "mApiVideos", "mApiPhoto", "mApiVideo"}) {
      clear(AppData.class, name);
    }
    clear(AppPreferences.class, "mAppPreferences");
    clear(ApiRequestClient.class, "mApiRequestInterface");
    return server;
  }

  public static ApiServer serve(String configuration) throws Exception {
    return serve("stubs/server/data.json", configuration);
  }

  private static void clear(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, null);
  }

  /** Creates the content providers a device creates at start, then the launcher activity. */
  public static Activity start() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    app.getContentResolver().acquireContentProviderClient(APP + ".com.squareup.picasso").close();
    Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(APP);
    ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
    return launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);
  }

  /** Starts the app and waits until the loader shows its dialog, enter button or snackbar. */
  public static Activity load() throws Exception {
    final Activity activity = start();
    waitFor(() -> dialog() != null || snackbar(activity) != null
        || activity.findViewById(R.id.buttonLoader).getVisibility() == View.VISIBLE);
    return activity;
  }

  /** Starts the app with the consent given and presses enter; returns the list it opens. */
  public static Activity enter() throws Exception {
    AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCookiesPrivacyPolicyAccepted(true);
    final Activity loader = load();
    loader.findViewById(R.id.buttonLoader).performClick();
    waitFor(loader::isFinishing);
    return follow(loader);
  }

  /** Binds one row of the list's adapter to a new row view, as the list itself would. */
  public static View row(RecyclerView list, int position) {
    RecyclerView.Adapter adapter = list.getAdapter();
    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
    adapter.bindViewHolder(holder, position);
    return holder.itemView;
  }

  /** The texts that a list's rows show in the given view, in row order. */
  public static List<String> texts(RecyclerView list, int viewId) {
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      texts.add(((TextView) row(list, i).findViewById(viewId)).getText().toString());
    }
    return texts;
  }

  /** The dialog that is up, or null. */
  public static Dialog dialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() ? dialog : null;
  }

  /** The text view of the snackbar that is up, or null. */
  public static TextView snackbar(Activity activity) {
    return activity.findViewById(com.google.android.material.R.id.snackbar_text);
  }

  public static void clickSnackbarAction(Activity activity) {
    activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
  }

  public static <T extends Activity> T launch(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Starts the activity that the given one asked for, as the system would. */
  public static Activity follow(Activity from) throws Exception {
    Intent intent = shadowOf(from).getNextStartedActivity();
    return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
  }

  /** Runs the main looper, its clock and the background work until the condition holds. */
  public static void waitFor(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(5);
    }
  }

  public static ApiVideo savedVideo(int index) {
    return AppData.getApiVideos(RuntimeEnvironment.getApplication()).get(index);
  }
}
