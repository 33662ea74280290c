package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about store Manager.
 */
public class Manager {
    /**
     * Name is a nested object; read the full name through getName().getFull().
     */
    @Expose
    @SerializedName(value = "Name")
    private Name Name;

    public Name getName() {
        return Name;
    }

}
