/*
 * Form validation helpers: one tests whether an EditText is blank, and one checks that a field and
 * its confirmation field agree while switching their valid and invalid indicators.
 */
package com.ge.gianteagle.utils;

import android.widget.EditText;

import com.ge.gianteagle.uicomponents.ValidationEditText;

/**
 * Contains utility methods for validating account information.
 */
public class AccountUtils {

    public static boolean isEmpty(EditText editText) {
        // Text is trimmed before the pattern requires at least one character, so input made only
        // of whitespace counts as empty.
        return !editText.getText().toString().trim().matches("^.{1,}+$");
    }

    /**
     * Returns true only when field matches its own pattern, confirmField has text and both texts
     * are equal; only then does confirmField show as valid. If field fails its pattern, it shows
     * invalid, and confirmField shows invalid only when it is non-empty. A valid field with an
     * empty confirmation returns false and leaves both indicators untouched.
     */
    public static boolean validateMatchingFields(ValidationEditText field,
            ValidationEditText confirmField) {
        boolean result = false;
        if (!field.matchesPattern()) {
            field.showInvalidIndicator();
            if (!confirmField.getEditText().getText().toString().equals("")) {
                confirmField.showInvalidIndicator();
            }
        } else if (!confirmField.getEditText().getText().toString().equals("")) {
            if (!confirmField.getEditText().getText().toString().equals("")) {
                if (!field.getEditText().getText().toString()
                        .equals(confirmField.getEditText().getText().toString())) {
                    confirmField.showInvalidIndicator();
                } else {
                    result = true;
                }
            }
        }
        if (result) {
            confirmField.showValidIndicator();
        }
        return result;
    }

}
