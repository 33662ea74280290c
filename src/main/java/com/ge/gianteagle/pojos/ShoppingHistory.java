/*
 * Holds one shopping transaction: store name, date, savings and total as strings, plus a list of
 * item details.
 */
package com.ge.gianteagle.pojos;

import com.ge.gianteagle.utils.DateUtility;

import java.util.ArrayList;
import java.util.List;

public class ShoppingHistory {

	private String storeName;
	private String transactionDate;
	private String transactionSavings;
	private String transactionTotal;
	/**
	 * Starts empty. setDetails replaces the list reference, and getDetails returns that reference
	 * directly.
	 */
	private List<ShoppingHistoryItemDetails> details = new ArrayList<ShoppingHistoryItemDetails>();

	public List<ShoppingHistoryItemDetails> getDetails() {
		return details;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public void setDetails(
			List<ShoppingHistoryItemDetails> details) {
		this.details = details;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	/**
	 * Returns null when no date was set. Otherwise the raw string goes to
	 * DateUtility.jsonDateToString, which does the conversion.
	 */
	public String getFormattedTransactionDate() {
		return (transactionDate != null) ? DateUtility.jsonDateToString(transactionDate) : null;
	}

	public void setTransactionSavings(String transactionSavings) {
		this.transactionSavings = transactionSavings;
	}

	/**
	 * Savings and total come back exactly as set, with no number parsing here.
	 */
	public String getTransactionSavings() {
		return this.transactionSavings;
	}

	public void setTransactionTotal(String transactionTotal) {
		this.transactionTotal = transactionTotal;
	}

	public String getTransactionTotal() {
		return this.transactionTotal;
	}
}
