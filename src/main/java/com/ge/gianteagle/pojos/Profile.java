/*
 * Gathers a profile's birth date, e-mail preferences, loyalty information, primary stores and two
 * flags. Each setter replaces the held reference outright, and each getter returns that same
 * object, so changes made through a returned list or object show up here.
 */
package com.ge.gianteagle.pojos;

import java.util.ArrayList;
import java.util.List;

public class Profile {

    private String birthDate;

    /**
     * Both this and loyaltyInformation stay null until their setters run, so their getters can
     * return null.
     */
    private EmailPreferences emailPreferences;
    private LoyaltyInformation loyaltyInformation;
    /**
     * Starts as an empty list, but setPrimaryStores swaps in the caller's list, which may be null.
     */
    private List<PrimaryStores> primaryStores = new ArrayList<PrimaryStores>();
    /**
     * Kept apart from loyaltyInformation; nothing here keeps this flag in step with whether that
     * object is set.
     */
    private boolean hasLoyaltyCard;
    private List<Object> interestPreferences = new ArrayList<Object>();
    /**
     * Separate from EmailPreferences.isUnsubscribe; this class does not keep the two flags in
     * sync.
     */
    private boolean isUnsubscribe;

    public void setEmailPreferences(EmailPreferences emailPreferences) {
        this.emailPreferences = emailPreferences;
    }

    public void setLoyaltyInformation(LoyaltyInformation loyaltyInformation) {
        this.loyaltyInformation = loyaltyInformation;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setPrimaryStores(List<PrimaryStores> primaryStores) {
        this.primaryStores = primaryStores;
    }

    public void setHasLoyaltyCard(boolean hasLoyaltyCard) {
        this.hasLoyaltyCard = hasLoyaltyCard;
    }

    public boolean hasLoyaltyCard() {
        return hasLoyaltyCard;
    }

    public LoyaltyInformation getLoyaltyInformation() {
        return loyaltyInformation;
    }

    public void setUnsubscribe(boolean unsubscribe) {
        isUnsubscribe = unsubscribe;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public EmailPreferences getEmailPreferences() {
        return emailPreferences;
    }

    public List<PrimaryStores> getPrimaryStores() {
        return primaryStores;
    }

    public boolean isUnsubscribe() {
        return isUnsubscribe;
    }
}
