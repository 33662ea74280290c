/*
 * A list of UPC entries from the "results" key of a web API response.
 */
package com.ge.gianteagle.pojos.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UPCProductInfo extends WebAPIResponse {
    @Expose
    @SerializedName(value = "results")
    private List<UpcInfo> results = new ArrayList<UpcInfo>();

    public List<UpcInfo> getResults() {
        return results;
    }
}
