/*
 * Cancels a stored dialog through CustomTrackingActivity.cancelDialog when the view it is attached
 * to is clicked.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {

    final CustomTrackingActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(CustomTrackingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Routes to the same cancel path that DialogCancelListener uses for system cancels.
        CustomTrackingActivity.cancelDialog(this.activity, this.dialog);
    }
}
