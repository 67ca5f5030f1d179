/*
 * Any click shows MeActivity's dialog 1, so logging out waits on that dialog's answer.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;

/**
 * The logout button asks first (dialog 1).
 */
final class LogoutClickListener implements View.OnClickListener {
    final MeActivity activity;

    LogoutClickListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showDialog(1);
    }
}
