package com.ge.gianteagle.webapi.stores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about the banner of the store
 */
public class StoreBanner {
    /**
     * Keys are lowercase here, unlike the capitalized keys of the storesearch Banner.
     */
    @SerializedName(value = "code")
    @Expose
    private String code;
    @SerializedName(value = "name")
    @Expose
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
