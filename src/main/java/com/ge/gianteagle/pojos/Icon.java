/*
 * Wraps a single uri string so it can pass through a Parcel, as EOffers does with writeValue and
 * readValue.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Icon implements Parcelable {

	private String uri;

	public Icon() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uri);
	}

	public static final Parcelable.Creator<Icon> CREATOR = new Parcelable.Creator<Icon>() {
		@Override
		public Icon createFromParcel(Parcel in) {
			return new Icon(in);
		}

		@Override
		public Icon[] newArray(int size) {
			return new Icon[size];
		}
	};

	/**
	 * Reads back the one string that writeToParcel wrote; a null uri comes back as null.
	 */
	private Icon(Parcel in) {
		uri = in.readString();
	}
}
