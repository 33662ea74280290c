/*
 * Gson binds each offer object of the response into this class and its three nested classes,
 * matching JSON keys through @SerializedName. The fields have getters only, so their values come
 * solely from deserialization.
 */
package com.ge.gianteagle.pojos.webapi.eadvantage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One e-Advantage offer: its terms, its image and its dates, each null when the JSON lacks it.
 */
public class Result {
    @Expose
    @SerializedName("offer")
    private Offer offer;
    @Expose
    @SerializedName("image")
    private Image image;
    @Expose
    @SerializedName("dates")
    private Dates dates;

    public Offer getOffer() {
        return offer;
    }

    public Image getImage() {
        return image;
    }

    public Dates getDates() {
        return dates;
    }

    /**
     * The nested classes are static, so Gson can build them without an enclosing Result instance.
     */
    public static class Offer {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("description")
        private String description;
        /**
         * value, campaign and typeId are primitives, so a missing key reads as 0 rather than null;
         * for example, JSON without "campaign" gives getCampaign() 0.
         */
        @Expose
        @SerializedName("value")
        private double value;
        @Expose
        @SerializedName("category")
        private String category;
        @Expose
        @SerializedName("campaign")
        private int campaign;
        @Expose
        @SerializedName("typeId")
        private int typeId;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public double getValue() {
            return value;
        }

        public String getCategory() {
            return category;
        }

        public int getCampaign() {
            return campaign;
        }

        public int getTypeId() {
            return typeId;
        }
    }

    public static class Image {
        @Expose
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Dates {
        @Expose
        @SerializedName("startDate")
        private String startDate;
        @Expose
        @SerializedName("endDate")
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
