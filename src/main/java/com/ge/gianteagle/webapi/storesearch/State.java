/*
 * Gson model holding one string from the capitalised JSON key "Abbreviation", returned unchanged
 * by its getter.
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {

    @Expose
    @SerializedName("Abbreviation")
    private String Abbreviation;

    public String getAbbreviation() {

        return Abbreviation;
    }
}
