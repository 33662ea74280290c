/*
 * Gson model of a salutation, first name and last name under lowercase keys. Users.fillPojoUser
 * copies all three and builds a full name as last name, a space, then first name.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact {

    @Expose
    @SerializedName("salutation")
    private String salutation;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    public String getSalutation() {
        return salutation;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
