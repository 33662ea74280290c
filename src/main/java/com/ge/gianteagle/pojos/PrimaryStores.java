/*
 * Holds one store entry: a Banner, an id, a name and an int number. All four pass through plain
 * setters and getters; number defaults to 0 and the references to null until set.
 */
package com.ge.gianteagle.pojos;

public class PrimaryStores {
    private Banner banner;
    private String id;
    private String name;
    private int number;
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Banner getBanner() {
        return banner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
