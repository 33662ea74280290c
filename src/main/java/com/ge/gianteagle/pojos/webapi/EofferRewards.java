/*
 * Holds an offer's reward, read from JSON by Gson: a numeric value, a category name and a reward
 * quantity as text. Parcel moves it between Android components, and only offerValue has accessors.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EofferRewards implements Parcelable {

    /**
     * A primitive double, so an absent JSON key leaves it at 0.0.
     */
    @Expose
    @SerializedName("offerValue")
    private double offerValue;
    @Expose
    @SerializedName("categoryName")
    private String categoryName;
    @Expose
    @SerializedName("rewardQuantity")
    private String rewardQuantity;

    public EofferRewards() {
    }

    /**
     * Reads a double and then two strings, the same order writeToParcel uses; any other order
     * would mix up categoryName and rewardQuantity.
     */
    protected EofferRewards(Parcel in) {
        this.offerValue = in.readDouble();
        this.categoryName = in.readString();
        this.rewardQuantity = in.readString();
    }

    public double getOfferValue() {
        return offerValue;
    }

    public void setOfferValue(double offerValue) {
        this.offerValue = offerValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are not used, since every field is a primitive or a string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(offerValue);
        dest.writeString(categoryName);
        dest.writeString(rewardQuantity);
    }

    /**
     * A public static final field named CREATOR, as Android requires to unparcel this class.
     */
    public static final Creator<EofferRewards> CREATOR = new Creator<EofferRewards>() {
        @Override
        public EofferRewards createFromParcel(Parcel source) {
            return new EofferRewards(source);
        }

        @Override
        public EofferRewards[] newArray(int size) {
            return new EofferRewards[size];
        }
    };
}
