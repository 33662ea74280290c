/*
 * Holds a display label plus open and close time strings. Gson fills it from the Label, Open and
 * Close keys, or HoursOfOperation.toHour builds it directly. As a Parcelable it travels inside
 * Hour, which writes it with writeParcelable and reads it back through this CREATOR.
 */
package com.ge.gianteagle.webapi.storesearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about hour ranges parsed from the search result.
 */
public class HourRange implements Parcelable {
    @Expose
    @SerializedName(value = "Label")
    private String Label;
    @Expose
    @SerializedName(value = "Open")
    private String open;
    @Expose
    @SerializedName(value = "Close")
    private String close;

    /**
     * toHour passes HourDisplay as the label and the Range's open and close times. None of the
     * arguments is checked, so a null goes straight into the field.
     */
    public HourRange(String label, String open, String close) {
        Label = label;
        this.open = open;
        this.close = close;
    }

    /**
     * Reads label, open and close in the same order writeToParcel writes them. Reordering one side
     * without the other would mix up the three strings.
     */
    protected HourRange(Parcel in) {
        Label = in.readString();
        open = in.readString();
        close = in.readString();
    }

    public static final Creator<HourRange> CREATOR = new Creator() {
        public HourRange parseParcel(Parcel in) {
            return new HourRange(in);
        }

        public HourRange[] createArray(int size) {
            return new HourRange[size];
        }

        @Override
        public Object createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

    public String getDisplayText() {
        return Label;
    }

    public String getOpenTime() {
        return open;
    }

    public String getCloseTime() {
        return close;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Label);
        dest.writeString(open);
        dest.writeString(close);
    }
}
