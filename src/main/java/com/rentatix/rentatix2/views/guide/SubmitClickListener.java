/*
 * Validates the form on submit and then either hands the credentials to LoginPage or shows an
 * error. LoginPage.signUp chooses registration validation over all four fields or login validation
 * over username and password. A VALID result clears the message with -1 and calls
 * submitCredentials, and each known failure code maps to one string resource. Codes not listed
 * leave the message unchanged.
 */
package com.rentatix.rentatix2.views.guide;

import android.view.View;
import android.widget.EditText;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix2.utils.UserValidator;

final class SubmitClickListener implements View.OnClickListener {
    final EditText usernameField;
    final EditText passwordField;
    final LoginPage loginPage;
    final EditText confirmField;
    final EditText emailField;
    
    SubmitClickListener(LoginPage loginPage, EditText usernameField,EditText passwordField,
            EditText confirmField, EditText emailField) {
        this.loginPage = loginPage;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.confirmField = confirmField;
        this.emailField = emailField;
    }
    
    @Override
    public final void onClick(View view) {
        UserValidator.ValidationCode code;
        // Read at click time, so a mode switch through the radio group applies to the next submit.
        if (loginPage.signUp) {
            code = UserValidator.validateRegistration(usernameField.getText().toString(),
                    passwordField.getText().toString(), confirmField.getText().toString(),
                    emailField.getText().toString());
        } else {
            code = UserValidator.validateLogin(usernameField.getText().toString(),
                    passwordField.getText().toString());
        }
        // Calling equals on the constant handles a null code, which matches no branch and shows
        // nothing.
        if (UserValidator.ValidationCode.VALID.equals(code)) {
            // The message is cleared before submitCredentials runs, so an earlier error is not
            // left showing.
            loginPage.showMessage(-1);
            // The email text is passed in login mode too, even though it was not validated there.
            loginPage.submitCredentials(loginPage.signUp, usernameField.getText().toString(),
                    passwordField.getText().toString(), emailField.getText().toString());
        } else if (UserValidator.ValidationCode.INVALID_USERNAME.equals(code)) {
            loginPage.showMessage(R.string.rentatix_InvalidUsername);
        } else if (UserValidator.ValidationCode.INVALID_PASSWORD.equals(code)) {
            loginPage.showMessage(R.string.rentatix_InvalidPassword);
        } else if (UserValidator.ValidationCode.INVALID_CONFIRMATION.equals(code)) {
            loginPage.showMessage(R.string.rentatix_noMatchPassword);
        } else if (UserValidator.ValidationCode.INVALID_EMAIL.equals(code)) {
            loginPage.showMessage(R.string.rentatix_InvalidEmailAddress);
        }
    }
}
