package com.ge.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A plain text response, which RequestFromWebService wraps as {"result": ...} for model type 0.
 */
public class Result {

    @Expose
    @SerializedName("result")
    private String message;

    public String getMessage() {
        return message;
    }
}
