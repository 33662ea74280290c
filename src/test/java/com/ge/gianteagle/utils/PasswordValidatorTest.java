/*
 * Exercises the validator's result codes one rule at a time, and its input filter against typed
 * text.
 */
package com.ge.gianteagle.utils;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password rules behind registration and change password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {

    @Test
    public void validatePasswordsAppliesTheRulesInOrder() {
        // Surrounding spaces on the confirmation still match, and a new password of only spaces
        // counts as blank.
        assertEquals(PasswordValidator.RESULT_OK, PasswordValidator.validatePasswords("Secret123", " Secret123 "));
        assertEquals(PasswordValidator.RESULT_BLANK_NEW_PASSWORD, PasswordValidator.validatePasswords("  ", "Secret123"));
        assertEquals(PasswordValidator.RESULT_BLANK_CONFIRM_PASSWORD, PasswordValidator.validatePasswords("Secret123", ""));
        assertEquals(PasswordValidator.RESULT_NOT_EQUAL, PasswordValidator.validatePasswords("Secret123", "Secret124"));
        // Sec1 fails on length before any character check; secret123 is long enough and matches,
        // yet differs from the accepted Secret123 only in case and gets the not-alphanumeric code.
        assertEquals(PasswordValidator.RESULT_PASSWORD_TOO_SHORT, PasswordValidator.validatePasswords("Sec1", "Sec1"));
        assertEquals(PasswordValidator.RESULT_PASSWORD_NOT_ALPHANUMERIC, PasswordValidator.validatePasswords("secret123", "secret123"));
    }

    @Test
    public void passwordInputFilterDropsCharactersOutsideTheAllowedSet() {
        SpannableStringBuilder typed = new SpannableStringBuilder("ab c");
        // Source text with a space comes back as an empty string, dropping all of it; a null
        // result means the source is accepted as typed.
        CharSequence kept = PasswordValidator.passwordInputFilter().filter("ab c", 0, 4, new SpannableStringBuilder(), 0, 0);
        assertEquals("", kept.toString());
        assertEquals(null, PasswordValidator.passwordInputFilter().filter("ab", 0, 2, typed, 0, 0));
    }
}
