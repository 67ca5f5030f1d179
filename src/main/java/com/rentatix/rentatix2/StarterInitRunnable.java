package com.rentatix.rentatix2;

/**
 * Wraps startRentatix() so it can be posted as a Runnable.
 */
final class StarterInitRunnable implements Runnable {

  final StarterActivity activity;

  StarterInitRunnable(StarterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.startRentatix();
  }
}
