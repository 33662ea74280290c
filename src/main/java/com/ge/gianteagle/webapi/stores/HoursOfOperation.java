/*
 * Holds one day's store hours parsed by Gson from lower-camel JSON keys and lets it pass between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel mirror each other
 * field for field, and CREATOR sends unparcelling back to that constructor.
 */
package com.ge.gianteagle.webapi.stores;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HoursOfOperation implements Parcelable {
    @Expose
    @SerializedName("dayNumber")
    private int dayNumber;
    @Expose
    @SerializedName(value = "isOpenedAllDay")
    private boolean isOpenedAllDay;
    @Expose
    @SerializedName(value = "isClosedAllDay")
    private boolean isClosedAllDay;
    @Expose
    @SerializedName(value = "range")
    private Range range;
    @Expose
    @SerializedName(value = "hourDisplay")
    private String hourDisplay;

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * would shift every later value. Booleans travel as bytes, and 1 comes back as true and 0 as
     * false.
     */
    protected HoursOfOperation(Parcel in) {
        dayNumber = in.readInt();
        isOpenedAllDay = in.readByte() != 0;
        isClosedAllDay = in.readByte() != 0;
        range = in.readParcelable(Range.class.getClassLoader());
        hourDisplay = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dayNumber);
        dest.writeByte((byte) (isOpenedAllDay ? 1 : 0));
        dest.writeByte((byte) (isClosedAllDay ? 1 : 0));
        dest.writeParcelable(range, flags);
        dest.writeString(hourDisplay);
    }

    /**
     * The framework calls createFromParcel and newArray, which hand off to the typed helpers to
     * get a HoursOfOperation or an array of the requested size.
     */
    public static final Creator<HoursOfOperation> CREATOR = new Creator() {
        public HoursOfOperation parseParcel(Parcel in) {
            return new HoursOfOperation(in);
        }

        public HoursOfOperation[] createArray(int size) {
            return new HoursOfOperation[size];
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
