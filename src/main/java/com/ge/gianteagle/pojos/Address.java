/*
 * Mutable holder for a postal address: a State object plus city, zip and two street lines. Each is
 * read and written through plain accessors that do no validation, so any field may be null.
 */
package com.ge.gianteagle.pojos;

public class Address {

    private State state;

    private String city,zip,lineOne,lineTwo;

    public String getLineOne() {
        return lineOne;
    }

    public void setState(final State state) {
        this.state = state;
    }

    public void setLineOne(String lineOne) {
        this.lineOne = lineOne;
    }

    public String getLineTwo() {
        return lineTwo;
    }

    public void setLineTwo(String lineTwo) {
        this.lineTwo = lineTwo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public State getState() {
        return this.state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getZip() {
        return this.zip;
    }

}
