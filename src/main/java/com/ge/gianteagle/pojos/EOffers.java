/*
 * Holds one offer and carries it between Android components as a Parcel. writeToParcel flattens
 * the fields in a fixed order, and the private Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Two offers are equal when they share id and type, and hashCode
 * mixes the same two fields so that equal offers hash alike.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EOffers implements Parcelable {

    private double amount;

    private String category;

    private boolean clipped;

    private String description;
    private String discount;

    private String endOn;

    /**
     * Starts as an empty Icon, but the Parcel constructor replaces it with whatever readValue
     * returns.
     */
    private Icon icon = new Icon();

    private String id;

    private List<Items> items;

    private String name;

    private String startOn;

    private String imagePath;
    private int state;

    private int type;

    public EOffers() {
        // default offer type
        type = 10;
    }

    public double getAmount() {
        return amount;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares id with String.equals and type with ==, so this offer's id must be non-null before
     * the call. Amount, name and the other fields play no part.
     */
    @Override
    public boolean equals(Object o) {

        if (o instanceof EOffers) {
            EOffers other = (EOffers) o;
            return (this.id.equals(other.id) && this.type == ((EOffers) o).type);
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Example: a null id and type 10 give 31 * 0 + 10 = 10, because a null id counts as 0
        // instead of being dereferenced.
        return 31 * (id != null ? id.hashCode() : 0) + type;
    }

    @Override
    public String toString() {
        // Joins category and amount with an arrow, so "Dairy" and 2.5 give "Dairy->2.5". A null
        // category prints as "null".
        return this.getCategory() + "->" + this.getAmount();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(category);
        // The boolean goes out as int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(clipped ? 1 : 0);
        dest.writeString(description);
        dest.writeString(endOn);
        // writeValue tags the object with its type, so readValue can rebuild it using Icon's class
        // loader.
        dest.writeValue(icon);
        dest.writeString(id);
        dest.writeList(items);
        dest.writeString(name);
        dest.writeString(startOn);
        dest.writeString(imagePath);
        dest.writeInt(state);
        dest.writeInt(type);
        // discount is written last, after type, and the reader must keep it in that position.
        dest.writeString(discount);
    }

    public static final Parcelable.Creator<EOffers> CREATOR = new Parcelable.Creator<EOffers>() {
        @Override
        public EOffers createFromParcel(Parcel in) {
            return new EOffers(in);
        }

        @Override
        public EOffers[] newArray(int size) {
            return new EOffers[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later field. type is overwritten here, so the default from the public
     * constructor does not apply to parceled offers.
     */
    private EOffers(Parcel in) {
        amount = in.readDouble();
        category = in.readString();
        clipped = in.readInt() == 1 ? true : false;
        description = in.readString();
        endOn = in.readString();
        icon = (Icon) in.readValue(Icon.class.getClassLoader());
        id = in.readString();
        items = in.readArrayList(Items.class.getClassLoader());
        name = in.readString();
        startOn = in.readString();
        imagePath = in.readString();
        state = in.readInt();
        type = in.readInt();
        discount = in.readString();
    }
}
