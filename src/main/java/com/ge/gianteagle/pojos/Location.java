package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The location of a weekly sale block. No field of it is read, so nothing is parcelled.
 */
public class Location implements Parcelable {

    public Location() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel parcel) {
            return new Location();
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
