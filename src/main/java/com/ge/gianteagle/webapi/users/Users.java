/*
 * Gson model of a user profile response that converts itself into the app's pojos.User.
 * fillPojoUser installs fresh profile and contact objects on the target. It then copies the GUID,
 * address, email, name, preferences, loyalty data, birth date, primary stores, phones and SMS
 * flag, skipping null sections. It also changes shared state: it sets the application's current
 * state from the loyalty number, publishes this object as GEApplication.webApiUser and saves it.
 * fillPojoPhones rebuilds only the contact with phone numbers.
 */
package com.ge.gianteagle.webapi.users;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.pojos.Banner;
import com.ge.gianteagle.pojos.EmailPreferences;
import com.ge.gianteagle.pojos.Name;
import com.ge.gianteagle.pojos.PhoneNumber;
import com.ge.gianteagle.pojos.PrimaryStores;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.webapi.stores.PrimaryStore;
import com.ge.webservices.pojo.ErrorInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Users extends ErrorInfo {

    @Expose
    @SerializedName("profile")
    private Profile profile;

    @Expose
    @SerializedName("userGUID")
    private String userGUID;

    @Expose
    @SerializedName("isUnsubscribe")
    private boolean isUnsubscribe;

    @Expose
    @SerializedName("compatabilityToken")
    private String compatabilityToken;

    /**
     * The lists start empty, but deserialization can replace them, so fillPojoUser checks each for
     * null before use.
     */
    @Expose
    @SerializedName("telephoneNumbers")
    private List<TelephoneNumber> telephoneNumbers = new ArrayList<>();

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("primaryLocations")
    private List<PrimaryStore> primaryLocations = new ArrayList<>();

    @Expose
    @SerializedName("loyaltyInformation")
    private LoyaltyInformation loyaltyInformation;

    @Expose
    @SerializedName("emailPreferences")
    private List<EmailPreference> emailPreferences = new ArrayList<>();

    @Expose
    @SerializedName("address")
    private Address address;

    @Expose
    @SerializedName("smsOptInOut")
    private boolean smsOptInOut;


    public Profile getProfile() {
        return profile;
    }

    /**
     * Fills the generic user with the created user custom type values
     *
     * @param user that has the generic information
     */
    public void fillPojoUser(com.ge.gianteagle.pojos.User user) {


        // Fresh objects go in first, so later setters can dereference profile, contact, name,
        // address and state without checks; anything the target held before is discarded.
        user.setProfile(new com.ge.gianteagle.pojos.Profile());
        user.setContact(new com.ge.gianteagle.pojos.Contact());
        user.getProfile().setEmailPreferences(new EmailPreferences());
        user.getContact().setName(new Name());
        user.getContact().setAddress(new com.ge.gianteagle.pojos.Address());
        user.getContact().getAddress().setState(new com.ge.gianteagle.pojos.State());

        //Set information to the user object
        //Guid
        user.setGuid(userGUID);


        //Address
        if (address != null) {
            // Copies the four strings as-is; a null address leaves the fresh pojo address
            // unfilled.
            user.getContact().getAddress().setLineOne(address.getLineOne());
            user.getContact().getAddress().setLineTwo(address.getLineTwo());
            user.getContact().getAddress().setCity(address.getCity());
            user.getContact().getAddress().setZip(address.getZip());
            if (address.getState() != null) {
                user.getContact().getAddress().getState().setAbbreviation(address.getState().getAbbreviation());
                // The abbreviation is copied unchanged, and the display name is derived from it by
                // Utils.mapValueToDisplay.
                user.getContact().getAddress().getState().setName(Utils.mapValueToDisplay(address.getState().getAbbreviation()));
            }
        }

        //Email
        user.getContact().setEmail(email);

        //Name
        if (profile != null && profile.getContact() != null) {
            user.getContact().setSalutation(profile.getContact().getSalutation());
            user.getContact().getName().setFirstName(profile.getContact().getFirstName());
            user.getContact().getName().setLastName(profile.getContact().getLastName());
            // Last name comes first: first "Ann" and last "Lee" give "Lee Ann". A null part
            // becomes the text "null" through string concatenation.
            user.getContact().getName().setFull(profile.getContact().getLastName() + " " + profile.getContact().getFirstName());
        }

        //Unsubscribe
        user.getProfile().getEmailPreferences().setUnsubscribe(isUnsubscribe);

        //EmailPreferences
        if (emailPreferences != null) {
            // Removes nulls from this object's own list in place, so the object later published
            // and saved has no null preferences.
            emailPreferences.removeAll(Collections.singleton(null));
            for (EmailPreference emailPreference : emailPreferences) {
                if (emailPreference != null) {
                    com.ge.gianteagle.pojos.EmailPreference pojoEmailPreference = new com.ge.gianteagle.pojos.EmailPreference();
                    // The int code becomes its decimal string, e.g. 12 becomes "12".
                    pojoEmailPreference.setCode(String.valueOf(emailPreference.getCode()));
                    pojoEmailPreference.setDisplayName(emailPreference.getDisplayName());
                    // Boolean.parseBoolean ignores case and returns false for null or any other
                    // text, e.g. "True" gives true and "yes" gives false.
                    pojoEmailPreference.setSelected(Boolean.parseBoolean(emailPreference.getOptionValue()));
                    user.getProfile().getEmailPreferences().getEmailPreferences().add(pojoEmailPreference);
                }
            }
        }

        //LoyaltyInformation
        if (loyaltyInformation != null) {
            com.ge.gianteagle.pojos.LoyaltyInformation pojoLoyaltyInformation = new com.ge.gianteagle.pojos.LoyaltyInformation();
            pojoLoyaltyInformation.setNumber(loyaltyInformation.getGeacNumber());
            pojoLoyaltyInformation.setTeamMember(loyaltyInformation.isTeamMember());
            pojoLoyaltyInformation.setBusiness(loyaltyInformation.isBusiness());
            pojoLoyaltyInformation.setCanClipOffers(loyaltyInformation.isCanClipeOffers());
            user.getProfile().setLoyaltyInformation(pojoLoyaltyInformation);
            // Any number other than exactly "" counts as a card, so " " counts too; a null number
            // throws NullPointerException here.
            user.getProfile().setHasLoyaltyCard(!(loyaltyInformation.getGeacNumber().equals("")));
            // The application state becomes 2 with a card and 1 without; it is left untouched when
            // loyaltyInformation is null.
            if (user.getProfile().hasLoyaltyCard()) {
                GEApplication.getInstance().setCurrentState(2);
            } else {
                GEApplication.getInstance().setCurrentState(1);
            }
        }

        //Unsubscribe
        user.getProfile().setUnsubscribe(isUnsubscribe);

        //Birth Date
        if (profile != null && profile.getBirthDate() != null && !profile.getBirthDate().equals("") && profile.getBirthDate().contains("T")) {
            //yyyy-MM-ddTHH:mm:ssZ
            String[] split = profile.getBirthDate().split("T");
            // Only the text before the first 'T' goes to DateUtility.isoDateToMillis. The result
            // is wrapped as "/Date(" + millis + "-0500)/" with a fixed offset. Values lacking 'T'
            // leave the pojo birth date unset.
            String date = "/Date(" + DateUtility.isoDateToMillis(split[0]) + "-0500)/";
            user.getProfile().setBirthDate(date);
        }

        //Primary Locations
        if (primaryLocations != null) {
            // The same in-place null removal as for email preferences.
            primaryLocations.removeAll(Collections.singleton(null));
            for (PrimaryStore primaryStore : primaryLocations) {
                if (primaryStore != null) {
                    PrimaryStores pojoPrimaryStore = new PrimaryStores();
                    pojoPrimaryStore.setName(primaryStore.getName());
                    pojoPrimaryStore.setBanner(new Banner());
                    // Each store's banner and number objects are dereferenced without checks, so
                    // both must be present.
                    pojoPrimaryStore.getBanner().setName(primaryStore.getBanner().getName());
                    pojoPrimaryStore.getBanner().setCode(primaryStore.getBanner().getCode());
                    pojoPrimaryStore.setNumber(primaryStore.getNumber().getValue());
                    pojoPrimaryStore.setId(primaryStore.getId());
                    user.getProfile().getPrimaryStores().add(pojoPrimaryStore);
                }
            }
        }

        //Telephone numbers
        if (telephoneNumbers != null) {
            // Nulls are removed in place before copying.
            telephoneNumbers.removeAll(Collections.singleton(null));
            for (TelephoneNumber telephoneNumber : telephoneNumbers) {
                if (telephoneNumber != null) {
                    PhoneNumber pojoPhoneNumber = new PhoneNumber();
                    pojoPhoneNumber.setLabel(telephoneNumber.getLabel());
                    pojoPhoneNumber.setPrefix(telephoneNumber.getPrefix());
                    pojoPhoneNumber.setNumber(telephoneNumber.getNumber());
                    pojoPhoneNumber.setAreaCode(telephoneNumber.getAreaCode());
                    // Appends to the contact created at the start, so repeated calls rebuild the
                    // phone list rather than adding to an old one.
                    user.getContact().getTelephoneNumbers().add(pojoPhoneNumber);
                }
            }
        }

        user.getContact().setSmsOptInOut(smsOptInOut);
        // Done last, so the published and saved object reflects the null-stripped lists; the
        // object is persisted through UtilsDB under the key "web_api_user_object".
        GEApplication.webApiUser = this;
        UtilsDB.saveObject(this, "web_api_user_object");
    }


    public void setAddress(Address address) {
        this.address = address;
    }

    public void setLoyaltyInformation(LoyaltyInformation loyaltyInformation) {
        this.loyaltyInformation = loyaltyInformation;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Replaces only the contact, discarding any address, email and name it held, then adds phones.
     * Unlike fillPojoUser, it needs telephoneNumbers to be non-null, skips null entries one by one
     * and leaves shared application state alone.
     */
    public void fillPojoPhones(com.ge.gianteagle.pojos.User user) {
        user.setContact(new com.ge.gianteagle.pojos.Contact());

        //Telephone numbers
        for (TelephoneNumber telephoneNumber : telephoneNumbers) {
            if (telephoneNumber != null) {
                PhoneNumber pojoPhoneNumber = new PhoneNumber();
                pojoPhoneNumber.setLabel(telephoneNumber.getLabel());
                pojoPhoneNumber.setPrefix(telephoneNumber.getPrefix());
                pojoPhoneNumber.setNumber(telephoneNumber.getNumber());
                pojoPhoneNumber.setAreaCode(telephoneNumber.getAreaCode());
                user.getContact().getTelephoneNumbers().add(pojoPhoneNumber);
            }
        }
    }


    public String getEmail() {
        return email;
    }

    /**
     * These getters return the live lists, so changes callers make here show up in later
     * fillPojoUser calls.
     */
    public List<TelephoneNumber> getTelephoneNumbers() {
        return telephoneNumbers;
    }

    public List<PrimaryStore> getPrimaryLocations() {
        return primaryLocations;
    }

    public LoyaltyInformation getLoyaltyInformation() {
        return loyaltyInformation;
    }

    public List<EmailPreference> getEmailPreferences() {
        return emailPreferences;
    }

    public String getUserGUID() {
        return userGUID;
    }

    public String getCompatabilityToken() {
        return compatabilityToken;
    }

}
