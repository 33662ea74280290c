/*
 * Holds two strings, offers and productCode, and writes them to a Parcel in that order.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Items implements Parcelable {

	private String offers;

	private String productCode;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(offers);
		dest.writeString(productCode);
	}

	public static final Parcelable.Creator<Items> CREATOR = new Parcelable.Creator<Items>() {
		@Override
		public Items createFromParcel(Parcel in) {
			return new Items(in);
		}

		@Override
		public Items[] newArray(int size) {
			return new Items[size];
		}
	};

	/**
	 * The only constructor is private and reads from a Parcel, so code outside this class gets
	 * instances through CREATOR. The read order matches writeToParcel.
	 */
	private Items(Parcel in) {
		offers = in.readString();
		productCode = in.readString();
	}
}
