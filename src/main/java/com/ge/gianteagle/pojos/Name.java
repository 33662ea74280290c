/*
 * Holds a first, last and full name. getFirstName and getLastName read the fields first and last,
 * while full is an Object that can only be set.
 */
package com.ge.gianteagle.pojos;

public class Name {
    private String last;
    private Object full;
    private String first;

    public String getFirstName() {
        return first;
    }

    public void setFull(Object full) {
        this.full = full;
    }

    public void setFirstName(String first) {
        this.first = first;
    }

    public String getLastName() {
        return last;
    }

    public void setLastName(String last) {
        this.last = last;
    }

}
