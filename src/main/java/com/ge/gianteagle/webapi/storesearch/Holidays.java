/*
 * Describes a store's hours on one holiday: the holiday itself, whether the store is closed or
 * open all day, and a time Range. Gson fills it from capitalised keys. As a Parcelable, it writes
 * the nested Holiday and Range through their own writeToParcel, and reads them back through their
 * CREATORs, which are found via their class loaders.
 */
package com.ge.gianteagle.webapi.storesearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about Holiday object in particular store result parsed from the webapi call.
 */
public class Holidays implements Parcelable {
    @Expose
    @SerializedName(value = "Holiday")
    private Holiday holiday;
    @Expose
    @SerializedName(value = "IsClosedAllDay")
    private boolean isClosedAllDay;
    @Expose
    @SerializedName(value = "IsOpenAllDay")
    private boolean isOpeAllDay;
    @Expose
    @SerializedName(value = "Range")
    private Range range;

    /**
     * The order must stay the same as in writeToParcel: holiday, closed flag, open flag, range. If
     * it did not match, a flag byte would be read as the start of a nested Parcelable.
     */
    protected Holidays(Parcel in) {
        holiday = in.readParcelable(Holiday.class.getClassLoader());
        isClosedAllDay = in.readByte() != 0;
        isOpeAllDay = in.readByte() != 0;
        range = in.readParcelable(Range.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Holiday getHoliday() {
        return holiday;
    }

    /**
     * isClosed reports the IsClosedAllDay key and isOpen reports the IsOpenAllDay key. Each is
     * false when its key is missing.
     */
    public boolean isClosed() {
        return isClosedAllDay;
    }

    public boolean isOpen() {
        return isOpeAllDay;
    }

    public Range getHours() {
        return range;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(holiday, flags);
        dest.writeByte((byte) (isClosedAllDay ? 1 : 0));
        dest.writeByte((byte) (isOpeAllDay ? 1 : 0));
        dest.writeParcelable(range, flags);
    }

    public static final Creator<Holidays> CREATOR = new Creator() {
        public Holidays parseParcel(Parcel in) {
            return new Holidays(in);
        }

        public Holidays[] createArray(int size) {
            return new Holidays[size];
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
