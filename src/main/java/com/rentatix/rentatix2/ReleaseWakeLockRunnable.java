/*
 * Releases the StarterActivity's loadedSignal when run; its body matches ReleaseLockRunnable.
 */
package com.rentatix.rentatix2;

final class ReleaseWakeLockRunnable implements Runnable {

  final StarterActivity activity;

  ReleaseWakeLockRunnable(StarterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.loadedSignal.release();
  }
}
