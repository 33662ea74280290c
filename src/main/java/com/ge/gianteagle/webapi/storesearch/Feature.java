package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about feature of the parsed store.
 */
public class Feature {
    /**
     * Only the name of each feature is kept from the response.
     */
    @SerializedName(value = "Name")
    @Expose
    private String Name;

    public String getName() {
        return Name;
    }
}
