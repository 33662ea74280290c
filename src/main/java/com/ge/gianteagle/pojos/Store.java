/*
 * Holds a store's number object; nothing here assigns it, so it stays null unless filled by other
 * means.
 */
package com.ge.gianteagle.pojos;

public class Store {

	private StoreNumber number;

	public StoreNumber getNumber() {
		return number;
	}
}
