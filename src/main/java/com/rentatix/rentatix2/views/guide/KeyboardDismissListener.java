/*
 * Key listener on the email field. On a down press of Enter or D-pad center, it hides the soft
 * keyboard for the username, password and email fields, then focuses and clicks the submit button,
 * so validation runs through SubmitClickListener. Key-up events and other keys return false and
 * continue through normal handling.
 */
package com.rentatix.rentatix2.views.guide;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rentatix.rentatix.R;

final class KeyboardDismissListener implements View.OnKeyListener {
    final Button submitButton;
    final Context context;
    final View rootView;
    final LoginPage loginPage;
    
    KeyboardDismissListener(LoginPage loginPage,
            View rootView, Context context, Button submitButton) {
        this.loginPage = loginPage;
        this.rootView = rootView;
        this.context = context;
        this.submitButton = submitButton;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only ACTION_DOWN acts, so one press submits once and the matching up event is left
        // unhandled.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && ((KeyEvent.KEYCODE_ENTER == keyCode) ||
                (KeyEvent.KEYCODE_DPAD_CENTER == keyCode))) {
            final EditText username = (EditText) rootView.findViewById(R.id.rentatix_txt_username);
            final EditText password = (EditText) rootView.findViewById(R.id.rentatix_txt_password);
            final EditText email = (EditText) rootView.findViewById(R.id.rentatix_txt_email);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Each field's own window token is passed; 0 means no hide flags.
            imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(username.getWindowToken(), 0);
            // Focus moves to the button before the click, taking it away from the text fields.
            submitButton.requestFocus();
            submitButton.performClick();
            handled = true;
        }
        return handled;
    }
}
