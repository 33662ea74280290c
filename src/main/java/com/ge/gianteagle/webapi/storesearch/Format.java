package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about store format inside the search for stores result.
 */
public class Format {
    /**
     * Store format is read as a plain name string from the "Name" key.
     */
    @SerializedName(value = "Name")
    @Expose
    private String Name;

    public String getName() {
        return Name;
    }

}
