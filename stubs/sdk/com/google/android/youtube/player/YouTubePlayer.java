// Stand-in for the YouTube Android Player API's YouTubePlayer, which is not served here.
package com.google.android.youtube.player;

public interface YouTubePlayer {

  interface Provider {
  }

  interface OnInitializedListener {
    void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

    void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
  }

  interface OnFullscreenListener {
    void onFullscreen(boolean fullscreen);
  }

  void setOnFullscreenListener(OnFullscreenListener listener);

  void loadVideo(String videoId);

  void setFullscreen(boolean fullscreen);
}
