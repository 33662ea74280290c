/*
 * Holds one sort option: the name shown in the menu, a numeric type that is compared with the
 * persisted choice, and an optional string resource for a status label.
 */
package com.ge.gianteagle.eOffer;

import com.ge.gianteagle.GEApplication;

public class EofferSort {

	private String name;
	private int type;
	private int labelResId;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	public void setLabelResId(int labelResId) {
		this.labelResId = labelResId;
	}

	/**
	 * A label resource of 0 or less, which is the value when setLabelResId was never called,
	 * yields an empty string.
	 */
	public String getDisplayName() {
		return labelResId > 0 ? GEApplication.getInstance().getString(
				labelResId) : "";
	}
}
