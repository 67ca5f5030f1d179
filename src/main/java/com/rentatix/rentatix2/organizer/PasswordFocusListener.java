package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Leaving the current-password field shows the new-password rows only when it holds the password.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
    final MeActivity activity;

    PasswordFocusListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            MeActivity.setNewPasswordFieldsVisibility(activity, MeActivity.passwordMatches(activity) ? View.VISIBLE : View.GONE);
        }
    }
}
