package com.rentatix.rentatix2;

/**
 * Loads the SDK for the starter.
 */
final class LoadAction implements Runnable {
    final StarterActivity activity;

    LoadAction(StarterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startLoading();
    }
}
