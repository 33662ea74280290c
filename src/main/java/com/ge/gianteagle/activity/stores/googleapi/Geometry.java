/*
 * Holds a geometry's Location, returned as-is by getLocation.
 */
package com.ge.gianteagle.activity.stores.googleapi;

public class Geometry {

	private Location location;

	/**
	 * 
	 * @return
	 *         The location
	 */
	public Location getLocation() {
		return location;
	}

}
