/*
 * One block of the digital circular, passed between components as a Parcelable. The parcel
 * constructor fills the fields through readFromParcel, and writeToParcel writes the same fields in
 * the same order. A parcel carries no field names, so the two methods must change together. Nested
 * lists and objects travel as their own Parcelable types.
 */
package com.ge.gianteagle.pojos;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Blocks implements Parcelable {

    private boolean isPersonalized;
    private List<Categories> categories;
    private List<Attributes> attributes;
    private Deal deal;
    /**
     * validDates is set only through its setter and is not written to the parcel, so a copy
     * rebuilt from a parcel has it null.
     */
    private String description, disclaimer, id, link, saleStory, title,validDates;
    private Duration duration;
    private Location location;
    private List<Images> images;
    private List<ItemsWeeklySale> items;

    public Blocks(Parcel source) {

        readFromParcel(source);

    }

    public void setValidDates(String validDates) {
        this.validDates = validDates;
    }

    private void readFromParcel(Parcel source) {

        // The class loader lets the parcel find the nested Parcelable classes it needs to rebuild
        // list elements and the deal, duration and location objects.
        ClassLoader loader = getClass().getClassLoader();

        this.attributes = new ArrayList<Attributes>();
        this.categories = new ArrayList<Categories>();
        this.images = new ArrayList<Images>();
        // The lists start empty because readList appends into an existing list rather than
        // creating one.
        this.items = new ArrayList<ItemsWeeklySale>();
        source.readList(this.attributes, loader);
        source.readList(this.categories, loader);

        this.deal = source.readParcelable(loader);
        this.description = source.readString();
        this.disclaimer = source.readString();
        this.duration = source.readParcelable(loader);
        this.id = source.readString();
        source.readList(this.images, loader);
        // The flag travels as one byte, 1 for true and 0 for false.
        this.isPersonalized = (source.readByte() == 1);
        source.readList(this.items, loader);
        this.link = source.readString();
        this.location = source.readParcelable(loader);
        this.saleStory = source.readString();
        this.title = source.readString();

    }

    /**
     * These getters return the internal lists, so changes made by callers show in the block.
     */
    public List<Attributes> getAttributes() {
        return this.attributes;
    }

    public List<Categories> getCategories() {
        return this.categories;
    }

    public Deal getDeal() {
        return this.deal;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDisclaimer() {
        return this.disclaimer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Duration getDuration() {
        return this.duration;
    }

    public List<Images> getImages() {
        return this.images;
    }

    public List<ItemsWeeklySale> getItems() {
        return this.items;
    }

    public String getSaleStory() {
        return this.saleStory;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

        dest.writeList(this.attributes);
        dest.writeList(this.categories);
        // writeParcelable records the class name with the object and handles null, so
        // readParcelable can rebuild deal, duration and location or return null for them.
        dest.writeParcelable(this.deal, 0);
        dest.writeString(this.description);
        dest.writeString(this.disclaimer);
        dest.writeParcelable(this.duration, 0);
        dest.writeString(this.id);
        dest.writeList(this.images);
        dest.writeByte((byte) (this.isPersonalized ? 1 : 0));
        dest.writeList(this.items);
        dest.writeString(this.link);
        dest.writeParcelable(this.location, 0);
        dest.writeString(this.saleStory);
        dest.writeString(this.title);

    }

    public static final Parcelable.Creator<Blocks> CREATOR = new Parcelable.Creator<Blocks>() {
        @Override
        public Blocks createFromParcel(Parcel parcel) {
            return new Blocks(parcel);
        }

        @Override
        public Blocks[] newArray(int size) {
            return new Blocks[size];
        }
    };

}
