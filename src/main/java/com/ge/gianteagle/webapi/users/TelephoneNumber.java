/*
 * Read-only Gson model of a phone number as area code, prefix, number and label strings.
 * Users.fillPojoUser and fillPojoPhones copy each field into a pojos PhoneNumber. It has no
 * extension field.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TelephoneNumber {

    @Expose
    @SerializedName("areaCode")
    private String areaCode;

    @Expose
    @SerializedName("prefix")
    private String prefix;

    @Expose
    @SerializedName("number")
    private String number;

    @Expose
    @SerializedName("label")
    private String label;

    public String getLabel() {
        return label;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getNumber() {
        return number;
    }
}
