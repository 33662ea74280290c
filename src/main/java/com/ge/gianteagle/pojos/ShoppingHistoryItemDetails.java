/*
 * Holds one purchased product from shopping history: its code, price and description as strings,
 * plus a checked flag. Price stays text, so any arithmetic needs parsing by the caller.
 */
package com.ge.gianteagle.pojos;

public class ShoppingHistoryItemDetails {

	private String ProductCode;
	private String Price;
	private String Description;
	/**
	 * Starts false and changes only through setChecked.
	 */
	private boolean checked =false;
	
	
	public String getDescription() {
		return Description;
	}
	
	public void setDescription(String description) {
		Description = description;
	}
	public void setChecked(boolean status) {
		this.checked=status;
	}
	
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
	public String getProductCode() {
		return ProductCode;
	}
	public void setProductCode(String productCode) {
		ProductCode = productCode;
	}
	
	public boolean isChecked(){
		return checked;
	}
	
}
