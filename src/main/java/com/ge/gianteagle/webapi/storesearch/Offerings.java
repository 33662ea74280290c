/*
 * Gson target for what a store offers: service providers, lines of business with their hours, and
 * features, each read as a list from its own key.
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class contains information about the offerings object in stores retrieved from the search.
 */
public class Offerings {
    /**
     * The key ServiceProvider is singular but holds a list. These lists have no initial value, so
     * a missing key makes the getter return null rather than an empty list.
     */
    @Expose
    @SerializedName(value = "ServiceProvider")
    private List<ServiceProvider> ServiceProvider;
    @Expose
    @SerializedName(value = "LineOfBusinesses")
    private List<LineOfBusiness> LineOfBusinesses;
    @Expose
    @SerializedName(value = "Features")
    private List<Feature> Features;

    public List<ServiceProvider> getServiceProviders() {
        return ServiceProvider;
    }

    public List<Feature> getFeatures() {
        return Features;
    }

    public List<LineOfBusiness> getLinesOfBusiness() {
        return LineOfBusinesses;
    }
}
