/*
 * An editor action on the current-password field checks it with MeActivity.passwordMatches. A
 * match shows the new-password rows and focuses the new-password field. A mismatch hides those
 * rows again and shows the does-not-match dialog.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Done on the current password: the right one opens the new-password rows, a wrong one is told.
 */
final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
    final MeActivity activity;

    PasswordEditorActionListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (MeActivity.passwordMatches(activity)) {
            MeActivity.setNewPasswordFieldsVisibility(activity, View.VISIBLE);
            activity.findViewById(R.id.rentatix_new_password_et).requestFocus();
        } else {
            MeActivity.setNewPasswordFieldsVisibility(activity, View.GONE);
            // The message's string resource id is used as the dialog id.
            activity.showDialog(R.string.rentatix_password_does_not_match_old);
        }
        // True in both branches, so the action always counts as handled.
        return true;
    }
}
