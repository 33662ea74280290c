/*
 * Mutable contact record holding an address, a name, a salutation, an email, phone numbers and an
 * SMS opt-in flag.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;
import java.util.List;

public class Contact {

    private Address address;

    private Name name;

    private String salutation, email;

    /**
     * Starts as an empty list and has no setter, so a newly built Contact returns an empty list
     * rather than null. The getter returns this list itself, so callers add numbers through it.
     */
    private List<PhoneNumber> telephoneNumbers = new ArrayList<PhoneNumber>();

    /**
     * Defaults to false until set.
     */
    private boolean smsOptInOut;

    public String getSalutation() {
        return salutation;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setSmsOptInOut(boolean smsOptInOut) {
        this.smsOptInOut = smsOptInOut;
    }

    public Name getName() {
        return this.name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Address getAddress() {
        return this.address;
    }

    public String getEmail() {
        return this.email;
    }

    public boolean isSmsOptInOut() {
        return this.smsOptInOut;
    }

    public List<PhoneNumber> getTelephoneNumbers() {
        return this.telephoneNumbers;
    }

}
