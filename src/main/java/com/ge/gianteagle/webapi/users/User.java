/*
 * Outgoing Gson model of a user account: names, email, password, birth date, banner code, flat
 * address strings, SMS and email opt-in flags, plus lists of ListTelephoneNumber and
 * ListEmailPreference. Scalar fields are filled through setters, while the two lists are exposed
 * by getters so callers append to them directly. Unlike users.Address, state, city and zip are
 * plain strings here.
 */
package com.ge.gianteagle.webapi.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class User {

    @Expose
    @SerializedName("BannerCode")
    private String bannerCode;

    @Expose
    @SerializedName("State")
    private String state;

    @Expose
    @SerializedName("FirstName")
    private String firstName;

    /**
     * Starts as an empty list, so callers can append right after construction. The getter returns
     * this list itself, not a copy.
     */
    @Expose
    @SerializedName("lstTelephoneNumbers")
    private List<ListTelephoneNumber> lstTelephoneNumbers = new ArrayList<>();

    @Expose
    @SerializedName("BirthDate")
    private String birthDate;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("LastName")
    private String lastName;

    /**
     * Serialized under a lowercase key, while most keys in this class are capitalised.
     */
    @Expose
    @SerializedName("smsOptInOut")
    private boolean smsOptInOut;

    @Expose
    @SerializedName("Password")
    private String password;

    /**
     * Starts empty and is returned by reference, just like the telephone list.
     */
    @Expose
    @SerializedName("lstEmailPreferences")
    private List<ListEmailPreference> lstEmailPreferences = new ArrayList<>();

    @Expose
    @SerializedName("IsEmailPreference")
    private boolean isEmailPreference;

    @Expose
    @SerializedName("AddressLine1")
    private String addressLine1;

    @Expose
    @SerializedName("ZipCode")
    private String zipCode;

    @Expose
    @SerializedName("City")
    private String city;

    /**
     * Typed as Object, matching setAddressLine2, so any value can be stored and serialized.
     */
    @Expose
    @SerializedName("AddressLine2")
    private Object addressLine2;


    public List<ListEmailPreference> getLstEmailPreferences() {
        return lstEmailPreferences;
    }

    public void setAddressLine2(Object addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSmsOptInOut(boolean smsOptInOut) {
        this.smsOptInOut = smsOptInOut;
    }

    public List<ListTelephoneNumber> getLstTelephoneNumbers() {
        return lstTelephoneNumbers;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The setter name drops the field's "is" prefix but assigns isEmailPreference.
     */
    public void setEmailPreference(boolean emailPreference) {
        isEmailPreference = emailPreference;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setBannerCode(String bannerCode) {
        this.bannerCode = bannerCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
