/*
 * Describes a size as a numerator, a denominator and a unit, stored through setters only.
 */
package com.ge.gianteagle.pojos;

public class Size {

	/**
	 * Boxed Integer, so an unset part stays null rather than 0.
	 */
	private Integer numerator;
	private String unit;
	private Integer denominator;
	
	public void setNumerator(Integer numerator) {
		this.numerator=numerator;
	}

	public void setUnit(String unit) {
		this.unit=unit;
	}

	public void setDenominator(Integer denominator) {
		this.denominator=denominator;
	}

}
