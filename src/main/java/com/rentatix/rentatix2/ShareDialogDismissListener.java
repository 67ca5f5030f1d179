package com.rentatix.rentatix2;

import android.content.DialogInterface;

/**
 * The share or registration dialog closed: the share button, off while it was open, works again.
 */
final class ShareDialogDismissListener implements DialogInterface.OnDismissListener {
    final CustomTrackingActivity activity;

    ShareDialogDismissListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.shareAuraButton.setEnabled(true);
    }
}
