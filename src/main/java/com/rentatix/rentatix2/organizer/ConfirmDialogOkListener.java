package com.rentatix.rentatix2.organizer;

import android.content.Intent;

/**
 * Yes to registering for a public channel: the login and registration screen (request 101).
 */
final class ConfirmDialogOkListener implements Runnable {
    final CreateChannelActivity activity;

    ConfirmDialogOkListener(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CreateChannelActivity.clearProgressDialog(activity);
        activity.startActivityForResult(new Intent(activity, LoginAndRegisterActivity.class), 101);
    }
}
