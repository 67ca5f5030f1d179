package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * Editing the email hides the new-password rows and shows the logout row.
 */
final class EmailFocusListener implements View.OnFocusChangeListener {
    final MeActivity activity;

    EmailFocusListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            MeActivity.setNewPasswordFieldsVisibility(activity, View.GONE);
        }
    }
}
