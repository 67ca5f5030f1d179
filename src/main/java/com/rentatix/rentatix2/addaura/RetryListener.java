/*
 * Yes on the retry dialog after a failed load reruns loadOverlays, the same call a kind filter
 * makes.
 */
package com.rentatix.rentatix2.addaura;

/**
 * "Try again?" after a failed load.
 */
final class RetryListener implements Runnable {
    final OverlaysActivity activity;

    RetryListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadOverlays();
    }
}
