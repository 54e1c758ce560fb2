/*
 * Fetches a URL's body as one string after a connectivity check, using plain HttpURLConnection.
 * getHttpResponse first calls isInternetOnline, then builds the URL, reads the whole response line
 * by line, and closes the reader and disconnects in every case. Failures are logged and become
 * return values instead of exceptions: an empty string for a bad URL or a failed read, and "No
 * Connection" when offline.
 */
package alsario.video.status.requestor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApiPhotoClient {

  /**
   * Checks Wi-Fi first, then mobile, and each counts only when its network info exists, is
   * available and its detailed state is CONNECTED; no other network type is consulted.
   */
  public static Boolean isInternetOnline(Context context) {
    ConnectivityManager connMgr =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfoWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    NetworkInfo networkInfoMobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    if (networkInfoWifi != null
        && networkInfoWifi.isAvailable()
        && networkInfoWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
      return true;
    } else if (networkInfoMobile != null
        && networkInfoMobile.isAvailable()
        && networkInfoMobile.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
      return true;
    } else {
      return false;
    }
  }

  public static String getHttpResponse(String apiPhotoUrl, Context context) {
    Boolean isConnected = isInternetOnline(context);
    URL url = null;
    try {
      url = new URL(apiPhotoUrl);
    } catch (Exception e) {
      Log.i("INFO", "Error creating URL -> " + apiPhotoUrl);
    }
    // Starts empty, so an unparseable URL while online falls through both branches and returns "".
    String result = "";
    if (url != null && isConnected) {
      HttpURLConnection connection = null;
      BufferedReader in = null;
      try {
        connection = (HttpURLConnection) url.openConnection();
        // Enable caching for this URL connection
        connection.setUseCaches(true);
        in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String input = null;
        while ((input = in.readLine()) != null) {
          // Lines are joined without their separators, so a body of "a\nb" comes back as "ab".
          result += input;
        }
      } catch (Exception e) {
        Log.i("INFO", "Error connecting to " + apiPhotoUrl + e.toString());
      } finally {
        try {
          if (in != null) {
            in.close();
          }
        } catch (Exception e) {
          // The body is already read or given up, and disconnect below releases the rest.
        }
        if (connection != null) {
          connection.disconnect();
        }
      }
    } else if (isConnected == false) {
      Log.i("Error", "Internet connection not available");
      result = "No Connection";
    }
    return result;
  }
}
