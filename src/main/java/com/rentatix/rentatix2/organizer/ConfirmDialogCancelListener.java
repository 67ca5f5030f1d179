/*
 * Runnable for the confirm dialog's cancel choice; it clears the activity's progress dialog, then
 * unchecks privacyToggle.
 */
package com.rentatix.rentatix2.organizer;

/**
 * No to registering: the channel stays private.
 */
final class ConfirmDialogCancelListener implements Runnable {
    final CreateChannelActivity activity;

    ConfirmDialogCancelListener(CreateChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CreateChannelActivity.clearProgressDialog(activity);
        activity.privacyToggle.setChecked(false);
    }
}
