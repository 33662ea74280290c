/*
 * Pairs a state's abbreviation with its full name; both are plain read-write strings with no
 * checks on format or null.
 */
package com.ge.gianteagle.pojos;

public class State {

	private String abbreviation;
	private String name;

	public String getAbbreviation() {
		return this.abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
