/*
 * Holds a promotion's int type, which defaults to 0, and three strings for start date, end date
 * and display value. Each one can be read and replaced.
 */
package com.ge.gianteagle.pojos;

public class Promotion {
    private int promotionType;
    /**
     * Start and end dates begin as the same fixed literal string, and promotionValue as another. A
     * new Promotion, such as the one each Item creates, returns these non-null strings until the
     * setters replace them.
     */
    private String startDate = "/Date(1395288000000-400)/";
    private String endDate = "/Date(1395288000000-400)/";
    private String promotionValue = "Starting at: $16.99 ea";

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionValue() {
        return promotionValue;
    }

    public void setPromotionValue(String promotionValue) {
        this.promotionValue = promotionValue;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

}
