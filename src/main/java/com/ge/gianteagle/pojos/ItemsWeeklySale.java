/*
 * Holds a weekly sale item's description, name, offers text and selected flag, and writes them to
 * a Parcel in that order. CREATOR and the public Parcel constructor rebuild the item.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemsWeeklySale implements Parcelable {
    private String description;
    private String name;
    private String offers;
    private boolean itemSelected;

    public ItemsWeeklySale() {
    }

    public String getName() {
        return name;
    }

    public boolean isItemSelected() {
        return itemSelected;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(offers);
        // The flag travels as int 1 or 0.
        dest.writeInt(itemSelected ? 1 : 0);
    }

    public static final Parcelable.Creator<ItemsWeeklySale> CREATOR = new Parcelable.Creator<ItemsWeeklySale>() {
        @Override
        public ItemsWeeklySale createFromParcel(Parcel in) {
            return new ItemsWeeklySale(in);
        }

        @Override
        public ItemsWeeklySale[] newArray(int size) {
            return new ItemsWeeklySale[size];
        }
    };

    /**
     * This constructor is public, so callers can also build an item directly from a Parcel. It
     * must read description, name, offers and flag in write order, or each later field gets the
     * wrong value.
     */
    public ItemsWeeklySale(Parcel in) {
        description = in.readString();
        name = in.readString();
        offers = in.readString();
        // Only 1 reads as true; any other int, such as 2, gives false.
        itemSelected = in.readInt() == 1 ? true : false;
    }
}
