/*
 * Body of the background thread started by ScreenshotClickListener: it passes the result listener
 * to the activity's forwardToView, so the UI thread does not wait on that call.
 */
package com.rentatix.rentatix2;

import com.rentatix.rentatix.trackingar.ScreenshotListener;

final class TrackingStartRunnable implements Runnable {

  final ScreenshotClickListener owner;
  final ScreenshotListener listener;

  TrackingStartRunnable(ScreenshotClickListener owner, ScreenshotListener listener) {
    this.owner = owner;
    this.listener = listener;
  }

  @Override
  public final void run() {
    owner.activity.forwardToView(listener);
  }
}
