/*
 * Holds a holiday's date and name, which Gson parses from the Date and Name keys. It is Parcelable
 * so that it can be carried inside Holidays.
 */
package com.ge.gianteagle.webapi.storesearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about the holiday in a particular date.
 */
public class Holiday implements Parcelable {
    @Expose
    @SerializedName(value = "Date")
    private String date;

    @Expose
    @SerializedName(value = "Name")
    private String name;

    /**
     * Reads name first and date second, matching writeToParcel. This order differs from the order
     * the fields are declared in, so any edit must change both methods together.
     */
    protected Holiday(Parcel in) {
        name = in.readString();
        date = in.readString();
    }

    /**
     * createFromParcel sends the Parcel to the protected constructor. This is how Holidays
     * rebuilds its nested holiday through readParcelable.
     */
    public static final Creator<Holiday> CREATOR = new Creator() {
        public Holiday parseParcel(Parcel in) {
            return new Holiday(in);
        }

        public Holiday[] createArray(int size) {
            return new Holiday[size];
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

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(date);
    }
}
