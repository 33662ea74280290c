/*
 * One UPC code with its description, read from JSON by Gson and passed between Android components
 * as a Parcelable. The only constructor reads from a Parcel, and the CREATOR calls it. The upc
 * string is read and written before the description, and that order must match on both sides.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpcInfo implements Parcelable {

    @Expose
    @SerializedName(value = "upc")
    private String upc;

    @Expose
    @SerializedName(value = "description")
    private String description;

    /**
     * Reads upc first and then description, mirroring writeToParcel.
     */
    protected UpcInfo(Parcel in) {
        upc = in.readString();
        description = in.readString();
    }

    public String getUpc() {
        return upc;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upc);
        dest.writeString(description);
    }

    /**
     * Android looks up this CREATOR to rebuild entries from a Parcel; newArray returns an array of
     * the given size filled with nulls.
     */
    public static final Creator<UpcInfo> CREATOR = new Creator<UpcInfo>() {
        @Override
        public UpcInfo createFromParcel(Parcel source) {
            return parseUpcInfo(source);
        }

        private UpcInfo parseUpcInfo(Parcel source) {
            return new UpcInfo(source);
        }

        @Override
        public UpcInfo[] newArray(int size) {
            return newUpcInfoArray(size);
        }

        private UpcInfo[] newUpcInfoArray(int size) {
            return new UpcInfo[size];
        }

    };
}
