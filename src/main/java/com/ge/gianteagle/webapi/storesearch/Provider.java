package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about the service provider of the store.
 */
public class Provider {
    /**
     * Only the provider name is mapped from the response.
     */
    @Expose
    @SerializedName(value = "Name")
    private String Name;

    public String getName() {
        return Name;
    }
}
