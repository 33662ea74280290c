/*
 * Gson model wrapping one Provider object read from the JSON key "Provider".
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceProvider {

    @Expose
    @SerializedName("Provider")
    private Provider Provider;

    public Provider getProvider() {
        return Provider;
    }

}
