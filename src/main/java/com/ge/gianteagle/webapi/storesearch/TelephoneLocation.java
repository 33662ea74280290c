/*
 * Gson model carrying a single string from the JSON key "Item2", returned unchanged by getItem2.
 */
package com.ge.gianteagle.webapi.storesearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelephoneLocation {

    @Expose
    @SerializedName("Item2")
    private String Item2;

    public String getItem2() {

        return Item2;
    }
}
