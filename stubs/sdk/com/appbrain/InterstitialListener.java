// Stand-in for the AppBrain SDK's InterstitialListener, which is not served here.
package com.appbrain;

public interface InterstitialListener {

  enum InterstitialError {
    NO_FILL
  }

  void onPresented();

  void onDismissed(boolean byBackKey);

  void onAdLoaded();

  void onAdFailedToLoad(InterstitialError error);

  void onClick();
}
