/*
 * Gson target for a store's postal address and position. The JSON keys mix cases: Zip, City, State
 * and Coordinates are capitalised, but lineOne and lineTwo are not. Gson matches keys
 * case-sensitively, so each name must match the response exactly.
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about the address of a particular store.
 */
public class Address {
    @Expose
    @SerializedName(value = "Zip")
    private String Zip;
    @Expose
    @SerializedName(value = "lineOne")
    private String lineOne;
    @Expose
    @SerializedName(value = "lineTwo")
    private String lineTwo;
    /**
     * The field has the same name as its type, which Java allows. getCoordinates returns this
     * nested object itself, so changes made through it affect this Address.
     */
    @Expose
    @SerializedName(value = "Coordinates")
    private Coordinates Coordinates;
    @Expose
    @SerializedName(value = "City")
    private String City;
    @Expose
    @SerializedName(value = "State")
    private State State;

    public String getLineTwo() {
        return lineTwo;
    }

    public String getLineOne() {
        return lineOne;
    }

    public String getCity() {
        return City;
    }

    public State getState() {
        return State;
    }

    public String getZip() {
        return Zip;
    }

    public Coordinates getCoordinates() {
        return Coordinates;
    }
}
