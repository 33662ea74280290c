/*
 * Parcelable deal with a label and an integer type; only the label has a getter.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class Deal implements Parcelable {
    private String label;
    private int type;

    /**
     * Leaves label null and type 0.
     */
    public Deal() {

    }

    /**
     * Reads the label and then the int type, matching writeToParcel; both methods must keep that
     * order.
     */
    public Deal(Parcel in) {
        this.label = in.readString();
        this.type  = in.readInt();
    }

    public String getLabel()
    {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<Deal> CREATOR = new Parcelable.Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel parcel) {
            return new Deal(parcel);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };
}
