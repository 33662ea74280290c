/*
 * Gson model of one email preference: a string option value, an integer code and a display name,
 * all read-only.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailPreference {
    @Expose
    @SerializedName("optionValue")
    private String optionValue;

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("displayName")
    private String displayName;

    public String getOptionValue() {
        return optionValue;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Matches "true" case-insensitively, so "TRUE" gives true; optionValue must be non-null, since
     * equalsIgnoreCase is called on it.
     */
    public boolean isOptionValueTrue() {
        return optionValue.equalsIgnoreCase("true");
    }
}
