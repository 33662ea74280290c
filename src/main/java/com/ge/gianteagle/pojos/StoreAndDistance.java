/*
 * Pairs a store with a distance; both are read-only here and default to null and 0.0.
 */
package com.ge.gianteagle.pojos;

public class StoreAndDistance {
	private Store store;
	private double distance;

	public Store getStore() {
		return store;
	}

	public double getDistance() {
		return distance;
	}
}
