package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class contains information about fuel prices inside the search for stores result.
 */
public class FuelInformation {
    /**
     * No default list, so this is null when the response has no "FuelPrices" key.
     */
    @Expose
    @SerializedName(value = "FuelPrices")
    private List<FuelPrice> FuelPrices;

    public List<FuelPrice> getFuelPrices() {
        return FuelPrices;
    }
}
