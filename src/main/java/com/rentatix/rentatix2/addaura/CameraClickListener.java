package com.rentatix.rentatix2.addaura;

import android.app.Dialog;
import android.view.View;

/**
 * A new overlay from the camera: asks photo or video (dialog 3).
 */
final class CameraClickListener implements View.OnClickListener {
    final OverlaysActivity activity;
    final Dialog dialog;

    CameraClickListener(OverlaysActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        activity.showDialog(3);
    }
}
