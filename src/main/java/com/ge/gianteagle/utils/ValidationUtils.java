package com.ge.gianteagle.utils;

import android.content.Context;
import android.location.LocationManager;
import android.util.Patterns;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.pojos.PhoneNumber;
import com.ge.gianteagle.pojos.User;

import java.util.List;

/**
 * The class for Validations
 */
public class ValidationUtils {

	/**
	 * Method to check the given string is a valid email address or not
	 */
	public static final boolean isValidEmail(CharSequence target) {
		boolean isValidEmail = false;

		try {
			// A null target throws inside the matcher, is caught, and gives false.
			isValidEmail = Patterns.EMAIL_ADDRESS.matcher(target).matches();
		} catch (NullPointerException ignored) {

		}

		return isValidEmail;
	}

	/**
	 * Method to check whether the given string is not empty or not
	 */
	public static boolean isNotEmpty(String value) {
		// Whitespace-only strings count as non-empty.
		boolean isNonEmpty = (value != null && value.length() > 0);
		return isNonEmpty;
	}

	/**
	 * Method to format the phone number to match the phone number formatting
	 * policy
	 */
	public static void formatPhoneNumbers(Context context, User user) {
		if (user != null && user.getContact() != null) {
			List<PhoneNumber> phoneNumbers = user.getContact().getTelephoneNumbers();

			// The phone number list and each country code must be non-null.
			for (PhoneNumber phoneNumber : phoneNumbers) {
				if (phoneNumber.getAreaCode() != null && phoneNumber.getAreaCode().equals("1")) {
					String phoneNum = phoneNumber.getNumber();

					// Area code "1" with number "4125550100" and country "1" becomes area "412",
					// number "5550100" and country "001". Numbers of three characters or fewer are
					// left unchanged. The user is saved after each changed entry.
					if (phoneNum.length() > 3) {
						String country = phoneNumber.getCountryCode();
						if (country.length() == 1) {
							phoneNumber.setCountryCode("00" + country);
						} else if (country.length() == 2) {
							phoneNumber.setCountryCode("0" + country);
						}
						String remaining = phoneNum.substring(0, 3);
						String phoneNumber1 = phoneNum.substring(3, phoneNum.length());
						phoneNumber.setAreaCode(remaining);
						phoneNumber.setNumber(phoneNumber1);
						GEApplication.saveUser(user);
					}
				}
			}
		}
	}
	/**
	 * Check GPS is enabled or not
	 */
	public static boolean isGpsEnabled() {
		LocationManager lm = (LocationManager) GEApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		// Reflects only whether the GPS provider is enabled.
		boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsEnabled;

	}
}
