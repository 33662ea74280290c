/*
 * Fields are set one at a time through setters. Only number, isBusiness, isTeamMember and
 * canClipOffers can be read back here; the verified and virtual-card flags have setters only.
 */
package com.ge.gianteagle.pojos;

/**
 * Loyalty card data: the card number and five flags. All flags are false until set, including
 * whether offers can be clipped.
 */
public class LoyaltyInformation {
    /**
     * The card number is held as a String and stored exactly as given, with no format check.
     */
    private String number;
    private boolean isBusiness;
    private boolean isTeamMember;
    private boolean canClipOffers;
    private boolean isVerified;
    private boolean isVirtualCard;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setBusiness(boolean isBusiness) {
        this.isBusiness = isBusiness;
    }

    public void setCanClipOffers(boolean canClipOffers) {
        this.canClipOffers = canClipOffers;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public void setTeamMember(boolean isTeamMember) {
        this.isTeamMember = isTeamMember;
    }

    public boolean isCanClipOffers() {
        return canClipOffers;
    }

    public boolean isTeamMember() {
        return isTeamMember;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void setVirtualCard(boolean isVirtualCard) {
        this.isVirtualCard = isVirtualCard;
    }
}
