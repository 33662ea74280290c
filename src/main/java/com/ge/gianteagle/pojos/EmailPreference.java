/*
 * Holds one e-mail preference as a code, a display name and a selected flag. The accessors store
 * and return values unchanged, and the flag stays false until setSelected is called.
 */
package com.ge.gianteagle.pojos;

public class EmailPreference {
    private String code;
    private String displayName;
    private boolean isSelected;
    public void setCode(String code) {
        this.code = code;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getCode() {
        return code;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
