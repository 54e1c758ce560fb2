// Stand-in for the AdMob SDK's InterstitialAd, which is not served here: there is no ad network,
// so every load reports "no fill" to the listener on the main thread and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

  private AdListener mAdListener;

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    mAdListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    reportNoFill(mAdListener);
  }

  public boolean isLoaded() {
    return false;
  }

  /** Shows nothing: no ad is ever loaded. */
  public void show() {
  }

  static void reportNoFill(final AdListener adListener) {
    if (adListener == null) {
      return;
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
      }
    });
  }
}
