/*
 * Read-only display name and selected flag; there are no setters here, so they stay null and false
 * unless filled elsewhere.
 */
package com.ge.gianteagle.pojos;

public class FuelPreference {
    private String displayName;
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public String getDisplayName() {
        return displayName;
    }
}
