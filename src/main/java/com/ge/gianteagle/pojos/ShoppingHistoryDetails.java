/*
 * Wraps a list of ShoppingHistory entries that starts empty.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;

public class ShoppingHistoryDetails {

	private ArrayList<ShoppingHistory> shoppingHistoryList = new ArrayList<ShoppingHistory>();

	public ArrayList<ShoppingHistory> getShoppingHistoryList() {
		return shoppingHistoryList;
	}

	/**
	 * Replaces the list outright. The getter returns this same list, so edits made by callers show
	 * up here.
	 */
	public void setShoppingHistoryList(
			ArrayList<ShoppingHistory> shoppingHistoryList) {
		this.shoppingHistoryList = shoppingHistoryList;
	}

}
