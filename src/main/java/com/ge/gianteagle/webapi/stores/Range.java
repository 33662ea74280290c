/*
 * Holds a pair of open and close strings that Gson reads from JSON and that can be passed as a
 * Parcelable. The Parcel constructor and writeToParcel mirror each other, and CREATOR sends
 * unparcelling to that constructor.
 */
package com.ge.gianteagle.webapi.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Range implements Parcelable {
    @Expose
    @SerializedName("open")
    private String open;

    @Expose
    @SerializedName(value = "close")
    private String close;

    /**
     * Reads open before close, the same order writeToParcel uses. If either side were swapped, the
     * two times would be exchanged after a round trip.
     */
    protected Range(Parcel in) {
        open = in.readString();
        close = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(open);
        dest.writeString(close);
    }

    /**
     * createFromParcel and newArray delegate to the typed helpers that build a Range or a Range
     * array.
     */
    public static final Creator<Range> CREATOR = new Creator() {
        public Range parseParcel(Parcel in) {
            return new Range(in);
        }

        public Range[] createArray(int size) {
            return new Range[size];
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
}
