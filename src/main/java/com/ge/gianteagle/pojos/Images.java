/*
 * Holds one image url that Android components can pass to each other as a Parcelable.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a weekly sale block; the url is written and read as a single string.
 */
public class Images implements Parcelable {

    private String url;

    public Images() {
    }

    /**
     * Reads back exactly what writeToParcel wrote. Any field added later must be written and read
     * in the same order on both sides.
     */
    private Images(Parcel in) {
        this.url = in.readString();
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel parcel) {
            return new Images(parcel);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
