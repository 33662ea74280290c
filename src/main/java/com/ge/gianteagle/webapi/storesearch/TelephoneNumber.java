/*
 * Read-only Gson model of a phone entry: a display string from "DisplayNumber" and a nested
 * TelephoneLocation from the lowercase key "location".
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelephoneNumber {

    @Expose
    @SerializedName("DisplayNumber")
    private String DisplayNumber;
    @Expose
    @SerializedName("location")
    private TelephoneLocation location;

    public String getDisplayNumber() {

        return DisplayNumber;
    }

    public TelephoneLocation getLocation() {
        return location;
    }
}
