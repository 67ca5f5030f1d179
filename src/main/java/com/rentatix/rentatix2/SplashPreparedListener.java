package com.rentatix.rentatix2;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Used by SplashVideoRunnable. LoopPreparedListener does the same and also turns on looping.
 */
final class SplashPreparedListener implements MediaPlayer.OnPreparedListener {

  final SplashVideoRunnable parent;

  SplashPreparedListener(SplashVideoRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    // hide the still image once the video is ready
    parent.activity.splashImage.setVisibility(View.GONE);
  }
}
