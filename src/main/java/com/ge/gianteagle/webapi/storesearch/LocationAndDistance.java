package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about location and distance inside stores retrieved in the search for stores result.
 */
public class LocationAndDistance {
    /**
     * Primitive double: an absent key reads as 0.0, the same as a store at zero distance.
     */
    @Expose
    @SerializedName(value = "Distance")
    private double Distance;
    @Expose
    @SerializedName(value = "Location")
    private Location Location;

    public Location getLocation() {
        return Location;
    }

    public double getDistance() {
        return Distance;
    }
}
