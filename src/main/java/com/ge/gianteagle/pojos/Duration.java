/*
 * Parcelable pair of start and end strings for a time span; the strings are kept as given, with no
 * date parsing.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Duration implements Parcelable {

    private String endsOn,startsOn;

    public Duration() {

    }

    /**
     * Reads endsOn before startsOn, the order writeToParcel writes them. If either side swapped
     * the order, start and end would be exchanged in the copy.
     */
    private Duration(Parcel in) {
        this.endsOn = in.readString();
        this.startsOn = in.readString();
    }

    public String getEndsOn() {
        return this.endsOn;
    }

    public String getStartsOn() {
        return this.startsOn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.endsOn);
        dest.writeString(this.startsOn);
    }

    public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
        @Override
        public Duration createFromParcel(Parcel parcel) {
            return new Duration(parcel);
        }

        @Override
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };

}
