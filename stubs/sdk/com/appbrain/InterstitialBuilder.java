// Stand-in for the AppBrain SDK's InterstitialBuilder, which is not served here: there is no ad
// network, so preload reports onAdFailedToLoad (no fill) to the listener on the main thread.
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialBuilder {

  private InterstitialListener mListener;

  public static InterstitialBuilder create() {
    return new InterstitialBuilder();
  }

  public InterstitialBuilder setListener(InterstitialListener listener) {
    mListener = listener;
    return this;
  }

  public InterstitialBuilder preload(Context context) {
    final InterstitialListener listener = mListener;
    if (listener != null) {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL);
        }
      });
    }
    return this;
  }

  /** Shows nothing: no ad is ever loaded. */
  public boolean show(Context context) {
    return false;
  }
}
