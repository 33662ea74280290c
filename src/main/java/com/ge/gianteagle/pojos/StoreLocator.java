/*
 * Holds a list of store and distance pairs; the list has no initializer, so it is null until
 * filled.
 */
package com.ge.gianteagle.pojos;

import java.util.List;

public class StoreLocator {
	private List<StoreAndDistance> stores;

	public List<StoreAndDistance> getStores() {
		return stores;
	}
}
