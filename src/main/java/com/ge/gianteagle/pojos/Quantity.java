/*
 * Holds a numerator, a denominator and a unit. The numbers are boxed Integers, so each can be
 * null.
 */
package com.ge.gianteagle.pojos;

public class Quantity {
    private Integer denominator;
    private Integer numerator;
    private String unit;

    public Integer getNumerator() {
        return numerator;
    }

    public void setNumerator(Integer numerator) {
        this.numerator = numerator;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * denominator and unit have setters only; getNumerator is the only getter.
     */
    public void setDenominator(Integer denominator) {
        this.denominator = denominator;
    }
}
