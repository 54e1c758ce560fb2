package alsario.video.status.requestor;

import retrofit.RestAdapter;

public class ApiRequestClient {

  private static ApiRequestInterface mApiRequestInterface;

  /**
   * The endpoint can be pointed elsewhere with the "alsario.api.endpoint" system property.
   * Created on the first call and then shared by every caller.
   */
  public static ApiRequestInterface getRequestInterface() {
    if (mApiRequestInterface == null) {
      mApiRequestInterface =
          new RestAdapter.Builder()
              .setEndpoint(System.getProperty("alsario.api.endpoint", "https://api.example"))
              .build()
              .create(ApiRequestInterface.class);
    }
    return mApiRequestInterface;
  }
}
