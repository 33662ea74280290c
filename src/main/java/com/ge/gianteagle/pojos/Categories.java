/*
 * Parcelable holder for a category label with its parent and sub-category strings, of which only
 * the label has a getter. The constructor is private, so instances come only from a parcel.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Categories implements Parcelable {

    private String label, parent, subCategories;

    /**
     * Reads label, parent and subCategories in the order writeToParcel writes them; the two
     * methods must stay in step.
     */
    private Categories(Parcel source) {
        this.label = source.readString();
        this.parent = source.readString();
        this.subCategories = source.readString();
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.label);
        dest.writeString(this.parent);
        dest.writeString(this.subCategories);
    }

    public static final Parcelable.Creator<Categories> CREATOR = new Parcelable.Creator<Categories>() {
        @Override
        public Categories createFromParcel(Parcel parcel) {
            return new Categories(parcel);
        }

        @Override
        public Categories[] newArray(int size) {
            return new Categories[size];
        }
    };

}
