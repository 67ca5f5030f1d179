package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * A tap on the account details outside their fields puts the keyboard away.
 */
final class EditDetailsClickListener implements View.OnClickListener {
    final MeActivity activity;

    EditDetailsClickListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
    }
}
