/*
 * Gson target for a store's latitude and longitude, read from capitalised keys. If a key is
 * missing, that value stays at 0.0.
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about store location coordinates.
 */
public class Coordinates {
    @Expose
    @SerializedName("Latitude")
    private double Latitude;
    @Expose
    @SerializedName(value = "Longitude")
    private double Longitude;

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
