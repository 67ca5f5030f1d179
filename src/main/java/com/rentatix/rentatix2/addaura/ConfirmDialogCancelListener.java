package com.rentatix.rentatix2.addaura;

/**
 * Don't try again: the form stays as it is.
 */
final class ConfirmDialogCancelListener implements Runnable {
    final AddNameAndSelectChannelActivity activity;

    ConfirmDialogCancelListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AddNameAndSelectChannelActivity.clearCurrentDialog(activity);
    }
}
