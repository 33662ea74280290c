package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about store name.
 */
public class LocationDetail {
    /**
     * Only the name is mapped from the "Location" object in Details.
     */
    @Expose
    @SerializedName(value = "Name")
    private String Name;

    public String getName() {
        return Name;
    }
}
