/*
 * Sends a dialog's cancel event, such as back press, into CustomTrackingActivity.cancelDialog with
 * the cancelled dialog.
 */
package com.rentatix.rentatix2;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final CustomTrackingActivity activity;

    DialogCancelListener(CustomTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        CustomTrackingActivity.cancelDialog(this.activity, di);
    }
}
