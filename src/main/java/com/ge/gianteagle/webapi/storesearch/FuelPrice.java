package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about each fuelprice of the store inside the search for stores result.
 */
public class FuelPrice {
    @Expose
    @SerializedName(value = "Description")
    private String Description;

    /**
     * Price arrives as a nested object, not a bare number, so read it through
     * getPrice().getValue().
     */
    @Expose
    @SerializedName(value = "Price")
    private Price Price;

    public String getDescription() {
        return Description;
    }

    public Price getPrice() {
        return Price;
    }
}
