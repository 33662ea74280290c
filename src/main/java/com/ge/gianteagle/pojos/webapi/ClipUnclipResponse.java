/*
 * Maps a clip or unclip reply whose JSON holds a "results" object; getResults returns null if that
 * key is absent.
 */
package com.ge.gianteagle.pojos.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClipUnclipResponse {
    @Expose
    @SerializedName("results")
    private Results results;

    public Results getResults() {
        return results;
    }
}
