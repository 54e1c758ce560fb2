// Stand-in for the AdMob SDK's AdRequest, which is not served here: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

  /** The code every load of the stand-ins reports: the ad network had no ad to give. */
  public static final int ERROR_CODE_NO_FILL = 3;

  public static class Builder {
    public AdRequest build() {
      return new AdRequest();
    }
  }
}
