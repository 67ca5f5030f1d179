/*
 * Dismisses the dialog it was built with on any click of the view it is set on, which closes the
 * large aura view.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on the large aura dialog closes it.
 */
final class DialogClickListener implements View.OnClickListener {

    final ExploreActivity activity;
    final Dialog dialog;

    DialogClickListener(ExploreActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
