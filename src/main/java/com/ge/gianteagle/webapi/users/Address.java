/*
 * Gson model of a postal address with city, two street lines, a nested users State and a zip, each
 * mapped from a lowercase JSON key.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {
    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("lineOne")
    private String lineOne;

    @Expose
    @SerializedName("lineTwo")
    private String lineTwo;

    /**
     * A nested object rather than a string; Users.fillPojoUser checks it for null before reading
     * its abbreviation.
     */
    @Expose
    @SerializedName("state")
    private State state;

    @Expose
    @SerializedName("zip")
    private String zip;

    public String getLineTwo() {
        return lineTwo;
    }

    /**
     * The only setter here; the other fields are filled only by deserialization.
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getLineOne() {
        return lineOne;
    }

    public String getCity() {
        return city;
    }

    public State getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }
}
