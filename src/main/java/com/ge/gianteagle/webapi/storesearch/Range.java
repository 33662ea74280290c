/*
 * Parcelable holder for two strings exposed as opening and closing times. The parcel constructor
 * and writeToParcel must keep the same order, Open then Close. CREATOR rebuilds instances and
 * arrays through that constructor.
 */
package com.ge.gianteagle.webapi.storesearch;

import android.os.Parcel;
import android.os.Parcelable;

public class Range implements Parcelable {

    private String Open;
    private String Close;

    /**
     * Reads in exactly the order writeToParcel writes; swapping either side would swap the two
     * times.
     */
    protected Range(Parcel in) {
        Open = in.readString();
        Close = in.readString();
    }

    public String getCloseTime() {
        return Close;
    }

    public String getOpenTime() {
        return Open;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Open);
        dest.writeString(Close);
    }

    public static final Parcelable.Creator<Range> CREATOR = new Parcelable.Creator<Range>() {
        // createFromParcel and newArray delegate to these two helpers, so both routes build
        // objects the same way.
        public Range readFromParcel(Parcel source) {
            return new Range(source);
        }

        public Range[] createArray(int size) {
            return new Range[size];
        }

        @Override
        public Range createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public Range[] newArray(int size) {
            return createArray(size);
        }
    };
}
