/*
 * Represents one filter choice with a description, tag, count and two flags, and can travel
 * through a Parcel. writeToParcel and the private Parcel constructor, reached via CREATOR, must
 * keep the same field order. incrementCount raises the count one step at a time.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class FiltersObject implements Parcelable {

	private String description;
	private String tag;
	/**
	 * Starts at 0, so the first incrementCount call yields 1.
	 */
	private int count = 0;
	private boolean checkedStatus, isAllFilter;

	public FiltersObject() {
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setCheckedStatus(boolean checkedStatus) {
		this.checkedStatus = checkedStatus;
	}

	public boolean isCheckedStatus() {
		return checkedStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setAllFilter(boolean allFilter) {
		isAllFilter = allFilter;
	}

	public int getCount() {
		return count;
	}

	public String getTag() {
		return tag;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	public boolean isAllFilter() {
		return isAllFilter;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(description);
		dest.writeInt(count);
		// Each boolean travels as a single byte, 1 for true and 0 for false.
		dest.writeByte((byte) (checkedStatus ? 1 : 0));
		dest.writeString(tag);
		dest.writeByte((byte) (isAllFilter ? 1 : 0));
	}

	public static final Parcelable.Creator<FiltersObject> CREATOR = new Parcelable.Creator<FiltersObject>() {
		@Override
		public FiltersObject createFromParcel(Parcel in) {
			return new FiltersObject(in);
		}

		@Override
		public FiltersObject[] newArray(int size) {
			return new FiltersObject[size];
		}
	};

	private FiltersObject(Parcel in) {
		description = in.readString();
		count = in.readInt();
		// Only a byte of 1 reads as true. The order here must match writeToParcel: description,
		// count, checked, tag, all-filter.
		checkedStatus = in.readByte() == 1;
		tag = in.readString();
		isAllFilter = in.readByte() == 1;
	}

	/**
	 * Has no upper bound, so a count past Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
	 */
	public void incrementCount() {
		this.count++;
	}
}
