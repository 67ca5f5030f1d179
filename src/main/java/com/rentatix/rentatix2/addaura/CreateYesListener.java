package com.rentatix.rentatix2.addaura;

/**
 * Yes to making an aura with the overlay just made: on to its trigger picture.
 */
final class CreateYesListener implements Runnable {
    final OverlaysActivity activity;

    CreateYesListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.selectOverlay(activity.pendingOverlay, false);
    }
}
