/*
 * Yes in the retry dialog clears the current dialog and replays the finish click with a null view,
 * which sends a fresh add-aura action.
 */
package com.rentatix.rentatix2.addaura;

/**
 * Try making the aura again.
 */
final class ConfirmDialogOkListener implements Runnable {
    final AddNameAndSelectChannelActivity activity;

    ConfirmDialogOkListener(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AddNameAndSelectChannelActivity.clearCurrentDialog(activity);
        new FinishCreateAuraClickListener(activity).onClick(null);
    }
}
