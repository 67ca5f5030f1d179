/*
 * Receives the screenshot outcome and hands each case to the UI thread with runOnUiThread, because
 * the screenshot is requested from a background thread.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.trackingar.ScreenshotListener;

final class TrackingResultListener implements ScreenshotListener {

  final ScreenshotClickListener owner;

  TrackingResultListener(ScreenshotClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final void onScreenshotTaken(String screenshotPath) {
    owner.activity.runOnUiThread(new ScreenshotSuccessRunnable(this, screenshotPath));
  }

  @Override
  public final void onScreenshotFailed() {
    owner.activity.runOnUiThread(new ScreenshotFailedRunnable(this));
  }
}
