/*
 * Lists an offer's product codes in four formats as string lists read from JSON and passes them
 * between Android components as a Parcel. Only the gtin list has a getter.
 */
package com.ge.gianteagle.pojos.webapi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EofferItems implements Parcelable {

    /**
     * Each list starts empty, but Gson replaces the whole list when the key is present.
     */
    @Expose
    @SerializedName("upc")
    private List<String> upc = new ArrayList<>();
    @Expose
    @SerializedName("upc12")
    private List<String> upc12 = new ArrayList<>();
    @Expose
    @SerializedName("ean")
    private List<String> ean = new ArrayList<>();
    @Expose
    @SerializedName("gtin")
    private List<String> gtin = new ArrayList<>();

    /**
     * Reads the four lists in the order writeToParcel writes them. createStringArrayList returns
     * null when a null list was written, so the empty defaults do not survive that case.
     */
    protected EofferItems(Parcel in) {
        this.upc = in.createStringArrayList();
        this.upc12 = in.createStringArrayList();
        this.ean = in.createStringArrayList();
        this.gtin = in.createStringArrayList();
    }

    /**
     * Returns the live list, so caller changes alter this object.
     */
    public List<String> getGtin() {
        return gtin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(upc);
        dest.writeStringList(upc12);
        dest.writeStringList(ean);
        dest.writeStringList(gtin);
    }

    public static final Creator<EofferItems> CREATOR = new Creator<EofferItems>() {
        @Override
        public EofferItems createFromParcel(Parcel source) {
            return new EofferItems(source);
        }

        @Override
        public EofferItems[] newArray(int size) {
            return new EofferItems[size];
        }
    };
}
