package com.ge.webservices.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error carried by a web API response: the "error" field of an OAuth token reply (for example
 * "invalid_grant"), or the failure text that RequestFromWebService wraps as {"error": ...}.
 */
public class ErrorInfo {

    @Expose
    @SerializedName("error")
    private String error;

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return getError();
    }

    public String getMessage() {
        return getError();
    }
}
