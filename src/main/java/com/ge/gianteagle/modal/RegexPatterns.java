/*
 * Exposes Android's built-in email address pattern as a shared constant.
 */
package com.ge.gianteagle.modal;

import android.util.Patterns;

import java.util.regex.Pattern;

public class RegexPatterns {

    public static final Pattern EMAIL_PATTERN = Patterns.EMAIL_ADDRESS;

}
