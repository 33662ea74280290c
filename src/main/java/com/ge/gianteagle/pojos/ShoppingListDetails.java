/*
 * Wraps a list of shopping lists; the getter returns the live list, which starts empty.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListDetails {

	private List<ShoppingList> shoppingLists = new ArrayList<ShoppingList>();

	public List<ShoppingList> getShoppingLists() {
		return shoppingLists;
	}

}
