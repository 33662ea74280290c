/*
 * Carries a product's top-level category name read from JSON by Gson and moves it between Android
 * components as a Parcel. writeToParcel and the Parcel constructor must handle fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CanonicalHierarchy implements Parcelable {

    @Expose
    @SerializedName("categoryLevel1")
    private String categoryLevel1;

    public CanonicalHierarchy() {
    }

    protected CanonicalHierarchy(Parcel in) {
        this.categoryLevel1 = in.readString();
    }

    public String getCategoryLevel1() {
        return this.categoryLevel1;
    }

    public void setCategoryLevel1(String categoryLevel1) {
        this.categoryLevel1 = categoryLevel1;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryLevel1);
    }

    /**
     * Android looks up this public static field by name to unparcel the class.
     */
    public static final Creator<CanonicalHierarchy> CREATOR = new Creator<CanonicalHierarchy>() {
        @Override
        public CanonicalHierarchy createFromParcel(Parcel source) {
            return new CanonicalHierarchy(source);
        }

        @Override
        public CanonicalHierarchy[] newArray(int size) {
            return new CanonicalHierarchy[size];
        }
    };

}
