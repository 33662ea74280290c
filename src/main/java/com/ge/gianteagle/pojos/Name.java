package com.ge.gianteagle.pojos;

public class Name {
    private String last;
    /**
     * Typed Object, so it accepts any value. Only a setter is declared.
     */
    private Object full;
    private String first;

    public String getFirst() {
        return first;
    }

    public void setFull(Object full) {
        this.full = full;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

}
