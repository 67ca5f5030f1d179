/*
 * Runnable that finishes the given screenshot activity when run, so finishing can be handed on as
 * an action.
 */
package com.rentatix.rentatix2;

final class FinishActivityRunnable implements Runnable {

  final ScreenshotActivityA2 activity;

  FinishActivityRunnable(ScreenshotActivityA2 activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.finish();
  }
}
