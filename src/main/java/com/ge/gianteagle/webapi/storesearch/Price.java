package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about the price object inside the search for stores result.
 */
public class Price {
    /**
     * Primitive double, so a missing "Value" key reads as 0.0.
     */
    @Expose
    @SerializedName(value = "Value")
    private double Value;

    public double getValue() {
        return Value;
    }
}
