package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.widget.TextView;

import com.rentatix.rentatix.application.DataManager;

/**
 * Done on the account's email field: checks the session with the server, then changes the email.
 */
final class EmailEditorActionListener implements TextView.OnEditorActionListener {
    final MeActivity activity;

    EmailEditorActionListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
            MeActivity.runUsernameCheck(activity, DataManager.getInstance().getAccount().getUserId());
        }
        return true;
    }
}
