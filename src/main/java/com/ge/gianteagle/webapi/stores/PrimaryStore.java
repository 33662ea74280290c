/*
 * Gson target for a store record read from lower-camel JSON keys, with nested StoreNumber,
 * StoreBanner and per-day HoursOfOperation objects.
 */
package com.ge.gianteagle.webapi.stores;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains information about the primary store
 */
public class PrimaryStore {

    @Expose
    @SerializedName(value = "id")
    private String id;
    @Expose
    @SerializedName(value = "name")
    private String name;
    @Expose
    @SerializedName(value = "number")
    private StoreNumber number;
    /**
     * Starts as an empty list, so a response without this key gives an empty list rather than
     * null. The hoursOfOperation list below works the same way.
     */
    @Expose
    @SerializedName(value = "telephoneNumbers")
    private List<Object> telephoneNumbers = new ArrayList<>();
    @Expose
    @SerializedName(value = "banner")
    private StoreBanner banner;
    @Expose
    @SerializedName(value = "hoursOfOperation")
    private List<HoursOfOperation> hoursOfOperation = new ArrayList<>();

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }

    public StoreNumber getNumber() {
        return number;
    }

    public StoreBanner getBanner() {
        return banner;
    }
}
