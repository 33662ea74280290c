/*
 * Gson target for one store in a search result: its id, name, number, banner, address, phone
 * numbers, details, per-day hours, offerings and holiday hours. Each comes from a capitalised key
 * into its own nested type. The getters return the parsed objects themselves, so changes made
 * through them alter this Location.
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains information about store location information inside the search for stored result.
 */
public class Location {
    @Expose
    @SerializedName(value = "Id")
    private String Id;
    @Expose
    @SerializedName(value = "Name")
    private String Name;
    /**
     * In this package, Number refers to the package's own Number class, because a type in the same
     * package takes precedence over java.lang.Number.
     */
    @Expose
    @SerializedName(value = "Number")
    private Number Number;
    @Expose
    @SerializedName(value = "Banner")
    private Banner Banner;
    @Expose
    @SerializedName(value = "Address")
    private Address Address;
    /**
     * Starts empty, so a result without this key gives an empty list rather than null. The
     * HoursOfOperation list below works the same way.
     */
    @Expose
    @SerializedName(value = "TelephoneNumbers")
    private List<TelephoneNumber> TelephoneNumbers = new ArrayList<>();
    @Expose
    @SerializedName(value = "Details")
    private Details Details;
    @Expose
    @SerializedName(value = "HoursOfOperation")
    private ArrayList<HoursOfOperation> HoursOfOperation = new ArrayList<HoursOfOperation>();
    @Expose
    @SerializedName(value = "Offerings")
    private Offerings Offerings;
    @Expose
    @SerializedName(value = "Hours")
    private Hours Hours;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public Number getNumber() {
        return Number;
    }

    public Address getAddress() {
        return Address;
    }

    public Banner getBanner() {
        return Banner;
    }

    public List<TelephoneNumber> getTelephoneNumbers() {
        return TelephoneNumbers;
    }

    public Details getDetails() {
        return Details;
    }

    public ArrayList<HoursOfOperation> getHoursOfOperation() {
        return HoursOfOperation;
    }

    /**
     * getBusinessInfo returns the Offerings object and getHolidayHours returns the Hours object.
     * The getter names differ from the JSON keys they come from.
     */
    public Offerings getBusinessInfo() {
        return Offerings;
    }

    public Hours getHolidayHours() {
        return Hours;
    }
}
