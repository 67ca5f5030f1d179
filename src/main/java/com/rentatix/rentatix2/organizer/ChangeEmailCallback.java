/*
 * Listener for the email-change action. Both outcomes clear the activity's stored action and
 * dismiss its loading dialog. Success then shows a toast whose text follows the returned flag, and
 * failure shows an error dialog.
 */
package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.actions.ActionListener;
import com.rentatix.rentatix.actions.DataManagerAction;
import com.rentatix.rentatix.actions.LocalizedLabel;
import com.rentatix.rentatix2.ToastMaker;

/**
 * Tells whether the server took the new email.
 */
final class ChangeEmailCallback implements ActionListener<Boolean> {
    final MeActivity activity;

    ChangeEmailCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(DataManagerAction<Boolean> action, Boolean changed) {
        MeActivity.clearEmailChangeAction(activity);
        MeActivity.dismissLoadingDialog(activity);
        // changed is unboxed here, so a null Boolean would throw NullPointerException; false picks
        // the not-changed text.
        ToastMaker.makeToast(activity, activity.getString(changed
                ? R.string.rentatix_emailchangedtext : R.string.rentatix_emailnotchangedtext)).show();
    }

    @Override
    public final void onError(DataManagerAction<Boolean> action, LocalizedLabel label) {
        MeActivity.clearEmailChangeAction(activity);
        MeActivity.dismissLoadingDialog(activity);
        activity.showDialog(label.getResourceId());
    }
}
