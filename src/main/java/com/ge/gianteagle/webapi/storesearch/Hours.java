package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class contains information about the holiday object in each store inside the search for stores result.
 */
public class Hours {
    /**
     * Key "Holiday" holds a list of Holidays entries, each wrapping one Holiday.
     */
    @Expose
    @SerializedName(value = "Holiday")
    private ArrayList<Holidays> Holiday;

    public ArrayList<Holidays> getHolidays() {
        return Holiday;
    }
}
