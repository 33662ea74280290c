/*
 * Gson model of the e-Advantage offers answer, holding its list of offers.
 */
package com.ge.gianteagle.pojos.webapi.eadvantage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the e-Advantage offers request.
 */
public class EAdvantage {
    /**
     * Starts empty, so an answer without an offers key gives an empty list, not null.
     */
    @Expose
    @SerializedName("offers")
    private List<Result> offers = new ArrayList<>();

    public List<Result> getOffers() {
        return offers;
    }
}
