/*
 * Write-only Gson model of a phone number split into area code, prefix, number, extension and
 * label under capitalised keys; User keeps a list of these.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListTelephoneNumber {
    @Expose
    @SerializedName("Number")
    private String Number;

    @Expose
    @SerializedName("Prefix")
    private String Prefix;

    @Expose
    @SerializedName("Label")
    private String Label;

    /**
     * The read-side users.TelephoneNumber carries no extension, so this value has no counterpart
     * there.
     */
    @Expose
    @SerializedName("Extension")
    private String Extension;

    @Expose
    @SerializedName("AreaCode")
    private String AreaCode;

    public void setLabel(String label) {
        Label = label;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    public void setNumber(String number) {
        Number = number;
    }

    public void setExtension(String extension) {
        Extension = extension;
    }
}
