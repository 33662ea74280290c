/*
 * Write-only Gson model of an email preference using capitalised keys; User holds these in its
 * lstEmailPreferences list.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListEmailPreference {

    @Expose
    @SerializedName("OptionValue")
    private String optionValue;

    @Expose
    @SerializedName("Code")
    private int code;

    /**
     * Typed as Object, so its setter accepts any value and Gson serializes whatever was stored.
     */
    @Expose
    @SerializedName("DisplayName")
    private Object displayName;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDisplayName(Object displayName) {
        this.displayName = displayName;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }
}
