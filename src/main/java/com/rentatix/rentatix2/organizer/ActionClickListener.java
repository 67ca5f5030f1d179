/*
 * Submit handler for the account form. It reads the fields by view id and checks them with
 * UserValidator. When they are valid it shows the loading dialog (id 0) and hands off to
 * submitAccountForm. Any other code becomes an error dialog keyed by a string resource.
 */
package com.rentatix.rentatix2.organizer;

import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.UserValidator;

/**
 * The account form's button: checks the fields, then registers or logs in.
 */
final class ActionClickListener implements View.OnClickListener {
    final MeActivity activity;

    ActionClickListener(MeActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the current text of a view by id; the view must exist in the activity's layout and
     * must be an EditText, or the cast fails.
     */
    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Override
    public final void onClick(View view) {
        String username = text(R.id.rentatix_txt_username);
        String password = text(R.id.rentatix_txt_password);
        // isLoginMode true is the registration form.
        UserValidator.ValidationCode code = activity.isLoginMode
                ? UserValidator.validateRegistration(username, password, text(R.id.rentatix_txt_confirm_password), text(R.id.rentatix_txt_email))
                : UserValidator.validateLogin(username, password);
        // The default branch takes every code not listed, so anything other than the four named
        // codes shows the email message.
        switch (code) {
            case VALID:
                // The loading dialog goes up before the submit so it covers the request.
                activity.showDialog(0);
                activity.submitAccountForm();
                break;
            case INVALID_USERNAME:
                activity.showDialog(R.string.rentatix_InvalidUsername);
                break;
            case INVALID_PASSWORD:
                activity.showDialog(R.string.rentatix_InvalidPassword);
                break;
            case INVALID_CONFIRMATION:
                activity.showDialog(R.string.rentatix_noMatchPassword);
                break;
            default:
                activity.showDialog(R.string.rentatix_InvalidEmailAddress);
        }
    }
}
