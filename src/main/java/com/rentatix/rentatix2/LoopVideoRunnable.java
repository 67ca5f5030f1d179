/*
 * Plays the looping splash video from the app's raw resources in the activity's VideoView;
 * LoopPreparedListener hides the still image and turns on looping once playback is prepared.
 */
package com.rentatix.rentatix2;

import android.net.Uri;
import android.view.View;

import com.rentatix.rentatix.R;

final class LoopVideoRunnable implements Runnable {

  final StarterActivity activity;

  LoopVideoRunnable(StarterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.rentatix_start_splash_loop);
    activity.videoView.setVideoURI(uri);
    activity.videoView.setOnPreparedListener(new LoopPreparedListener(this));
    activity.videoView.setVisibility(View.VISIBLE);
    activity.videoView.start();
  }
}
