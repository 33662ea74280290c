package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about about store banner.
 */
public class Banner {
    /**
     * Capitalized "Code" key, unlike the lowercase "code" in the stores StoreBanner.
     */
    @Expose
    @SerializedName(value = "Code")
    private String Code;

    public String getCode() {
        return Code;
    }
}
