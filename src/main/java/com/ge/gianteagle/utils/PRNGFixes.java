package com.ge.gianteagle.utils;

/**
 * Fixes for the SecureRandom seeding of old Android releases.
 */
public final class PRNGFixes {

    private PRNGFixes() {
    }

    /**
     * The fix targets Android 4.1-4.3 (API 16-18) only, below the app's minSdkVersion 19, so this
     * does nothing.
     */
    public static void apply() {
    }
}
