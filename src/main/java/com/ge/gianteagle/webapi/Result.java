package com.ge.gianteagle.webapi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class is used to parse the results.
 */
public class Result {
    @Expose
    @SerializedName("results")
    private boolean results;
    private  String message;

    public boolean getResults() {
        return results;
    }
    public String getMessage(){
        return message;
    }
}
