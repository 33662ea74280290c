package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about name object inside the search for stores result.
 */
public class Name {
    /**
     * Holds only the "Full" form of the name from the response.
     */
    @Expose
    @SerializedName(value = "Full")
    private String Full;

    public String getFull() {
        return Full;
    }
}
