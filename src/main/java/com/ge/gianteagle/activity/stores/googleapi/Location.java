package com.ge.gianteagle.activity.stores.googleapi;

/**
 * Boxed Float coordinates, so either value may be null when absent.
 */
public class Location {
	private Float lat;
	private Float lng;

	/**
	 * 
	 * @return
	 *         The lat
	 */
	public Float getLat() {
		return lat;
	}

	/**
	 * 
	 * @return
	 *         The lng
	 */
	public Float getLng() {
		return lng;
	}

}
