/*
 * Carries one enrollment flag, which is read-only here and false unless filled by other means.
 */
package com.ge.gianteagle.pojos.webapi;

public class EnrollmentUpdate {
    private boolean CurrentlyEnrolled;

    public boolean isCurrentlyEnrolled() {
        return CurrentlyEnrolled;
    }
}
