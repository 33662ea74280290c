package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about store number inside the search for stores result.
 */
public class Number {
    /**
     * Key "base" is lowercase while "Value" is capitalized; both must match the response exactly.
     */
    @Expose
    @SerializedName(value = "base")
    private int base;
    @Expose
    @SerializedName(value = "Value")
    private int Value;

    public int getBase() {
        return base;
    }

    public int getValue() {
        return Value;
    }
}
