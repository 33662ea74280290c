/*
 * Holds an offer's conditions, read from JSON by Gson: minimum quantity, redemption frequency and
 * limit, and offer type. It passes them between Android components as a Parcel. Only offerType has
 * a getter, and the only constructor shown reads from a Parcel.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EofferConditions implements Parcelable {

    /**
     * minQty is a primitive int, so a missing JSON key leaves it at 0.
     */
    @Expose
    @SerializedName("minQty")
    private int minQty;
    @Expose
    @SerializedName("redemptionFrequency")
    private String redemptionFrequency;
    @Expose
    @SerializedName("redemptionLimit")
    private String redemptionLimit;
    @Expose
    @SerializedName("offerType")
    private String offerType;

    /**
     * Reads in the exact order writeToParcel writes: one int, then three strings. Reordering
     * either side without the other shifts every later field.
     */
    protected EofferConditions(Parcel in) {
        this.minQty = in.readInt();
        this.redemptionFrequency = in.readString();
        this.redemptionLimit = in.readString();
        this.offerType = in.readString();
    }

    public String getOfferType() {
        return offerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minQty);
        dest.writeString(redemptionFrequency);
        dest.writeString(redemptionLimit);
        dest.writeString(offerType);
    }

    /**
     * CREATOR must stay public, static, final and under this name for Android to rebuild the
     * object.
     */
    public static final Creator<EofferConditions> CREATOR = new Creator<EofferConditions>() {
        @Override
        public EofferConditions createFromParcel(Parcel source) {
            return new EofferConditions(source);
        }

        @Override
        public EofferConditions[] newArray(int size) {
            return new EofferConditions[size];
        }
    };
}
