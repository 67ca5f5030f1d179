/*
 * UserValidator's static checks are called directly, with no Android runtime needed. Each check
 * returns one ValidationCode. When registration breaks several rules, the earliest in the order
 * name, password, confirmation, e-mail is the one reported. isValidEmail is tested on its own with
 * lists of accepted and rejected addresses.
 */
package com.rentatix.rentatix2.utils;

import static org.junit.Assert.assertEquals;

import com.rentatix.rentatix2.utils.UserValidator.ValidationCode;

import org.junit.Test;

/** The sign-in and sign-up forms' rules for names, passwords and e-mail addresses. */
public class UserValidatorTest {

    @Test
    public void loginNeedsAThreeCharacterNameOfPlainCharactersAndAPassword() {
        // "a.b" is exactly three characters and passes, and letters, digits, underscore, hyphen
        // and dot are all accepted. Two characters, a space or an @ make the name invalid.
        assertEquals(ValidationCode.VALID, UserValidator.validateLogin("a.b", "x"));
        assertEquals(ValidationCode.VALID, UserValidator.validateLogin("Shark_Fan-9", "x"));
        assertEquals(ValidationCode.INVALID_USERNAME, UserValidator.validateLogin("ab", "x"));
        assertEquals(ValidationCode.INVALID_USERNAME, UserValidator.validateLogin("a b", "x"));
        assertEquals(ValidationCode.INVALID_USERNAME, UserValidator.validateLogin("hai@", "x"));
        assertEquals(ValidationCode.INVALID_PASSWORD, UserValidator.validateLogin("abc", ""));
    }

    @Test
    public void registrationChecksNamePasswordConfirmationThenEmail() {
        assertEquals(ValidationCode.VALID,
                UserValidator.validateRegistration("abc", "pw", "pw", "fin@sea.org"));
        // At registration an empty e-mail counts as valid.
        assertEquals(ValidationCode.VALID, UserValidator.validateRegistration("abc", "pw", "pw", ""));
        // This call breaks every rule, yet only the name, the first one checked, is reported.
        assertEquals(ValidationCode.INVALID_USERNAME,
                UserValidator.validateRegistration("ab", "", "x", "bad"));
        assertEquals(ValidationCode.INVALID_PASSWORD,
                UserValidator.validateRegistration("abc", "", "", "bad"));
        assertEquals(ValidationCode.INVALID_CONFIRMATION,
                UserValidator.validateRegistration("abc", "pw", "pW", "bad"));
        // "fin@sea" fails because its domain has no dot.
        assertEquals(ValidationCode.INVALID_EMAIL,
                UserValidator.validateRegistration("abc", "pw", "pw", "fin@sea"));
    }

    @Test
    public void emailNeedsOneAtAndADottedDomainWithoutEdgeDotsOrHyphens() {
        String[] good = { "a@b.co", "first.last@mail.sea.org", "x@a-b.io" };
        // Each bad address breaks one rule: no @, an undotted domain, a space, a dot at the edge
        // of the local part, a hyphen at the edge of a label, an empty label, or a second @.
        String[] bad = { "plain", "a@b", "a b@c.org", ".a@b.org", "a.@b.org", "a@-b.org", "a@b-.org",
                "a@b..org", "a@b@c.org" };
        for (String email : good) {
            // The address is passed as the assertion message so that a failure names it.
            assertEquals(email, true, UserValidator.isValidEmail(email));
        }
        for (String email : bad) {
            assertEquals(email, false, UserValidator.isValidEmail(email));
        }
    }
}
