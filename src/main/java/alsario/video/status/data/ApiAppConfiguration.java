/*
 * Holds app settings that Gson fills from JSON, with each field read from the key in its
 * SerializedName annotation rather than from its Java name. The field initializers serve as
 * defaults: when a key is absent Gson leaves the field at its initializer, so an empty JSON object
 * gives the rater on after 3, all three ad flags on, cross promotion off, tab 1 and content
 * "VIDEOS". The accessors are plain get/set pairs, plus one derived check that combines the four
 * cross-promotion fields.
 */
package alsario.video.status.data;

import com.google.gson.annotations.SerializedName;

public class ApiAppConfiguration {

  @SerializedName("showAppirater")
  private boolean apiAppRater = true;

  /**
   * Count read from the appiraterViews key; it stays 3 when the key is absent.
   */
  @SerializedName("appiraterViews")
  private int apiAppRaterViews = 3;

  @SerializedName("showBannerAd")
  private boolean apiAppBannerAd = true;

  @SerializedName("showSplashAd")
  private boolean apiAppLoaderAd = true;

  @SerializedName("showListAd")
  private boolean apiAppVideoListAd = true;

  /**
   * The JSON key ("showRefCruzada") differs from the field name, so renaming the key on either
   * side silently leaves this at false.
   */
  @SerializedName("showRefCruzada")
  private boolean apiAppCrossPromotion = false;

  /**
   * The three promoted-app strings stay null unless the JSON supplies them, so callers should test
   * isApiAppCrossPromotionEnabled before reading them.
   */
  @SerializedName("promotedAppName")
  private String apiAppCrossPromotionName = null;

  @SerializedName("promotedAppThumb")
  private String apiAppCrossPromotionThumbnail = null;

  @SerializedName("promotedAppLink")
  private String apiAppCrossPromotionUrl = null;

  /**
   * Stays 1 when the JSON has no defaultTab key.
   */
  @SerializedName("defaultTab")
  private int apiDefaultTab = 1;

  @SerializedName("content")
  private String apiAppContent = "VIDEOS";

  public boolean isApiAppRater() {
    return apiAppRater;
  }

  public void setApiAppRater(boolean apiAppRater) {
    this.apiAppRater = apiAppRater;
  }

  public int getApiAppRaterViews() {
    return apiAppRaterViews;
  }

  public void setApiAppRaterViews(int apiAppRaterViews) {
    this.apiAppRaterViews = apiAppRaterViews;
  }

  public boolean isApiAppBannerAd() {
    return apiAppBannerAd;
  }

  public void setApiAppBannerAd(boolean apiAppBannerAd) {
    this.apiAppBannerAd = apiAppBannerAd;
  }

  public boolean isApiAppLoaderAd() {
    return apiAppLoaderAd;
  }

  public void setApiAppLoaderAd(boolean apiAppLoaderAd) {
    this.apiAppLoaderAd = apiAppLoaderAd;
  }

  public boolean isApiAppVideoListAd() {
    return apiAppVideoListAd;
  }

  public void setApiAppVideoListAd(boolean apiAppVideoListAd) {
    this.apiAppVideoListAd = apiAppVideoListAd;
  }

  public boolean isApiAppCrossPromotion() {
    return apiAppCrossPromotion;
  }

  public void setApiAppCrossPromotion(boolean apiAppCrossPromotion) {
    this.apiAppCrossPromotion = apiAppCrossPromotion;
  }

  public String getApiAppCrossPromotionName() {
    return apiAppCrossPromotionName;
  }

  public void setApiAppCrossPromotionName(String apiAppCrossPromotionName) {
    this.apiAppCrossPromotionName = apiAppCrossPromotionName;
  }

  public String getApiAppCrossPromotionThumbnail() {
    return apiAppCrossPromotionThumbnail;
  }

  public void setApiAppCrossPromotionThumbnail(String apiAppCrossPromotionThumbnail) {
    this.apiAppCrossPromotionThumbnail = apiAppCrossPromotionThumbnail;
  }

  public String getApiAppCrossPromotionUrl() {
    return apiAppCrossPromotionUrl;
  }

  public void setApiAppCrossPromotionUrl(String apiAppCrossPromotionUrl) {
    this.apiAppCrossPromotionUrl = apiAppCrossPromotionUrl;
  }

  /**
   * True only when the flag is on and name, link and thumbnail are all non-null. For example,
   * showRefCruzada true with promotedAppThumb missing gives false, while empty strings still count
   * as present.
   */
  public boolean isApiAppCrossPromotionEnabled() {
    return apiAppCrossPromotion
        && apiAppCrossPromotionName != null
        && apiAppCrossPromotionUrl != null
        && apiAppCrossPromotionThumbnail != null;
  }

  public String getApiAppContent() {
    return apiAppContent;
  }

  public void setApiAppContent(String apiAppContent) {
    this.apiAppContent = apiAppContent;
  }

  public int getApiDefaultTab() {
    return apiDefaultTab;
  }

  public void setApiDefaultTab(int apiDefaultTab) {
    this.apiDefaultTab = apiDefaultTab;
  }
}
