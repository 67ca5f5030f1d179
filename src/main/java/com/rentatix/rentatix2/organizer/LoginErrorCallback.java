package com.rentatix.rentatix2.organizer;

import android.widget.EditText;

import com.rentatix.rentatix.R;

/**
 * "Try again?" after refused credentials: the password is emptied for another go.
 */
final class LoginErrorCallback implements Runnable {
    final MeActivity activity;

    LoginErrorCallback(MeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditText password = (EditText) activity.findViewById(R.id.rentatix_txt_password);
        password.setText("");
        password.requestFocus();
    }
}
