/*
 * Maps one JSON entry with Gson. Each field reads the key named in @SerializedName, and @Expose
 * keeps the field in when Gson is set to skip unmarked fields.
 */
package com.ge.gianteagle.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FuelPerkDetails {

	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("value")
	@Expose
	private float value;
	@SerializedName("dateTime")
	@Expose
	private String dateTime;
	@SerializedName("week")
	@Expose
	private int week;

	/**
	 * 
	 * @return The name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Lets callers replace the parsed value after Gson has filled it.
	 */
	public void setValue(float value) {
		this.value = value;
	}

	/**
	 * 
	 * @return The value
	 */
	public float getValue() {
		return value;
	}

	/**
	 * 
	 * @return The dateTime
	 */
	public String getDateTime() {
		return dateTime;
	}

	/**
	 * 
	 * @return The week
	 */
	public int getWeek() {
		try {
			@SuppressWarnings("unused")
			Integer res = week;
		} catch(NumberFormatException nfe) {
		}
		
		// Returns the week field as Gson set it, or 0 when the JSON had no week key.
		return week;
	}

}
