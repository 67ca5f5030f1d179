/*
 * Handles Back on the overlay details dialog.
 */
package com.rentatix.rentatix2.addaura;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back on the overlay's details lets the details go before the dialog closes.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final OverlaysActivity activity;

    DialogKeyListener(OverlaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of Back is consumed; the key down and every other key return false, so
        // the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        if (activity.detailsView != null) {
            // The details view is released and its field nulled, so a later dialog starts without
            // it.
            activity.detailsView.release();
            activity.detailsView = null;
        }
        dialog.dismiss();
        return true;
    }
}
