package com.ge.gianteagle.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public class PasswordValidator {


	/**
	 * Possible results of password validation:<br>
	 * <br>
	 * <ul>
	 * <li>RESULT_OK - both passwords are valid and equal</li>
	 * <li>RESULT_BLANK_NEW_PASSWORD - the first password is blank</li>
	 * <li>RESULT_BLANK_CONFIRM_PASSWORD - the second password is blank</li>
	 * <li>RESULT_NOT_EQUAL - passwords are not equal</li>
	 * <li>RESULT_PASSWORD_TOO_SHORT - password has fewer than 8 or more than 256 characters</li>
	 * <li>RESULT_PASSWORD_NOT_ALPHANUMERIC - password lacks a lower case letter, an upper case letter or a digit</li>
	 * </ul>
	 */

	/**
	 * Result of validation: Passwords valid
	 */
	public static final int RESULT_OK = 0;

	/**
	 * Result of validation: New password is blank
	 */
	public static final int RESULT_BLANK_NEW_PASSWORD = 1;

	/**
	 * Result of validation: Confirm password is blank
	 */
	public static final int RESULT_BLANK_CONFIRM_PASSWORD = 2;

	/**
	 * Result of validation: Not matching new and confirm passwords
	 */
	public static final int RESULT_NOT_EQUAL = 3;

	/**
	 * Result of validation: Password is too short or too long
	 */
	public static final int RESULT_PASSWORD_TOO_SHORT = 4;

	/**
	 * Result of validation: Password lacks a lower case letter, an upper case letter or a digit
	 */
	public static final int RESULT_PASSWORD_NOT_ALPHANUMERIC = 5;

	/**
	 * Validate password methods.
	 *
	 * @param newPass
	 *            cleared first password
	 * @param confirmPass
	 *            cleared second password
	 * @return valid result code
	 */
	public static int validatePasswords(String newPass, String confirmPass) {
		int returnValue = RESULT_OK;

		if (newPass == null) {
			returnValue = RESULT_BLANK_NEW_PASSWORD;
		} else {
			newPass = newPass.trim();
		}

		if (confirmPass == null) {
			returnValue = RESULT_BLANK_CONFIRM_PASSWORD;
		} else {
			confirmPass = confirmPass.trim();
		}

		if (newPass != null && newPass.length() == 0) {
			return RESULT_BLANK_NEW_PASSWORD;
		} else if (confirmPass != null && confirmPass.length() == 0) {
			return RESULT_BLANK_CONFIRM_PASSWORD;
		} else if (newPass != null && confirmPass != null
				&& !newPass.equals(confirmPass)) {
			return RESULT_NOT_EQUAL;
		}  else if(newPass != null && newPass.length() < 8) {
			return RESULT_PASSWORD_TOO_SHORT;
		} else if(newPass != null && newPass.length() > 256) {
			return RESULT_PASSWORD_TOO_SHORT;
		}else if(!Pattern.matches("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d).+$",newPass)){
			return RESULT_PASSWORD_NOT_ALPHANUMERIC;
		}

		return returnValue;
	}

	public static InputFilter passwordInputFilter() {
		InputFilter passwordFilter = new  InputFilter.LengthFilter(256) {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					String checkStr = String.valueOf(source.charAt(i));
					if(!Pattern.matches("[a-zA-Z0-9*$\\-+?_&=!%{}/'.]+", checkStr)){
					    	return ""; 
					    }
				}
				// keep the length limit of the underlying filter
				return super.filter(source, start, end, dest, dstart, dend);
			}
		};
		return passwordFilter;
	}
}
