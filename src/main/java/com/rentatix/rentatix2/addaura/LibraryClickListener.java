package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.view.View;

/**
 * A new overlay from the phone's pictures and videos: asks photo or video (dialog 4).
 */
final class LibraryClickListener implements View.OnClickListener {
    final OverlaysActivity activity;
    final Dialog dialog;

    LibraryClickListener(OverlaysActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.showDialog(4);
    }
}
