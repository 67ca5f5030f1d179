/*
 * UI-thread handler for a failed screenshot: it re-enables the button, closes loading dialog 1 and
 * shows the failure text as a dialog whose id is its string id.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.R;

final class ScreenshotFailedRunnable implements Runnable {

  final TrackingResultListener listener;

  ScreenshotFailedRunnable(TrackingResultListener listener) {
    this.listener = listener;
  }

  @Override
  public final void run() {
    // let the user try again after any failures
    listener.owner.activity.screenshotButton.setEnabled(true);
    listener.owner.activity.dismissDialog(1);
    listener.owner.activity.showDialog(R.string.rentatix_screenshotFailed);
  }
}
