package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This class contains information about the lineOfBusiness object inside stores retrieved in the search for stores result.
 */
public class LineOfBusiness {
    @SerializedName(value = "Name")
    @Expose
    private String Name;
    /**
     * Starts as an empty list, so getHours() is non-null when the response omits the key.
     */
    @SerializedName(value = "Hours")
    @Expose
    private ArrayList<Hour> Hours = new ArrayList<Hour>();

    public String getName() {
        return Name;
    }

    public ArrayList<Hour> getHours() {
        return Hours;
    }
}
