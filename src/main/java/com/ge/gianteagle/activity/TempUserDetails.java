/*
 * Holds a single in-memory record of user details that screens fill in step by step, then copies
 * them onto the web API user object. setDetails, setPassword, setCardNumber and setSessionId store
 * plain fields. The Contact and Profile objects, exposed through getContact and getProfile and
 * also wired into the User from getUser, carry phone numbers and email preferences. applyTo writes
 * the plain fields onto a legacy user and then calls applyEmailPreferences and applyPhoneNumbers,
 * which read from the shared Profile and Contact. reset swaps in a fresh instance with empty
 * objects.
 */
package com.ge.gianteagle.activity;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.Contact;
import com.ge.gianteagle.pojos.EmailPreference;
import com.ge.gianteagle.pojos.PhoneNumber;
import com.ge.gianteagle.pojos.Profile;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.webapi.users.ListEmailPreference;
import com.ge.gianteagle.webapi.users.ListTelephoneNumber;

public class TempUserDetails {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static TempUserDetails instance = new TempUserDetails();

    private String firstName;
    private String lastName;
    private String cardNumber;
    private String birthDate;
    private String email;
    private String zip;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private int stateIndex;
    private String mobilePhone;
    private String homePhone;
    private String password;
    private String sessionId;
    private User webUser;
    private Contact contact;
    private Profile profile;

    /**
     * stateIndex -1 means no index has been set yet. webUser holds the very contact and profile
     * objects returned by getContact and getProfile, so edits through those show in getUser.
     */
    private TempUserDetails() {
        stateIndex = -1;
        webUser = new User();
        profile = new Profile();
        contact = new Contact();
        webUser.setContact(contact);
        webUser.setProfile(profile);
    }

    public static void reset() {
        // Replaces the singleton; callers still holding the old instance, or its contact and
        // profile, keep the old data.
        instance = new TempUserDetails();
    }

    public static TempUserDetails getInstance() {
        return instance;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * Overwrites the legacy user's email, password, name, address, state, birth date and lists
     * from this record. The banner code is always "GE" and SMS opt-in is always false. Any stored
     * value that was never set is copied as null.
     */
    public void applyTo(com.ge.gianteagle.webapi.users.User legacyUser) {
        legacyUser.setEmail(email);
        legacyUser.setPassword(password);
        legacyUser.setFirstName(firstName);
        legacyUser.setLastName(lastName);
        legacyUser.setBannerCode("GE");
        legacyUser.setZipCode(getZip());
        legacyUser.setCity(getCity());
        // stateIndex must be a valid index into states_array. With the default -1 this throws, so
        // setDetails has to run first.
        legacyUser.setState(GEApplication.getInstance().getResources().getStringArray(R.array.states_array)[getStateIndex()]);
        legacyUser.setAddressLine1(getAddressLine1());
        legacyUser.setAddressLine2(this.getAddressLine2());
        // Converts the stored US-format date to an ISO timestamp through DateUtility, so birthDate
        // must hold the format that utility expects.
        legacyUser.setBirthDate(DateUtility.usDateToIsoTimestamp(getBirthDate()));
        legacyUser.setSmsOptInOut(false);
        applyEmailPreferences(legacyUser);
        applyPhoneNumbers(legacyUser);

    }

    public void applyPhoneNumbers(com.ge.gianteagle.webapi.users.User legacyUser) {
        // The list is cleared first so repeated calls replace the numbers instead of appending
        // duplicates.
        legacyUser.getLstTelephoneNumbers().clear();
        // Numbers come from the shared Contact, not from the mobilePhone and homePhone fields set
        // in setDetails.
        for (PhoneNumber phoneNumber : contact.getTelephoneNumbers()) {
            ListTelephoneNumber legacyPhoneNumber = new ListTelephoneNumber();
            legacyPhoneNumber.setAreaCode(phoneNumber.getAreaCode());
            legacyPhoneNumber.setExtension(phoneNumber.getExtension());
            legacyPhoneNumber.setPrefix(phoneNumber.getPrefix());
            legacyPhoneNumber.setLabel(phoneNumber.getLabel());
            legacyPhoneNumber.setNumber(phoneNumber.getNumber());
            legacyUser.getLstTelephoneNumbers().add(legacyPhoneNumber);
        }
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Sets only the form fields listed; password, card number, session id, contact and profile are
     * left as they were.
     */
    public void setDetails(String firstName, String lastName, String birthDate, String emailAddress,
                           String zip, String addressLine1,
                           String addressLine2, String city, int stateIndex, String mobilePhone, String homePhone) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.birthDate = birthDate;
        this.email = emailAddress;
        this.zip = zip;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.stateIndex = stateIndex;
        this.mobilePhone = mobilePhone;
        this.homePhone = homePhone;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void applyEmailPreferences(com.ge.gianteagle.webapi.users.User user) {
        // The profile's unsubscribe flag is what is passed to setEmailPreference.
        user.setEmailPreference(profile.getEmailPreferences().isUnsubscribe());
        // Cleared first, like the phone list, so each call rebuilds the preferences from the
        // profile.
        user.getLstEmailPreferences().clear();
        for (EmailPreference emailPreference : profile.getEmailPreferences().getEmailPreferences()) {
            final ListEmailPreference emailPref = new ListEmailPreference();
            // Each preference code must be a decimal integer string. A non-numeric code throws
            // NumberFormatException and leaves the list partly rebuilt.
            emailPref.setCode(Integer.parseInt(emailPreference.getCode()));
            emailPref.setDisplayName(emailPreference.getDisplayName());
            // The boolean becomes the string "true" or "false".
            emailPref.setOptionValue(String.valueOf(emailPreference.isSelected()));
            user.getLstEmailPreferences().add(emailPref);
        }
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmail() {
        return email;
    }

    public String getZip() {
        return zip;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getCity() {
        return city;
    }

    public int getStateIndex() {
        return stateIndex;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    /**
     * Returns the live object that is also attached to webUser, not a copy.
     */
    public Contact getContact() {
        return contact;
    }

    public Profile getProfile() {
        return profile;
    }

    public User getUser() {
        return webUser;
    }

}
