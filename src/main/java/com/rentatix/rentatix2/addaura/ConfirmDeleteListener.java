/*
 * Runs when the user confirms deleting an overlay: it clears the stored confirm dialog and starts
 * the delete with the auras-deleted flag false.
 */
package com.rentatix.rentatix2.addaura;

import com.rentatix.rentatix.addaura.Overlay;

/**
 * Yes to "delete this overlay?".
 */
final class ConfirmDeleteListener implements Runnable {
    final OverlaysActivity activity;
    final Overlay overlay;

    ConfirmDeleteListener(OverlaysActivity activity, Overlay overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        activity.confirmDialog = null;
        activity.deleteOverlay(overlay, false);
    }
}
