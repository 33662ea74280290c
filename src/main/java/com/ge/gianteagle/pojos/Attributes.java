/*
 * Name/value pair that can be passed through an Android Parcel; the only constructor is private,
 * so instances come from a parcel through CREATOR.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Attributes implements Parcelable {

    private String name,value;

    private Attributes(Parcel source) { readFromParcel(source); }

    public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
        @Override
        public Attributes createFromParcel(Parcel parcel) {
            return new Attributes(parcel);
        }

        @Override
        public Attributes[] newArray(int size) {
            return new Attributes[size];
        }
    };

    /**
     * Reads name then value, the order writeToParcel writes them; swapping either side would swap
     * the two strings in the copy.
     */
    private void readFromParcel(Parcel source) {
        this.name = source.readString();
        this.value = source.readString();

    }
    public String getName() {
        return this.name;
    }


    public String getValue() {
        return this.value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

}
