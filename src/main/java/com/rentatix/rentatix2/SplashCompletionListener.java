/*
 * When the splash video ends, posts the activity's finishRunnable to a new Handler and releases
 * loadedSignal.
 */
package com.rentatix.rentatix2;

import android.media.MediaPlayer;
import android.os.Handler;

final class SplashCompletionListener implements MediaPlayer.OnCompletionListener {

  final SplashVideoRunnable parent;

  SplashCompletionListener(SplashVideoRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void onCompletion(MediaPlayer mediaPlayer) {
    // Posted rather than called, so finishing runs on a later turn of this thread's looper.
    new Handler().post(parent.activity.finishRunnable);
    parent.activity.loadedSignal.release();
  }
}
