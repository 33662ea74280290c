/*
 * Holds two offer image strings read from JSON and parcels them for Android components; only the
 * first image has accessors here.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EofferImage implements Parcelable {

    @Expose
    @SerializedName("offerImage1")
    private String offerImage1;
    @Expose
    @SerializedName("offerImage2")
    private String offerImage2;

    /**
     * The empty constructor leaves both images null until they are set or filled by Gson.
     */
    public EofferImage() {
    }

    /**
     * Reads offerImage1 and then offerImage2, matching the write order in writeToParcel; a string
     * written as null reads back as null.
     */
    protected EofferImage(Parcel in) {
        this.offerImage1 = in.readString();
        this.offerImage2 = in.readString();
    }

    public String getOfferImage1() {
        return offerImage1;
    }

    public void setOfferImage1(String offerImage1) {
        this.offerImage1 = offerImage1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(offerImage1);
        dest.writeString(offerImage2);
    }

    /**
     * Android finds this field by name to rebuild both single instances and arrays.
     */
    public static final Creator<EofferImage> CREATOR = new Creator<EofferImage>() {
        @Override
        public EofferImage createFromParcel(Parcel source) {
            return new EofferImage(source);
        }

        @Override
        public EofferImage[] newArray(int size) {
            return new EofferImage[size];
        }
    };
}
