/*
 * Maps a JSON reply whose "results" array holds offers; the list starts empty, and getResults
 * returns it live rather than as a copy.
 */
package com.ge.gianteagle.pojos.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EofferResults {
    @Expose
    @SerializedName("results")
    private List<Eoffers> results = new ArrayList<>();

    public List<Eoffers> getResults() {
        return results;
    }
}
