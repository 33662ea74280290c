/*
 * Gson target that groups the fuel, location, manager and format objects of a search result. Each
 * getter returns the nested object as parsed, or null when its key was absent.
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about details of stores retrieved from search.
 */
public class Details {
    /**
     * Each field here has the same name as its type. Java tells them apart by context, and the
     * getter names can differ, as with getFuelInfo.
     */
    @Expose
    @SerializedName(value = "FuelInformation")
    private FuelInformation FuelInformation;
    @Expose
    @SerializedName(value = "Location")
    private LocationDetail Location;
    @Expose
    @SerializedName(value = "Manager")
    private Manager Manager;
    @Expose
    @SerializedName(value = "Format")
    private Format Format;

    public FuelInformation getFuelInfo() {
        return FuelInformation;
    }

    public LocationDetail getLocation() {
        return Location;
    }

    public Manager getManager() {
        return Manager;
    }

    public Format getFormat() {
        return Format;
    }
}
