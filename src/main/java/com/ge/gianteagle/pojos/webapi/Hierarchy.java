/*
 * A single first-level category parsed from JSON by Gson. It is Parcelable so that Eoffers can
 * write it into its own parcel.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hierarchy implements Parcelable{
	@Expose
	@SerializedName(value = "categoryLevel1")
	private String categoryLevel1;

	public Hierarchy() {}

	protected Hierarchy (Parcel in) {
		// Reads the one string that writeToParcel writes, and the two must stay in step.
		categoryLevel1 = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categoryLevel1);
	}

	/**
	 * Rebuilds a Hierarchy through the Parcel constructor; newArray returns an array of nulls.
	 */
	public static final Parcelable.Creator<Hierarchy> CREATOR = new Parcelable.Creator<Hierarchy>() {
		@Override
		public Hierarchy createFromParcel(Parcel source) {
			return parseHierarchy(source);
		}

		private Hierarchy parseHierarchy(Parcel source) {
			return new Hierarchy(source);
		}

		@Override
		public Hierarchy[] newArray(int size) {
			return newHierarchyArray(size);
		}

		private Hierarchy[] newHierarchyArray(int size) {
			return new Hierarchy[size];
		}

	};

}
