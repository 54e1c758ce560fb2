/*
 * Plain data holder for one video that Gson maps from JSON, with the id taken from the "_id" key
 * and the counters from numLikes, numShares and numViews. Unlike ApiAppConfiguration it sets no
 * defaults, so any string key that is missing stays null and any counter that is missing stays 0.
 */
package alsario.video.status.data;

import com.google.gson.annotations.SerializedName;

public class ApiVideo {

  /**
   * Filled only from "_id"; a JSON key named "id" is not mapped to it.
   */
  @SerializedName("_id")
  private String apiVideoId;

  @SerializedName("title")
  private String apiVideoTitle;

  @SerializedName("url")
  private String apiVideoUrl;

  @SerializedName("thumbnail")
  private String apiVideoThumbnail;

  @SerializedName("numLikes")
  private int apiVideoLikes;

  @SerializedName("numShares")
  private int apiVideoShares;

  @SerializedName("numViews")
  private int apiVideoViews;

  public String getApiVideoId() {
    return apiVideoId;
  }

  public void setApiVideoId(String apiVideoId) {
    this.apiVideoId = apiVideoId;
  }

  public String getApiVideoTitle() {
    return apiVideoTitle;
  }

  public void setApiVideoTitle(String apiVideoTitle) {
    this.apiVideoTitle = apiVideoTitle;
  }

  public String getApiVideoUrl() {
    return apiVideoUrl;
  }

  public void setApiVideoUrl(String apiVideoUrl) {
    this.apiVideoUrl = apiVideoUrl;
  }

  public String getApiVideoThumbnail() {
    return apiVideoThumbnail;
  }

  public void setApiVideoThumbnail(String apiVideoThumbnail) {
    this.apiVideoThumbnail = apiVideoThumbnail;
  }

  public int getApiVideoLikes() {
    return apiVideoLikes;
  }

  /**
   * The setters change only this object; nothing in the class sends new counts anywhere.
   */
  public void setApiVideoLikes(int apiVideoLikes) {
    this.apiVideoLikes = apiVideoLikes;
  }

  public int getApiVideoShares() {
    return apiVideoShares;
  }

  public void setApiVideoShares(int apiVideoShares) {
    this.apiVideoShares = apiVideoShares;
  }

  public int getApiVideoViews() {
    return apiVideoViews;
  }

  public void setApiVideoViews(int apiVideoViews) {
    this.apiVideoViews = apiVideoViews;
  }
}
