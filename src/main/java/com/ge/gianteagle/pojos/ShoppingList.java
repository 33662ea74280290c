/*
 * Models a named shopping list with an id, label, notes, a checked flag and its own list of items.
 * The item list is created with the object and is never reassigned, only refilled, so references
 * from getShoppingListItems stay valid.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;

public class ShoppingList {

	private String id;
	private String label;
	private ArrayList<ShoppingListItem> shoppingListItems = new ArrayList<ShoppingListItem>();
	private boolean checked = false;
	private String notes;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void replaceShoppingListItems(ArrayList<ShoppingListItem> items) {
		// The copy is needed when the caller passes this list's own items, as returned by
		// getShoppingListItems; without it the clear on the next line would empty the source and
		// leave the list empty.
		ArrayList<ShoppingListItem> copy = new ArrayList<ShoppingListItem>(items);
		shoppingListItems.clear();
		shoppingListItems.addAll(copy);
	}

	public void setChecked(boolean status) {
		this.checked = status;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Returns the live list, so caller changes alter this object.
	 */
	public ArrayList<ShoppingListItem> getShoppingListItems() {
		return shoppingListItems;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public boolean isChecked() {
		return checked;
	}

}
