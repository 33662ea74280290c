/*
 * Holds one day's hours from a store search, read by Gson from capitalised keys. toHour converts
 * it into the Hour and HourRange form. The Parcel constructor and writeToParcel mirror each other
 * field for field, and CREATOR hands unparcelling to that constructor.
 */
package com.ge.gianteagle.webapi.storesearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about hourOfOperation object inside the search for stores result.
 */
public class HoursOfOperation implements Parcelable {
    @Expose
    @SerializedName("DayNumber")
    private int DayNumber;
    @Expose
    @SerializedName(value = "IsOpenedAllDay")
    private boolean IsOpenedAllDay;
    @Expose
    @SerializedName(value = "IsClosedAllDay")
    private boolean IsClosedAllDay;
    @Expose
    @SerializedName(value = "Range")
    private Range Range;
    @Expose
    @SerializedName(value = "HourDisplay")
    private String HourDisplay;

    /**
     * The day as an Hour, the form in which store hours are shown.
     */
    public Hour toHour() {
        // Copies DayNumber and builds an HourRange whose label is HourDisplay and whose times come
        // from Range. With no Range, the Hour gets a null range. The all-day flags are not passed
        // on, so they stay false in the Hour. For example, day 2 with display "7 AM - 9 PM", open
        // "07:00" and close "21:00" gives Hour(2, HourRange("7 AM - 9 PM", "07:00", "21:00")).
        return new Hour(DayNumber, Range == null ? null : new HourRange(HourDisplay, Range.getOpenTime(), Range.getCloseTime()));
    }

    protected HoursOfOperation(Parcel in) {
        DayNumber = in.readInt();
        IsOpenedAllDay = in.readByte() != 0;
        IsClosedAllDay = in.readByte() != 0;
        Range = in.readParcelable(Range.class.getClassLoader());
        HourDisplay = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DayNumber);
        dest.writeByte((byte) (IsOpenedAllDay ? 1 : 0));
        dest.writeByte((byte) (IsClosedAllDay ? 1 : 0));
        dest.writeParcelable(Range, flags);
        dest.writeString(HourDisplay);
    }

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
