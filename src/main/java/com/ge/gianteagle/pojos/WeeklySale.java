/*
 * Wraps a circular; the field is read-only here and stays null until filled by other means.
 */
package com.ge.gianteagle.pojos;

public class WeeklySale {

	private Circular circular;

	public Circular getCircular() {
		return circular;
	}

}
