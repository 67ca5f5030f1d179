/*
 * Closes the dialog it was built with whenever the view it listens to is clicked; nothing else
 * happens.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

/**
 * A tap on the large aura closes it.
 */
final class LargeImageClickListener implements View.OnClickListener {

    final ChannelInfoActivity activity;
    final Dialog dialog;

    LargeImageClickListener(ChannelInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
