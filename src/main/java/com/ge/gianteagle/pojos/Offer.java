/*
 * Holds an offer's id, start and end dates, amount and name as strings. The only way to read any
 * of them is getFormattedEndOn.
 */
package com.ge.gianteagle.pojos;

import com.ge.gianteagle.utils.DateUtility;

public class Offer {
	private String endOn;
	private String amount;
	private String id;
	private String startOn;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public void setStartOn(String startOn) {
		this.startOn = startOn;
	}
	public void setEndOn(String endOn) {
		this.endOn = endOn;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Passes endOn unchanged to DateUtility.isoToUsDate, which does the formatting. endOn is null
	 * if setEndOn was never called.
	 */
	public String getFormattedEndOn() {
		return DateUtility.isoToUsDate(endOn);
	}

}
