/*
 * On a click, dismisses the dialog it was built with and then passes this activity and
 * ShareMethod.EMAIL to ChannelInfoActivity.access$5000, in that order.
 */
package com.rentatix.rentatix2.organizer;

import android.app.Dialog;
import android.view.View;

import obbenia.ShareMethod;

/**
 * Shares the channel's link by email.
 */
final class EmailShareClickListener implements View.OnClickListener {

    final ChannelInfoActivity activity;
    final Dialog dialog;

    EmailShareClickListener(ChannelInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ChannelInfoActivity.access$5000(activity, ShareMethod.EMAIL);
    }
}
