package com.rentatix.rentatix2.addaura;

/**
 * No: the new overlay just stays among the user's overlays.
 */
final class CreateNoListener implements Runnable {
    final OverlaysActivity activity;

    CreateNoListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.pendingOverlay = null;
    }
}
