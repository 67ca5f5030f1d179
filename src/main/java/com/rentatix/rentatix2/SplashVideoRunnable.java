/*
 * Plays a splash video once from raw resources in the activity's VideoView. SplashPreparedListener
 * hides the still image when playback is ready, and SplashCompletionListener finishes the activity
 * and releases loadedSignal when it ends.
 */
package com.rentatix.rentatix2;

import android.net.Uri;
import android.view.View;

import com.rentatix.rentatix.R;

final class SplashVideoRunnable implements Runnable {

  final StarterActivity activity;

  SplashVideoRunnable(StarterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.rentatix_start_splash_always);
    activity.videoView.setVideoURI(uri);
    activity.videoView.setOnPreparedListener(new SplashPreparedListener(this));
    activity.videoView.setOnCompletionListener(new SplashCompletionListener(this));
    activity.videoView.setVisibility(View.VISIBLE);
    activity.videoView.start();
  }
}
