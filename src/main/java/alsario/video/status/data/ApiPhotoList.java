package alsario.video.status.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "photoset" object of the Flickr photosets.getPhotos answer, filled by Gson.
 */
public class ApiPhotoList {

  public static final String ALBUM_API_KEY = "FLICKR_API_KEY";
  public static final String ALBUM_PHOTOSET_ID = "72157600000000001";

  /**
   * The REST endpoint can be pointed elsewhere with the "alsario.album.endpoint" system property.
   */
  private static final String ALBUM_API_ENDPOINT = "https://api.flickr.com/services/rest/";

  @SerializedName("photo")
  private List<ApiPhoto> photoList;

  public List<ApiPhoto> getPhotoList() {
    return photoList;
  }

  /**
   * Asks for the medium size URL of each photo (extras=url_m) and for plain JSON without the
   * JSONP wrapper.
   */
  public static String getAlbumApiUrl() {
    return System.getProperty("alsario.album.endpoint", ALBUM_API_ENDPOINT)
        + "?method=flickr.photosets.getPhotos"
        + "&api_key=" + ALBUM_API_KEY
        + "&photoset_id=" + ALBUM_PHOTOSET_ID
        + "&extras=url_m&format=json&nojsoncallback=1";
  }
}
