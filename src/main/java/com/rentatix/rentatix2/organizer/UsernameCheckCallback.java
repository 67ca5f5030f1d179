/*
 * Result of the check that comes before an email change on the Me screen. Both outcomes first
 * clear the activity's username-check action. Success reads the email field and passes its text to
 * MeActivity.changeEmail. An error dismisses the loading dialog and shows a dialog from the error
 * label's resource id.
 */
package com.rentatix.rentatix2.organizer;

import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;

/**
 * The signed-in user's session holds: the new email is sent. Otherwise the reason is shown.
 */
final class UsernameCheckCallback implements ActionListener<Void> {
    final MeActivity activity;

    UsernameCheckCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<Void> action, Void result) {
        MeActivity.clearUsernameCheckAction(activity);
        MeActivity.changeEmail(activity, ((EditText) activity.findViewById(R.id.rentatix_email_et)).getText());
    }

    @Override
    public final void onError(DataManagerAction<Void> action, LocalizedLabel label) {
        MeActivity.clearUsernameCheckAction(activity);
        MeActivity.dismissLoadingDialog(activity);
        activity.showDialog(label.getResourceId());
    }
}
