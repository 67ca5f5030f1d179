/*
 * Editor-action handler on the confirm-password field. It compares the field's text with the new
 * password and either shows the mismatch dialog or hides the keyboard.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.R;

/**
 * Done on the confirmation: a confirmation unlike the new password is told.
 */
final class ConfirmPasswordEditorActionListener implements TextView.OnEditorActionListener {
    final MeActivity activity;
    final EditText newPassword;

    ConfirmPasswordEditorActionListener(MeActivity activity, EditText newPassword) {
        this.activity = activity;
        this.newPassword = newPassword;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The compare is exact, so case and trailing spaces count, and true is returned whether
        // the texts match or not.
        if (!newPassword.getText().toString().equals(view.getText().toString())) {
            activity.showDialog(R.string.rentatix_noMatchPassword);
        } else {
            activity.hideKeyboard();
        }
        return true;
    }
}
