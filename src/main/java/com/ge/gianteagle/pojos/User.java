/*
 * Represents an account holder with a guid, banner code, contact, profile and password. It builds
 * a display phone number from the contact's telephone entries.
 */
package com.ge.gianteagle.pojos;

public class User {
	
	private String guid;
	private String bannerCode;
	private Contact contact;
	private Profile profile;
	private String password;
	
	public String getGuid(){
		return this.guid;
	}
	
	// type 1 selects the mobile number, type 2 the home number
	public String formatPhoneNumber(int type) {
		// Stays empty when no entry matches, including for an empty number list or any type other
		// than 1 or 2.
		String phonenumber = "";

		 
		// getContact() must not be null, and no entry's label may be null, or the loop throws
		// NullPointerException. The first matching entry wins, and labels match ignoring case.
		for(PhoneNumber pn : getContact().getTelephoneNumbers()) {
			if(pn.getLabel().equalsIgnoreCase("Mobile") && type == 1) {
				// Example: area code 412, prefix 555 and number 0100 give "(412) 555-0100".
				phonenumber = "(" + pn.getAreaCode() + ") "+ pn.getPrefix() +"-" + pn.getNumber();
				return phonenumber;
			} else if (pn.getLabel().equalsIgnoreCase("Home") && type == 2) {
				phonenumber = "(" + pn.getAreaCode() + ") "+ pn.getPrefix() + "-" + pn.getNumber();
				return phonenumber;
			}
		}
		
		return phonenumber;
	}
	

	public void setContact(Contact contact) {
		this.contact=contact;
	}

	public void setProfile(Profile profile) {
		this.profile=profile;
	}

	public void setGuid(String guid) {
		this.guid=guid;
	}

	public Profile getProfile() {
		return this.profile;
	}

	public void setPassword(String password) {
		this.password=password;
	}

	public Contact getContact() {
		return contact;
	}

	public void setBannerCode(String bannerCode) {
		this.bannerCode=bannerCode;
	}

	public String getPassword() {
	    return password;
	}

}
