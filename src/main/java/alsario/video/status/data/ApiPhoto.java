package alsario.video.status.data;

import com.google.gson.annotations.SerializedName;

/**
 * One photo of the album, filled by Gson from the photoset's "photo" array.
 */
public class ApiPhoto {

  @SerializedName("url_m")
  private String flickrImageURL;

  public String getFlickrImageURL() {
    return flickrImageURL;
  }
}
