// Stand-in for the AdMob SDK's banner view, which is not served here: there is no ad network, so
// every load reports "no fill" to the listener on the main thread and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

  private AdListener mAdListener;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdListener(AdListener adListener) {
    mAdListener = adListener;
  }

  public void loadAd(AdRequest adRequest) {
    InterstitialAd.reportNoFill(mAdListener);
  }
}
