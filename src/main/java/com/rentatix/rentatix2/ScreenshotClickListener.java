/*
 * Takes a screenshot when tapped. It disables the button, shows loading dialog 1 and calls
 * forwardToView on a new thread with a TrackingResultListener, whose runnables undo both on the UI
 * thread.
 */
package com.rentatix.rentatix2;

import android.view.View;

import com.rentatix.rentatix.trackingar.ScreenshotListener;

final class ScreenshotClickListener implements View.OnClickListener {

  final CustomTrackingActivity activity;
  final String url;

  ScreenshotClickListener(CustomTrackingActivity activity, String url) {
    this.activity = activity;
    this.url = url;
  }

  @Override
  public final void onClick(View view) {
    activity.screenshotButton.setEnabled(false);

    activity.showDialog(1);

    // take the screenshot off the UI thread
    final ScreenshotListener listener = new TrackingResultListener(this);
    new Thread(new TrackingStartRunnable(this, listener)).start();
  }
}
