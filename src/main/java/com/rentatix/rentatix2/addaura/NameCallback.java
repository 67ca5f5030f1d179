/*
 * Result of the add-aura action sent by the finish button. Both outcomes first clear pendingAction
 * and dismiss the wait dialog. Success returns RESULT_OK and closes the screen, and failure builds
 * a retry confirmation and shows it.
 */
package com.rentatix.rentatix2.addaura;

import android.app.Activity;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * The named aura is made: the create steps close. A failure asks whether to try again.
 */
final class NameCallback implements ActionListener<String> {
    final AddNameAndSelectChannelActivity activity;

    NameCallback(AddNameAndSelectChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<String> action, String auraId) {
        activity.pendingAction = null;
        AddNameAndSelectChannelActivity.dismissWaitDialog(activity);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public final void onError(DataManagerAction<String> action, LocalizedLabel label) {
        activity.pendingAction = null;
        AddNameAndSelectChannelActivity.dismissWaitDialog(activity);
        // The form is left as filled in, so a retry resends the same name, channel and privacy.
        AddNameAndSelectChannelActivity.createConfirmationDialog(activity, R.string.rentatix_auraCreateFailed);
        activity.currentDialog.show();
    }
}
