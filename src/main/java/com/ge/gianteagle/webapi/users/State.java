/*
 * Gson model holding a state abbreviation from the lowercase JSON key "abbreviation".
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class State {
    @Expose
    @SerializedName("abbreviation")
    private String abbreviation;

    public String getAbbreviation() {
      return abbreviation;
    }
}
