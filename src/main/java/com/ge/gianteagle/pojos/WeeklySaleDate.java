/*
 * Holds a weekly sale's date strings and orders instances by the date field. Comparable is used in
 * its raw form, so compareTo accepts any Object and casts it.
 */
package com.ge.gianteagle.pojos;

public class WeeklySaleDate implements Comparable  {
	
	private String date;
	private String startOnDate;
	private String endsOnDate;
	private String validaDates;

	/**
	 * Compares the strings character by character, so the order is chronological only if the date
	 * format sorts that way. A null date on either side throws NullPointerException.
	 */
	public int compareByDate(WeeklySaleDate anotherWeeklySaleDate) {
		return this.getDate().compareTo(anotherWeeklySaleDate.getDate());
	}

	public String getDate() {
		return this.date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartOnDate() {
		return this.startOnDate;
	}

	public void setStartOnDate(String startOnDate) {
		this.startOnDate = startOnDate;
	}

	public String getEndsOnDate() {
		return this.endsOnDate;
	}

	public void setEndsOnDate(String endsOnDate) {
		this.endsOnDate = endsOnDate;
	}

	@Override
	public int compareTo(Object anotherWeeklySaleDate) {
		// Passing anything other than a WeeklySaleDate throws ClassCastException.
		return this.compareByDate((WeeklySaleDate)anotherWeeklySaleDate);
	}

	public String getValidaDates() {
		return validaDates;
	}

	public void setValidaDates(String validaDates) {
		this.validaDates = validaDates;
	}

}
