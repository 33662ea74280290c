/*
 * Gson model pairing a users Contact with a birth date string.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Profile {

    @Expose
    @SerializedName("contact")
    private Contact contact;

    /**
     * Users.fillPojoUser converts this only when it contains 'T', keeping the text before it.
     */
    @Expose
    @SerializedName("birthDate")
    private String birthDate;


    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthDate() {
        return birthDate;
    }
}
