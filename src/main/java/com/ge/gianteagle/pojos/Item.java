/*
 * Describes one item with a name, count, price, product code, offer id, checked flag and attached
 * Promotion, all set through plain setters with no checks.
 */
package com.ge.gianteagle.pojos;

public class Item {
    /**
     * name, price and offerId start null until set.
     */
    private String name;
    /**
     * Starts at 1, so an item that never gets setItemCount counts as one.
     */
    private int itemCount = 1;
    private String price;
    /**
     * Starts as an empty string, so getProductCode returns null only after setProductCode(null).
     */
    private String productCode = "";
    private String offerId;
	private boolean checked = false;
	/**
	 * Each Item gets its own Promotion carrying Promotion's starting values, so getPromotion is
	 * non-null until setPromotion(null) is called.
	 */
	private Promotion promotion = new Promotion();

    public String getName() {
        return name;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setChecked(boolean checked){
		this.checked = checked;
	}
	
    public int getItemCount() {
        return itemCount;
    }

    public void setName(String name) {
        this.name = name;
    }

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public boolean isChecked(){
		return checked;
	}
	
    public String getProductCode() {
        return productCode;
    }
    
    public Promotion getPromotion() {
		return promotion;
	}

}
