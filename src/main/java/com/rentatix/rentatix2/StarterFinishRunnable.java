/*
 * Runnable that finishes the StarterActivity when run, so the call can be handed on as a task.
 */
package com.rentatix.rentatix2;

final class StarterFinishRunnable implements Runnable {

  final StarterActivity activity;

  StarterFinishRunnable(StarterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.finish();
  }
}
