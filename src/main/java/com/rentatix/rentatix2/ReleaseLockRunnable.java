/*
 * Runnable that releases the StarterActivity's loadedSignal when run, so the release can be passed
 * around as a task.
 */
package com.rentatix.rentatix2;

final class ReleaseLockRunnable implements Runnable {

  final StarterActivity activity;

  ReleaseLockRunnable(StarterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.loadedSignal.release();
  }
}
