/*
 * Turns Enter or D-pad centre into a submit: the keyboard is hidden, focus moves to the action
 * button, and then the button is clicked.
 */
package com.rentatix.rentatix2.organizer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter in the registration email puts the keyboard away and sends the form.
 */
final class EmailKeyListener implements View.OnKeyListener {
    final MeActivity activity;

    EmailKeyListener(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // onKey gets both the down and the up stroke, so checking ACTION_DOWN submits only once
        // per press.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            activity.hideKeyboard();
            activity.actionButton.requestFocus();
            activity.actionButton.performClick();
            return true;
        }
        return false;
    }
}
