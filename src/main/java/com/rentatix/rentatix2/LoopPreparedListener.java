/*
 * Runs once the looping splash video is ready: it hides the still splash image and sets the player
 * to loop, so the video replays until stopped.
 */
package com.rentatix.rentatix2;

import android.media.MediaPlayer;
import android.view.View;

final class LoopPreparedListener implements MediaPlayer.OnPreparedListener {

  final LoopVideoRunnable parent;

  LoopPreparedListener(LoopVideoRunnable parent) {
    this.parent = parent;
  }

  @Override
  public final void onPrepared(MediaPlayer mediaPlayer) {
    // hide the still image once the video is ready
    parent.activity.splashImage.setVisibility(View.GONE);
    mediaPlayer.setLooping(true);
  }
}
