// Stand-in for the YouTube Android Player API's player fragment, which needs the YouTube app and is
// not served here. initialize reports success with a plain player that keeps the video id it is
// given and tells its fullscreen listener of each change; nothing is played.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragmentX extends Fragment implements YouTubePlayer.Provider {

  public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
    listener.onInitializationSuccess(this, new Player(), false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new FrameLayout(inflater.getContext());
  }

  public static class Player implements YouTubePlayer {
    private OnFullscreenListener mOnFullscreenListener;
    private String mVideoId;

    @Override
    public void setOnFullscreenListener(OnFullscreenListener listener) {
      mOnFullscreenListener = listener;
    }

    @Override
    public void loadVideo(String videoId) {
      mVideoId = videoId;
    }

    public String getVideoId() {
      return mVideoId;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
      if (mOnFullscreenListener != null) {
        mOnFullscreenListener.onFullscreen(fullscreen);
      }
    }
  }
}
