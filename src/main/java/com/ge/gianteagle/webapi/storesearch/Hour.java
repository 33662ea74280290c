/*
 * Holds one day's hours: a day number, a label, two all-day flags and an HourRange. Gson builds it
 * from capitalised search-result keys, HoursOfOperation.toHour builds it through the public
 * constructor, and CREATOR rebuilds it from a Parcel. writeToParcel and the Parcel constructor
 * keep the same field order, and the HourRange is nested through its own CREATOR.
 */
package com.ge.gianteagle.webapi.storesearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This class contains information about hours of the particular day parsed from the store search result.
 */
public class Hour implements Parcelable {
    @Expose
    @SerializedName(value = "DayNumber")
    private int DayNumber;
    @Expose
    @SerializedName(value = "Label")
    private String Label;
    @Expose
    @SerializedName(value = "IsOpenedAllDay")
    private boolean IsOpenedAllDay;
    @Expose
    @SerializedName(value = "IsClosedAllDay")
    private boolean IsClosedAllDay;
    @Expose
    @SerializedName(value = "Range")
    private HourRange Range;

    /**
     * toHour calls this constructor. It sets only the day and range, so Label stays null and both
     * all-day flags stay false. The range argument may be null.
     */
    public Hour(int dayNumber, HourRange range) {
        DayNumber = dayNumber;
        Range = range;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: day, label, open flag, closed flag,
     * range.
     */
    protected Hour(Parcel in) {
        DayNumber = in.readInt();
        Label = in.readString();
        IsOpenedAllDay = in.readByte() != 0;
        IsClosedAllDay = in.readByte() != 0;
        Range = in.readParcelable(HourRange.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns DayNumber exactly as it was read, with no conversion to a calendar constant.
     */
    public int getDayOfWeek() {
        return DayNumber;
    }

    public String getLabel() {
        return Label;
    }

    public HourRange getTimes() {
        return Range;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DayNumber);
        dest.writeString(Label);
        dest.writeByte((byte) (IsOpenedAllDay ? 1 : 0));
        dest.writeByte((byte) (IsClosedAllDay ? 1 : 0));
        dest.writeParcelable(Range, flags);
    }

    public static final Creator<Hour> CREATOR = new Creator() {
        public Hour parseParcel(Parcel in) {
            return new Hour(in);
        }

        public Hour[] createArray(int size) {
            return new Hour[size];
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
