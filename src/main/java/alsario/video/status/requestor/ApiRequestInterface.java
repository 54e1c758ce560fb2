/*
 * Declares asynchronous REST calls in which each method fills one path segment and delivers the
 * parsed result to its callback, or the raw response for the two POST methods.
 */
package alsario.video.status.requestor;

import java.util.List;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import alsario.video.status.data.ApiAppConfiguration;
import alsario.video.status.data.ApiVideo;

public interface ApiRequestInterface {

  @GET("/apps/{api_app_configuration}")
  void getApiAppConfiguration(
      @Path("api_app_configuration") String appConfiguration,
      Callback<ApiAppConfiguration> callback);

  /**
   * The query string is fixed, so every list request asks the server to sort by views.
   */
  @GET("/categories/{api_video_list}?sortby=views")
  void getApiVideoList(@Path("api_video_list") String videoList, Callback<List<ApiVideo>> callback);

  @POST("/items/{api_video}/share")
  void updateApiVideoShares(@Path("api_video") String video, Callback<Response> callback);

  @POST("/items/{api_video}/view")
  void updateApiVideoViews(@Path("api_video") String video, Callback<Response> callback);
}
