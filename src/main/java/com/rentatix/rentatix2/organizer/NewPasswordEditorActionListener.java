/*
 * An editor action on the new-password field moves focus to the confirm-password field. Returning
 * true marks the action handled, whatever actionId the keyboard sends.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Done on the new password moves on to its confirmation.
 */
final class NewPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final MeActivity activity;

    NewPasswordEditorActionListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        activity.findViewById(R.id.rentatix_confirm_password_et).requestFocus();
        return true;
    }
}
