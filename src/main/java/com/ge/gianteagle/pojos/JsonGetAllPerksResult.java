/*
 * Maps one perks result from JSON through Gson, holding a list of FuelPerkDetails plus an id and a
 * value.
 */
package com.ge.gianteagle.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class JsonGetAllPerksResult {

    /**
     * Starts as an empty list, so getDetails stays non-null when the JSON has no details key. Gson
     * replaces the list when the key is present.
     */
    @SerializedName("details")
    @Expose
    private List<FuelPerkDetails> details = new ArrayList<FuelPerkDetails>();
    /**
     * The JSON key is "Id" with a capital I, so a lowercase "id" key does not fill this field.
     */
    @SerializedName("Id")
    @Expose
    private String Id;
    @SerializedName("value")
    @Expose
    private float value;

    /**
     * 
     * @return The details
     */
    public List<FuelPerkDetails> getDetails() {
        return details;
    }

    /**
     * 
     * @return The Id
     */
    public String getId() {
        return Id;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * 
     * @return The value
     */
    public float getValue() {
        return value;
    }

}
