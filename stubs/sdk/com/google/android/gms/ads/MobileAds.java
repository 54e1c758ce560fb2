// Stand-in for the AdMob SDK's MobileAds, which is not served here: there is no ad network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

  public static void initialize(Context context) {
  }
}
