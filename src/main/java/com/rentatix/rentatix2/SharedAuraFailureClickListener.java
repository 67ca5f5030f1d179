/*
 * Replaces the current dialog with the shared-aura failure dialog when clicked.
 */
package com.rentatix.rentatix2;

import android.app.Dialog;
import android.view.View;

import com.rentatix.rentatix.R;

final class SharedAuraFailureClickListener implements View.OnClickListener {

    final CustomTrackingActivity activity;
    final Dialog dialog;

    SharedAuraFailureClickListener(CustomTrackingActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
        // Shown after the dismiss, so the two dialogs never stack; the string resource id serves
        // as the dialog id.
        this.activity.showDialog(R.string.rentatix_sharedAuraFailure);
    }
}
