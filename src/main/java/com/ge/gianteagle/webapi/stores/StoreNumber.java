package com.ge.gianteagle.webapi.stores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about the number of the store
 */
public class StoreNumber {
    /**
     * Primitive int, so a missing "value" key leaves 0.
     */
    @SerializedName(value = "value")
    @Expose
    private int value;

    public int getValue() {
        return value;
    }
}
