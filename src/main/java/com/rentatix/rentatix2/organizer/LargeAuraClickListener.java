/*
 * Dismisses the dialog it was built with on any click of the view it is set on, and does nothing
 * else.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on the large aura closes it.
 */
final class LargeAuraClickListener implements View.OnClickListener {
    final MeActivity activity;
    final Dialog dialog;

    LargeAuraClickListener(MeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
