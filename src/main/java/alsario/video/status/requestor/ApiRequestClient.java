package alsario.video.status.requestor;

import retrofit.RestAdapter;

public class ApiRequestClient {

  private static ApiRequestInterface mApiRequestInterface;

  /**
   * Created on the first call and then shared by every caller.
   */
  public static ApiRequestInterface getRequestInterface() {
    if (mApiRequestInterface == null) {
      mApiRequestInterface =
          new RestAdapter.Builder()
              .setEndpoint("https://api.example")
              .build()
              .create(ApiRequestInterface.class);
    }
    return mApiRequestInterface;
  }
}
