package com.rentatix.rentatix2.organizer;

import android.content.DialogInterface;

/**
 * The share button works again once the share dialog is gone.
 */
final class ShareDialogDismissListener implements DialogInterface.OnDismissListener {

    final ChannelInfoActivity activity;

    ShareDialogDismissListener(ChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.shareButton.setClickable(true);
    }
}
