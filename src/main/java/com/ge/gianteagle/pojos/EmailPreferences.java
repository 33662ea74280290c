/*
 * Wraps an unsubscribe flag and a list of e-mail preferences.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;
import java.util.List;

public class EmailPreferences {
    private boolean isUnsubscribe;

    public void setUnsubscribe(boolean unsubscribe) {
        isUnsubscribe = unsubscribe;
    }

    public boolean isUnsubscribe() {
        return isUnsubscribe;
    }

    private List<EmailPreference> emailPreferences = new ArrayList<EmailPreference>();

    /**
     * Returns the live list, which is created empty with the object. There is no setter here, so
     * callers fill it by adding to this list.
     */
    public List<EmailPreference> getEmailPreferences() {
        return emailPreferences;
    }
}
