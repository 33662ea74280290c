/*
 * Carries one shopping-list entry: product identity, text fields, promotion, quantity, size,
 * offers, an in-cart flag and an ordinal. Fields are set one by one through setters, and several
 * of them, such as brand, description and size, have no getter here.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;

public class ShoppingListItem {

	private String productCode;
	private String id;
	private String name;
	private String description;
	private String brand;
	private Promotion promotion;
	private Quantity quantity;
	private String notes;
	private Size size;
	private boolean inCart;
	/**
	 * This field has no initializer, so getOffers returns null until setOffers is called.
	 * setOffers stores the caller's list reference as given.
	 */
	private ArrayList<Offer> offers;
	/**
	 * Defaults to 0 when never set, just as inCart defaults to false.
	 */
	private int ordinal;

	public String getProductCode() {
		return productCode;
	}

	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	public void setPromotion(Promotion promotion) {
		this.promotion = promotion;
	}

	public void setQuantity(Quantity quantity) {
		this.quantity = quantity;
	}

	public void setSize(Size size) {
		this.size = size;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setOffers(ArrayList<Offer> offers) {
		this.offers = offers;
	}

	public void setInCart(boolean status) {
		this.inCart = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Offer> getOffers() {
		return offers;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isInCart() {
		return inCart;
	}

	public Quantity getQuantity() {
		return quantity;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	public String getNotes() {
		return notes;
	}

}
