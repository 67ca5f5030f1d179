package com.rentatix.rentatix2.utils;

import java.util.regex.Pattern;

public final class UserValidator {

    /**
     * Input validator for the username field.
     *
     * @param aUsername input username to check
     * @return is valid username
     */
    private static boolean isValidUsername(final String aUsername)
    {
        // Needs three or more characters, drawn only from ASCII letters, digits, '.', '_' and '-'.
        // matches() tests the whole string, so "ab" and "a b" fail and "a.b" passes. aUsername
        // must not be null.
        final Pattern pattern = Pattern.compile("[A-Za-z0-9._-]{3,}");
        return pattern.matcher(aUsername).matches();
    }

    /**
     * Input validator for the password field.
     *
     * @param aPassword input password to check
     * @return is valid password
     */
    private static boolean isValidPassword(final String aPassword)
    {
        return aPassword != null && aPassword.length() > 0;
    }

    /**
     * Input validator for the email field. An empty email is accepted.
     *
     * @param aEmail input email to check
     * @return is valid email
     */
    public static boolean isValidEmail(final String aEmail)
    {
        // aEmail must not be null. An empty string is valid because the field is optional.
        if (aEmail.length() == 0) {
            return true;
        }
        else {
            return Pattern.compile("^[^\\s@.]+(?:\\.[^\\s@.]+)*@(?:[^\\s@.-](?:[^\\s@.]*[^\\s@.-])?\\.)+[^\\s@.-](?:[^\\s@.]*[^\\s@.-])?$")
                    .matcher(aEmail).matches();
        }
    }

    /**
     * Validates based on the fields present in the registration screen.
     *
     * @param aUsername username field
     * @param aPassword password field
     * @param aConfirmation password confirmation field
     * @param aEmail email field
     * @return the validation result
     */
    public static ValidationCode validateRegistration(final String aUsername, final String aPassword,
    final String aConfirmation, final String aEmail)
    {
        // Checks run in order, so the first bad field decides the code returned.
        if (!isValidUsername(aUsername)) {
            return ValidationCode.INVALID_USERNAME;
        }
        else if (!isValidPassword(aPassword)) {
            return ValidationCode.INVALID_PASSWORD;
        }
        else if (!(aPassword != null && aPassword.equals(aConfirmation))) {
            return ValidationCode.INVALID_CONFIRMATION;
        }
        else if (!isValidEmail(aEmail)) {
            return ValidationCode.INVALID_EMAIL;
        }
        else {
            return ValidationCode.VALID;
        }
    }

    /**
     * Validates based on the fields present in the login screen.
     *
     * @param aUsername username field
     * @param aPassword password field
     * @return the validation result
     */
    public static ValidationCode validateLogin(final String aUsername, final String aPassword)
    {
        if (!isValidUsername(aUsername)) {
            return ValidationCode.INVALID_USERNAME;
        }
        else if (!isValidPassword(aPassword)) {
            return ValidationCode.INVALID_PASSWORD;
        }
        else {
            return ValidationCode.VALID;
        }
    }

    public enum ValidationCode {
        VALID,
        INVALID_EMAIL,
        INVALID_USERNAME,
        INVALID_PASSWORD,
        INVALID_CONFIRMATION
    }
}
