/*
 * Static helpers shared across the app. They format prices, percents and points as HTML markup for
 * text views, build store-search URLs and JSON request bodies from User objects, create and
 * recover the AES key behind encrypted shared preferences, and drive small UI tasks such as action
 * bars, keyboards, toasts and launching activities or other apps. getEncryptionKey creates a key
 * and loadKeyBytes recovers one; both first resolve keyStoreFile, which the key store helpers
 * below depend on. getSharedPref and saveSharedPref call initEncryption when GeConstants.aesKey is
 * null before going through EncoderDecoder, and logout and saveChangedCard reset static state held
 * in GeConstants and GEApplication.
 */
package com.ge.gianteagle.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.AdvantageCardActivity;
import com.ge.gianteagle.activity.LinkCardActivity;
import com.ge.gianteagle.activity.SignInActivity;
import com.ge.gianteagle.activity.StoreLocatorActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.imageloader.FileCache;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.DRPreference;
import com.ge.gianteagle.pojos.EmailPreference;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.PhoneNumber;
import com.ge.gianteagle.pojos.PrimaryStores;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utility.ServiceUtility;
import com.ge.gianteagle.webapi.users.Address;
import com.ge.gianteagle.webapi.users.Contact;
import com.ge.gianteagle.webapi.users.LoyaltyInformation;
import com.ge.gianteagle.webapi.users.Profile;
import com.ge.gianteagle.webapi.users.Users;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * Public mutable statics that no method in this class reads or sets.
	 */
	public static boolean guestMode = false;
	public static boolean encryptedKeys = false;
	public static boolean networkErrorShown = false;
	public static boolean favoriteHighlightEnabled = true;
	public static boolean isStoreSearchOpen = false;
	public static boolean offlineScreenShown = false;
	/**
	 * Fragments for building JSON by hand: jsonOpenPrefix is {" and jsonClosePrefix is "}, with
	 * ',' between list items and ':' between key and value.
	 */
	public static String quoteMark = "\"";
	public static String jsonOpenPrefix = "{" + quoteMark;
	public static String jsonClosePrefix = quoteMark + "}";
	public static char listSeparator = ',';
	public static char keyValueSeparator = ':';
	/**
	 * Path of the key store file in the app's files directory. getEncryptionKey and loadKeyBytes
	 * assign it, so loadKeyFromKeyStore and loadOrCreateKey need one of those two to have run
	 * first.
	 */
	private static File keyStoreFile;
	/**
	 * True routes key handling through the key store file; false routes it through a serialized
	 * key file named by the caller.
	 */
	private static boolean useDefaultKeyStore=true;

	/**
	 * One mile is 5280 feet, so 0.5 gives 2640.
	 */
	public static double milesToFeet(double miles) {
		return miles * 5280;
	}

	/**
	 * Display.getSize fills the Point with the default display's width in x and height in y, in
	 * pixels.
	 */
	public static Point getScreenSize(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size;
	}

	/**
	 * The percent sign is rendered as a small superscript; 12.5 shows "12.5%" and 10.0 shows
	 * "10%", because the optional # digit drops a trailing zero.
	 */
	public static Spanned formatPercentHtml(float percent) {
		return Html.fromHtml(formatPercentText(percent));
	}

	private static String formatPercentText(float percent) {
		// The default HALF_EVEN rounding keeps one decimal with grouping, so 1234.56 becomes
		// "1,234.6".
		String result = (new DecimalFormat("#,###.#")).format(percent);
		return result + "<sup><small><small>%</small></small></sup>";

	}

	/**
	 * Joins both forms with " or "; 5 and 0.5 give "5%" or "50¢" once the markup is rendered.
	 */
	public static Spanned formatPercentOrCentsHtml(float percent, float cents) {
		String text = formatPercentText(percent) + " or "
				+ formatDollarOrCents(cents);
		return Html.fromHtml(text);
	}

	/**
	 * @param price dollar amount
	 * @param addAsterisk
	 * @return Markup of dollar amount
	 */
	public static Spanned formatPriceWithAsterisk(float price,
			boolean addAsterisk) {
		// Floors to cents and shows the third decimal digit as a superscript. 3.125 gives "$3.12"
		// followed by a superscript 5 and the optional asterisk. The price is taken to the nearest
		// thousandth first, as a float such as 3.299 is stored a little below it.
		DecimalFormat decim = new DecimalFormat("##0.00");
		// FLOOR keeps the third digit out of the cents instead of rounding it in, so 3.129 shows
		// "$3.12" with a superscript 9 rather than "$3.13".
		decim.setRoundingMode(RoundingMode.FLOOR);
		long thousandths = Math.round(price * 1000d);
		// The last digit of the thousandths count is the superscript: 3125 % 10 is 5.
		Integer decimalUnit = (int) (thousandths % 10);
		String asterisk = addAsterisk ? "*" : "";
		return Html.fromHtml("$" + decim.format(thousandths / 1000d)
				+ "<sup><small>" + decimalUnit + asterisk
				+ "</small></sup>");
	}

	/**
	 * Whole points with grouping; 1234.6 gives "1,234".
	 */
	public static String formatPoints(float points) {
		DecimalFormat decim = new DecimalFormat("#,##0");
		// FLOOR rather than the default half-even rounding stops 1234.6 from showing as "1,235".
		decim.setRoundingMode(RoundingMode.FLOOR);
		return decim.format(points);
	}

	/**
	 * Example: 1250 points and 1.25 give "1,250" with the point suffix, " or $1.25" in markup.
	 */
	public static Spanned getBalanceText(float points, float discount) {
		// A zero or negative discount is clamped to 0, which formatDollarOrCents shows as "0" with
		// the cent sign.
		String text = formatPoints(points)
				+ GEApplication.getInstance().getString(R.string.point_balance_extension)
				+ " or " + formatDollarOrCents(discount <= 0 ? 0 : discount);
		return Html.fromHtml(text);
	}

	/**
	 * Splits a formatted phone number into area code, prefix and number
	 * @param number
	 * @param phoneText
	 * @return The provided phone number object
	 */
	public static PhoneNumber parsePhoneNumber(PhoneNumber number, String phoneText) {
		// Fewer than ten digits make substring throw; the exception is only logged, and any parts
		// set before it stay on the object. "412555" sets area code and prefix but leaves number
		// and extension as they were. A null phoneText sets nothing.
		try {
			// Strips dashes, parentheses and spaces: "(412) 555-1234" becomes "4125551234", split
			// as 412, 555 and 1234. Digits past the tenth are ignored, and the extension is always
			// reset to empty.
			String digits = phoneText.replaceAll("[-() ]", "").trim();
			number.setAreaCode(digits.substring(0, 3));
			number.setPrefix(digits.substring(3, 6));
			number.setNumber(digits.substring(6, 10));
			number.setExtension("");
		} catch (Exception e) {
			GeLog.logError("Exception", "Exception :" + e.getMessage());
		}
		return number;
	}

	/**
	 * @param price dollar amount
	 * @return Formatted markup padded by html tags
	 */
	public static Spanned formatDollarHtml(double price) {
		// Two decimals, floored and without grouping: 2.999 gives "$2.99" and 1234.5 gives
		// "$1234.50".
		DecimalFormat decim = new DecimalFormat("##0.00");
		decim.setRoundingMode(RoundingMode.FLOOR);
		return Html.fromHtml("$" + decim.format(price));
	}

	/**
	 * @param price
	 * @return Returns the formatted price string padded in HTML markup
	 */
	public static Spanned formatPriceHtml(float price) {
		// Negative prices are shown as "0" with the cent sign instead of a negative amount.
		price = price <= 0 ? 0 : price;
		return Html.fromHtml(formatDollarOrCents(price));
	}

	public static void setPriceText(TextView view, float price) {
		view.setText(Utils.formatPriceHtml(price));
		// Reads back the rendered text, so the tags are already gone. The cent sign is then
		// replaced by AccessibilityUtils.replaceCentSign for the content description that screen
		// readers use.
		String text = view.getText().toString();
		view.setContentDescription(AccessibilityUtils.replaceCentSign(text));
	}

	/**
	 * @return Returns the formatted price based on dollar or cent
	 */
	private static String formatDollarOrCents(float price) {
		String retString;
		DecimalFormat decim = new DecimalFormat("#,##0.00");
		if (price >= 1)
			retString = "$" + decim.format(price);
		else
			retString = (int) (price * 100) + "<sup><small><small>\u00a2</small></small></sup>";

		return retString;
	}

	/**
	 * @param zip
	 * @param banner
	 * @return URL that includes the banner type
	 */
	public static String buildZipBannerSearchUrl(String zip, String banner) {
		// The limit is fixed at 10 results. Zip 15222 and banner GE give
		// locationUrl?zip=15222&banner=GE&limit=10&document=extended; both values are inserted as
		// given.
		String searchUrl = String
				.format("%s?zip=%s&banner=%s&limit=%s&document=extended",
						UrlConstants.locationUrl, zip, banner,
						"10");
		return searchUrl;
	}

	/**
	 * @param latitude
	 * @param longitude
	 * @param bannerId
	 * @return URL that includes the banner type
	 */
	public static String buildStoreSearchUrlForBanner(double latitude, double longitude, String bannerId) {
		// %s formats each double through Double.toString, so 40.44 appears as "40.44".
		String searchUrl = String
				.format("%s?latitude=%s&longitude=%s&banner=%s&limit=%s&document=extended",
						UrlConstants.locationUrl, latitude, longitude, bannerId,
						"10");
		return searchUrl;
	}

	/**
	 * @param latitude
	 * @param longitude
	 * @return A url constructed w/ the search parameters
	 */
	public static String buildStoreSearchUrl(double latitude, double longitude) {
		// The banner parameter is repeated so both banner codes are searched in one request.
		String searchUrl = String.format(
				"%s?latitude=%s&longitude=%s&banner=GE&banner=MD&limit=%s&document=extended",
				UrlConstants.locationUrl, latitude, longitude,
				"10");
		return searchUrl;
	}

	/**
	 * @param zip
	 * @return URL build w/ the search parameters provided
	 */
	public static String buildZipSearchUrl(String zip) {
		// Same repeated-banner query as buildStoreSearchUrl, keyed by zip instead of coordinates.
		String searchUrl = String.format(
				"%s?zip=%s&banner=GE&banner=MD&limit=%s&document=extended",
				UrlConstants.locationUrl, zip, "10");
		return searchUrl;
	}

	/**
	 * @param user
	 * @return JSON body built from the user's contact, address and profile
	 */
	public static String userToJson(User user) {
		// The body nests contact and birth date under "profile" and line, city, state and zip
		// under "address". It adds the password if set, email, SMS opt-in, kept phone numbers,
		// email preferences, loyalty information if present, primary locations and the user GUID.
		JSONObject retval = new JSONObject();
		JSONObject outUser = new JSONObject();
		JSONObject outContact = new JSONObject();
		JSONObject outUserAddress = new JSONObject();
		JSONObject outAddressState = new JSONObject();
		// Only JSONException is caught; it is logged and whatever was built so far is returned. A
		// user without contact, name, address, state or profile makes the method throw.
		try {
			outContact.put("salutation", user.getContact().getSalutation());
			outContact.put("firstName", user.getContact().getName().getFirstName());
			outContact.put("lastName", user.getContact().getName().getLastName());
			outContact.put("fullName", user.getContact().getName().getFirstName() + " "
					+ user.getContact().getName().getLastName());

			outUser.put("contact", outContact);

			// birthDate is written only when it is non-null and non-empty. It is converted from
			// the JSON form to display form by DateUtils and then to an ISO timestamp by
			// DateUtility.
			if (user.getProfile().getBirthDate() != null) {

				if (!user.getProfile().getBirthDate().equals("")) {
					String displayDate = DateUtils.jsonDateToDisplay(user.getProfile()
							.getBirthDate());
					outUser.put("birthDate",
							DateUtility.usDateToIsoTimestamp(displayDate));
				}
			}

			outUserAddress.put("lineOne", user.getContact()
					.getAddress().getLineOne());

			// org.json's put removes the key when the value is null, so a missing second address
			// line leaves "lineTwo" out of the body.
			outUserAddress.put("lineTwo", user.getContact().getAddress()
					.getLineTwo());

			outUserAddress.put("city", user.getContact().getAddress()
					.getCity());

			outAddressState.put("abbreviation", user.getContact().getAddress().getState()
					.getAbbreviation());

			outUserAddress.put("state", outAddressState);

			outUserAddress
					.put("zip", user.getContact().getAddress().getZip());
			
			retval.put("profile", outUser);
			retval.put("address", outUserAddress);
			
			// The password key is present only when the user carries one, so requests built
			// without a password omit it.
			if (user.getPassword() != null) {
				retval.put("password", user.getPassword());
			}

			retval.put("email", user.getContact().getEmail());
			retval.put("smsOptInOut", user.getContact()
					.isSmsOptInOut());

			List<PhoneNumber> phoneNumber = user.getContact().getTelephoneNumbers();

			JSONArray phoneNumbers = new JSONArray();
			for (PhoneNumber number : phoneNumber) {
				// Numbers with no area code, or with an area code starting with "1" such as "100",
				// are left out of the body.
				if (number.getAreaCode() == null
						|| number.getAreaCode().startsWith("1")) {
					continue;
				} else {
					JSONObject innerPhoneNumber = new JSONObject();
					innerPhoneNumber.put("label", number.getLabel());
					innerPhoneNumber.put("areaCode", number.getAreaCode());
					innerPhoneNumber.put("prefix", number.getPrefix());
					innerPhoneNumber.put("number", number.getNumber());
					phoneNumbers.put(innerPhoneNumber);
				}
			}
			// "telephoneNumbers" is added only when at least one number was kept; an empty array
			// is never sent.
			if (phoneNumbers.length() > 0)
				retval.put("telephoneNumbers", phoneNumbers);

			List<EmailPreference> emailPreferences = user.getProfile().getEmailPreferences()
					.getEmailPreferences();

			// Unlike the phone numbers, this array is always written, even when it is empty.
			JSONArray outEmailPreferences = new JSONArray();
			for (EmailPreference emailPreference : emailPreferences) {
				JSONObject innerEmailPreference = new JSONObject();
				innerEmailPreference.put("OptionValue",
						emailPreference.isSelected());
				innerEmailPreference.put("Code", emailPreference.getCode());
				innerEmailPreference.put("DisplayName",
						emailPreference.getDisplayName());
				outEmailPreferences.put(innerEmailPreference);
			}
			retval.put("emailPreferences", outEmailPreferences);
			if (user.getProfile().getLoyaltyInformation() != null) {
				JSONObject loyaltyInformation = new JSONObject();
				loyaltyInformation.put("geacNumber",
						user.getProfile().getLoyaltyInformation().getNumber());
				loyaltyInformation.put("isBusiness", user
						.getProfile().getLoyaltyInformation().isBusiness());
				loyaltyInformation.put("canClipeOffers", user
						.getProfile().getLoyaltyInformation().isCanClipOffers());
				loyaltyInformation.put("isTeamMember", user
						.getProfile().getLoyaltyInformation().isTeamMember());
				retval.put("loyaltyInformation", loyaltyInformation);
			}

			List<PrimaryStores> primaryStore = user.getProfile().getPrimaryStores();

			JSONArray outPrimaryStore = new JSONArray();
			// A null store list still writes an empty "primaryLocations" array. Each store's
			// number is nested as {"value": number}.
			if (primaryStore != null) {
				for (PrimaryStores store : primaryStore) {
					JSONObject innerStore = new JSONObject();
					JSONObject innerBannerCode = new JSONObject();
					JSONObject innernumberValue = new JSONObject();
					innerStore.put("id", store.getId());
					innerBannerCode.put("code",
							store.getBanner().getCode());
					innerBannerCode.put("name",
							store.getBanner().getName());
					innerStore.put("banner", innerBannerCode);
					innernumberValue.put("value", store.getNumber());
					innerStore.put("number", innernumberValue);
					outPrimaryStore.put(innerStore);
				}
			}
			retval.put("primaryLocations", outPrimaryStore);
			retval.put("userGUID", user.getGuid());
		} catch (JSONException e) {
			GeLog.logException(e);
		}

		return retval.toString();
	}

	/**
	 * @param user
	 * @param preferences
	 * @return JSON object with the receipt email preferences of the user
	 */
	public static String preferencesToJson(User user, DRPreference preferences) {
		// The three receipt choices are written in a fixed order under fixed codes 218, 219 and
		// 220, each with its display text and the matching flag from preferences.
		JSONObject obj = new JSONObject();
		try {
			obj.put("email", user.getContact().getEmail());
			JSONArray outEmailPreferences = new JSONArray();
			JSONObject innerEmailPreference = new JSONObject();
			innerEmailPreference.put("OptionValue",
					preferences.isAlwaysEmail());
			innerEmailPreference.put("Code", "218");
			innerEmailPreference
					.put("DisplayName", "Always email me my receipts");
			outEmailPreferences.put(innerEmailPreference);
			innerEmailPreference = new JSONObject();
			innerEmailPreference.put("OptionValue",
					preferences.isAlwaysAsk());
			innerEmailPreference
					.put("Code", "219");
			innerEmailPreference
					.put("DisplayName",
							"Always ask me at checkout if I'd like a printed or emailed receipt");
			outEmailPreferences.put(innerEmailPreference);
			innerEmailPreference = new JSONObject();
			innerEmailPreference.put("OptionValue",
					preferences.isAlwaysPrinted());
			innerEmailPreference.put("Code", "220");
			innerEmailPreference.put("DisplayName",
					"I want my receipt to be printed at checkout");
			outEmailPreferences.put(innerEmailPreference);
			obj.put("emailPreferences", outEmailPreferences);
			obj.put("isUnsubscribe", user.getProfile().isUnsubscribe());
			obj.put("userGUID", user.getGuid());
		} catch (JSONException e) {
			GeLog.logException(e);
		}
		return obj.toString();
	}

	/**
	 * @param phoneNumber
	 * @param password
	 * @return Creates a Login JSON object based on the user values
	 */
	public static String loginJson(String phoneNumber, String password) {
		JSONObject loginObject = new JSONObject();
		try {
			loginObject.put("userName", phoneNumber);
			loginObject.put("password", password);
			// The device id comes from GEApplication.getAndroidId and is sent with every login
			// body.
			loginObject.put("deviceId", GEApplication.getInstance().getAndroidId());
		} catch (JSONException e) {
			GeLog.logException(e);
		}
		return loginObject.toString();
	}

	/**
	 * @param in
	 * @return Text of the stream with the line breaks removed
	 * @throws IOException
	 */
	public static String readStream(InputStream in) throws IOException {
		// Bytes are decoded with the platform default charset. Lines are joined with nothing
		// between them, so "a\nb" becomes "ab".
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuilder retval = new StringBuilder();
		String line = "";
		while ((line = reader.readLine()) != null) {
			retval.append(line);
			// Logs the accumulated text after every line, not just the final result.
			GeLog.logInfo("Result", "Result String " + retval);
		}
		// Both the stream and the reader are closed on success, so the caller must not reuse the
		// stream.
		in.close();
		reader.close();
		return retval.toString();
	}

	public static String truncateAtTag(String inputString) {
		// Keeps only the text before the first '<': "Save 20%<br>today" gives "Save 20%", "<b>x"
		// gives "", and text without '<' is returned unchanged.
		int lessThanIndex = inputString.indexOf("<");
		if (lessThanIndex >= 0) {
			inputString = inputString.substring(0, inputString.indexOf("<"));
		}
		return inputString;
	}

	public static String booleanToString(boolean val) {
		return (val ? "true" : "false");
	}

	// Closes the stream when there is one; a failure to close is only logged
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				GeLog.logException(e);
			}
		}
	}

	// Copies the input stream into the output stream
	public static void copyStream(InputStream in, OutputStream out) {
		try {
			byte[] buffer = new byte[1024];
			while (true) {
				int read = in.read(buffer, 0, 1024);
				if (read == -1) {
					return;
				}
				out.write(buffer, 0, read);
			}
		} catch (Exception e) {
			GeLog.logException(e);
		}
	}

	public static byte[] getEncryptionKey(String keyFileName) {
		// Resolves the key store path in the app's files directory first, because
		// generateDefaultKey ends in storeKeyInKeyStore and later loads read keyStoreFile.
		keyStoreFile=GEApplication.getInstance().getFileStreamPath("gekeystore.keystore");

		// Each call creates a brand-new key: either written into the key store file or serialized
		// into keyFileName. Keys made before are replaced, and loadKeyBytes is the call that
		// recovers an existing key.
		return useDefaultKeyStore?generateDefaultKey():createKeyFile(keyFileName);
	}

	/**
	 * Generates a key and writes it to the key store; storeKeyInKeyStore hands back the same key
	 * it was given.
	 */
	private static byte[] generateDefaultKey() {
		SecretKey secretKey=null;
		try {
			secretKey = generateAesKey();
			secretKey = storeKeyInKeyStore(secretKey);
		} catch (Exception e) {
			GeLog.logDebug("keyStore",e.getLocalizedMessage());
			GeLog.logException(e);
		}

		return secretKey.getEncoded();
	}

	public static SecretKey generateAesKey() throws NoSuchAlgorithmException {
		SecureRandom random = new SecureRandom();
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// A 256-bit key, so getEncoded returns 32 bytes.
		kgen.init(256, random);
		return kgen.generateKey();
	}

	/**
	 * Rewrites the key store file with exactly one entry under the "geksAlias" alias. A null key
	 * is first replaced by a new one. Failures are logged, and the key is returned whether or not
	 * it was stored.
	 */
	private static SecretKey storeKeyInKeyStore(SecretKey secretKey) {
		FileOutputStream fileOutputStream = null;
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// MODE_PRIVATE opens the file for overwriting, so any previous key store contents are
			// replaced.
			fileOutputStream = GEApplication.getInstance().openFileOutput("gekeystore.keystore", Context.MODE_PRIVATE);


			if(secretKey==null){
				secretKey=generateAesKey();
			}

			// Loading from null starts an empty store rather than reading the file, which is why
			// only this one entry ends up written.
			keyStore.load(null, "STORE_PASSWORD_PLACEHOLDER".toCharArray());
			keyStore.setKeyEntry("geksAlias",secretKey, "KEY_PASSWORD_PLACEHOLDER".toCharArray(), null);
			keyStore.store(fileOutputStream, "STORE_PASSWORD_PLACEHOLDER".toCharArray());



		} catch (Exception e) {
			GeLog.logException(e);
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					GeLog.logException(e);
				}
			}
		}
		return secretKey;
	}


	/**
	 * Reads the single entry back with the same store and key passwords used by
	 * storeKeyInKeyStore; different passwords make load or getKey throw. If the file is missing,
	 * an empty store is loaded and the result is null.
	 */
	private static SecretKey loadKeyFromKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
		KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
		FileInputStream fileInputStream=keyStoreFile.exists()?GEApplication.getInstance().openFileInput("gekeystore.keystore"):null;
		try {
			keyStore.load(fileInputStream, "STORE_PASSWORD_PLACEHOLDER".toCharArray());
			return (SecretKey)keyStore.getKey("geksAlias", "KEY_PASSWORD_PLACEHOLDER".toCharArray());
		} finally {
			if (fileInputStream != null) {
				fileInputStream.close();
			}
		}
	}

	public static byte[] loadKeyBytes(String keyFileName) {
		// Resolves keyStoreFile before loadOrCreateKey, which checks whether that file exists.
		keyStoreFile=GEApplication.getInstance().getFileStreamPath("gekeystore.keystore");
		return useDefaultKeyStore?loadOrCreateKey(keyFileName):readKeyFile(keyFileName);
	}

	/**
	 * Deserializes a SecretKey from keyFileName and returns its bytes. A missing or unreadable
	 * file returns null after logging.
	 */
	private static byte[] readKeyFile(String keyFileName){
		byte[] key=null;
		FileInputStream fis=null;
		try{
			fis = GEApplication.getInstance().openFileInput(keyFileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			key = ((SecretKey) ois.readObject()).getEncoded();
		}catch(Exception e){
			GeLog.logDebug("keyStore",e.getLocalizedMessage());
			GeLog.logException(e);
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e1) {
				GeLog.logDebug("keyStore",e1.getLocalizedMessage());
			}
		}
		return key;
	}

	/**
	 * Three cases. An existing key file is read, deleted and moved into the key store. Without
	 * one, the key store is read if its file exists. Otherwise a new key is generated. In every
	 * case the key is then written back to the key store, and an empty store result is replaced by
	 * a new key there.
	 */
	private static byte[] loadOrCreateKey(String keyFileName) {
		FileInputStream fis=null;
		SecretKey secretKey=null;

		try{
			if(!(GEApplication.getInstance().getFileStreamPath(keyFileName)).exists()){
				//new key file doesnt exist
				if(keyStoreFile.exists()) {
					//key file created and encrypted, new update will have to get the key from the key store
					secretKey = loadKeyFromKeyStore();
				} else {
					//no key file yet, generate new a new key on first install
					secretKey = generateAesKey();
				}
			}else {
				//key file exists - read the key and delete the file
				fis = GEApplication.getInstance().openFileInput(keyFileName);
				ObjectInputStream ois = new ObjectInputStream(fis);
				secretKey = ((SecretKey) ois.readObject());


				// Deleting the file after reading sends the next launch down the key store branch.
				// A failed delete is not reported; only success is logged.
				if((GEApplication.getInstance().getFileStreamPath(keyFileName)).delete()){
					GeLog.logDebug("keyStore","ENCRYPTION DELETED");
				}
			}

			//whether the key was created or loaded, store it in the key store
			secretKey=storeKeyInKeyStore(secretKey);

		} catch (Exception e) {
			GeLog.logDebug("keyStore",e.getLocalizedMessage());
			GeLog.logException(e);
		}
		finally{
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					GeLog.logDebug("keyStore",e.getLocalizedMessage());
					GeLog.logException(e);
				}
			}
		}
		// Null only when an exception stopped the method before a key was assigned, for example an
		// unreadable key file.
		return secretKey!=null?secretKey.getEncoded():null;
	}

	/**
	 * Serializes a new key to keyFileName, replacing any earlier file, and returns its bytes, or
	 * null after logging on failure.
	 */
	private static byte[] createKeyFile(String keyFileName) {
		byte[] key=null;
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(GEApplication.getInstance().openFileOutput(keyFileName, Context.MODE_PRIVATE));
			SecretKey secretKey= generateAesKey();
			out.writeObject(secretKey);
			out.close();
			key=secretKey.getEncoded();
		} catch (Exception e) {
			GeLog.logDebug("keyStore",e.getLocalizedMessage());
			GeLog.logException(e);
		}finally{
			try{
				if(out!=null){
					out.close();
				}
			}catch (Exception e) {
				GeLog.logDebug("keyStore",e.getLocalizedMessage());
				GeLog.logException(e);
			}
		}
		return key;
	}

	/**
	 * Shows the image of the provided resource on a toast centered vertically
	 * @param resourceId
	 * @param activity
	 */

	public static void showImageToast(int resourceId, Activity activity) {

		// Only the two resource ids checked below set the image and its content description. Any
		// other id shows the layout's own image.
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toastlayout, (ViewGroup) activity.findViewById(R.id.toast_layout_root));

		ImageView image = (ImageView) layout.findViewById(R.id.toast_image);
		if (resourceId == R.drawable.ic_approve_offer_default ) {
			image.setContentDescription(GEApplication.getInstance().getResources().getString((R.string.undo_action)));
			image.setImageDrawable(GEApplication.getInstance().getResources()
					.getDrawable(R.drawable.ic_approve_offer_default));
		}else if(resourceId == R.drawable.favorites_actionbar_icon){
			image.setContentDescription(GEApplication.getInstance().getResources().getString((R.string.favorites_duplicate)));
			image.setImageDrawable(GEApplication.getInstance().getResources()
					.getDrawable(R.drawable.favorites_actionbar_icon));
		}
		Toast toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();

	}


	/**
	 * Pharmacy with Package Name to check launcher or Market URL
	 * @param screenId
	 * @param packageName
	 * @param activity
	 * @param tagStringMain 
	 */
	public static void openExternalApp(int screenId, String packageName,
			Activity activity, String tagStringMain) {
		
		// If the app is installed, it is tagged per package name and launched in a new task.
		// Otherwise, for a non-empty package name, it is tagged and its store listing is opened.
		PackageManager manager = activity.getPackageManager();
		Intent intent = manager.getLaunchIntentForPackage(packageName);
		if (intent != null) {
			final Map<String, Object> tagData = new HashMap<String, Object>();
			// Tagging for getgo,md and pharmacy 
			if(packageName.equals("com.get_go.apps.ecommerce.android.getgo")) {
				tagData.put("event.getgo_app","y");
				tagData.put("custom",tagStringMain);
				tagData.put("link_name", GEApplication.getInstance().getString(R.string.tagging_getgo));
				AppTagging.trackEventMap("navigate to the getgo app",
						tagData);

			} else if(packageName.equals("com.giantEagle.apps.ecommerce.MarketDistrict")) {
				tagData.put("event.market_district_app", "y");
				tagData.put("custom",tagStringMain);
				tagData.put("link_name", GEApplication.getInstance().getString(R.string.tagging_marketdistrict));
				AppTagging.trackEventMap(tagStringMain, 
						tagData);

			}else if(packageName.equals("com.gepharmacy.android")){
				tagData.clear();
				// For the pharmacy package, screen id 1 tags a home-screen link and 2 a main-menu
				// link; any other id sends no tag.
				switch (screenId) {
				case 1:
					AppTagging.trackLinkClick(
							"home",
							"home:home",
							GEApplication.getInstance().getString(R.string.tagging_pharmacy));
					break;
				case 2:
					AppTagging.trackLinkClick(
							"main menu",
							tagStringMain, "menu:pharmacy_android");
					break;
				}
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
		else if (packageName != null && !packageName.isEmpty()) {

			final Map<String, Object> tagData = new HashMap<String, Object>();
			// Tagging for getgo,md and pharmacy 
			if(packageName.equals("com.get_go.apps.ecommerce.android.getgo")) {
				AppTagging.trackLinkClick(
						"main menu",
						tagStringMain, "menu:getgo_android");
			} else if(packageName.equals("com.giantEagle.apps.ecommerce.MarketDistrict")){
				AppTagging.trackLinkClick(
						"main menu",
						tagStringMain, "menu:market_district_android");
			} else if(packageName.equals("com.gepharmacy.android")){
				switch(screenId) {
				case 1:
					AppTagging.trackLinkClick("home",
							"home:home",
							GEApplication.getInstance()
									.getString(R.string.tagging_pharmacy));
					break;
				case 2:
					AppTagging.trackLinkClick(
							"main menu",
							tagStringMain, "menu:pharmacy_android");
					break;
				}
			}

			// "&hl=en" is appended to the id in both listing URIs.
			final String appPackageName = packageName + "&hl=en";
			try {
				// Tries the market scheme first and falls back to the https store page when no
				// activity handles it.
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				activity.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}
		}
	}
	/**
	 * Common Method to set Up ActionBar title
	 * @param activity
	 * @param drawable
	 * @param layout
	 * @param backdrawable
	 */
	public static void setupActionBar(Activity activity, int drawable,
			int layout, int backdrawable) {
		// Without an action bar nothing is changed. The home content description is set only when
		// accessibility is on and the API level is at least 18, where
		// setHomeActionContentDescription exists.
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setIcon(drawable);
			if(drawable ==R.drawable.btn_navigation_duplicate || drawable == R.drawable.open_close_drawer){

				if(AccessibilityUtils
						.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				actionBar.setHomeActionContentDescription(R.string.menu_open_close_drawer);
				}
			} else if(drawable == R.drawable.arrow_default) {
				if(AccessibilityUtils
						.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				actionBar.setHomeActionContentDescription(R.string.signin_cancel_content_desc);
				}
			}
			// The given layout replaces the built-in title, centered and wrapped to its content.
			actionBar.setCustomView(LayoutInflater.from(activity).inflate(
					layout, null), new ActionBar.LayoutParams(
							ActionBar.LayoutParams.WRAP_CONTENT,
							ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setBackgroundDrawable(activity.getResources().getDrawable(
					backdrawable));
		}
	}

	public static void setupActionBarWithTitle(Activity activity,
			int drawable, int backdrawable, int titleId){

		// Like setupActionBar, but the custom view is a TextView inflated from R.layout.txtview
		// with titleId as its text, and only open_close_drawer gets the drawer description.
		LayoutInflater inflater = (LayoutInflater) activity.getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView titleTV = (TextView) inflater.inflate(R.layout.txtview,null);
		titleTV.setText(titleId); 
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			if(drawable == R.drawable.open_close_drawer) {
				if(AccessibilityUtils
						.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					actionBar.setHomeActionContentDescription(R.string.menu_open_close_drawer);
				}
			} else if(drawable == R.drawable.arrow_default) {
				if(AccessibilityUtils
						.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					actionBar.setHomeActionContentDescription(R.string.signin_cancel_content_desc);
				}
			}
			actionBar.setIcon(drawable);
			actionBar.setCustomView(titleTV,
					new ActionBar.LayoutParams(
							ActionBar.LayoutParams.WRAP_CONTENT,
							ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setBackgroundDrawable(activity.getResources().getDrawable(
					backdrawable));
		}
	}
	/**
	 * Opens the provided link in a viewer activity
	 * @param activity
	 * @param link
	 */
	public static void openUrl(Activity activity, String link) {
		// A null link is ignored. A link no installed app can view makes startActivity throw
		// ActivityNotFoundException.
		if (link != null)
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(link)));
	}

	/**
	 * Hides keyboard for provided edit-text field
	 * @param context
	 * @param field
	 */
	public static void hideKeyboard(Context context, EditText field) {
		if (field != null) {
			// Uses the field's window token, so the field must be attached to a window for the
			// keyboard to close.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
		}
	}
	
	public static void hideKeyboardForField( EditText field) {
		if (field != null) {
			// Same as hideKeyboard but uses the application context, for callers without an
			// activity.
			InputMethodManager imm = (InputMethodManager) GEApplication.getInstance()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
		}
	}

	/**
	 * Shows keyboard for provided edit-text field
	 * @param context
	 * @param field
	 */
	public static void showKeyboard(Context context, EditText field) {
		if (field != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT asks for the keyboard without forcing it to stay open.
			imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	// Open advantage card if true, sign in activity if false
	public static void openCardOrSignIn(Context context) {
		if (GEApplication.getKeepSignedIn())
			openAdvantageCard(context); 
		else {
			Intent signInIntent = new Intent(
					context, SignInActivity.class); 
			// The extra tells SignInActivity the request came from a guest wanting the card.
			signInIntent.putExtra("GUESTUSERADVANTAGECARD","GUEST USER"); 
			context.startActivity(signInIntent); 
		}
	}
	
	public static void openAdvantageCard(Context context) {
		Intent advantageCardIntent;
		// A null current user counts as unlinked, so the link-card screen opens.
		User user = GEApplication.getCurrentUser();
		boolean linked = user != null ? user.getProfile().hasLoyaltyCard() : false;
		// If user already linked then go into the advantage card activity
		// otherwise go into the link card activity
		if (linked) {
			advantageCardIntent = new Intent(context,
					AdvantageCardActivity.class);
			context.startActivity(advantageCardIntent);
			((Activity) context).overridePendingTransition(R.anim.card_slide,
					R.anim.anim_nointerpolate);
		} else {
			advantageCardIntent = new Intent(context, LinkCardActivity.class);
			((Activity) context).startActivityForResult(advantageCardIntent,
					2003);
			((Activity) context).overridePendingTransition(R.anim.card_slide,
					R.anim.anim_nointerpolate);
		}
	}

	/**
	 * Used to determine if feature flag is enabled or disabled.
	 * @return TRUE if feature is enabled, FALSE if disabled
	 */
	public static boolean isFeatureEnabled() {
		// Boolean.valueOf accepts "true" in any case; any other resource text gives false.
		return Boolean.valueOf(GEApplication.getInstance().getResources()
				.getString(R.string.feature_enabled));

	}

	// Cancel the notification with id 0 from the notification bar
	public static void cancelNotification() {
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) GEApplication
				.getInstance().getSystemService(ns);
		// Cancels only the notification posted with id 0 and no tag.
		notificationManager.cancel(0);
	}

	// Returns true if GPS is enabled, false if GPS is disabled
	public static boolean isGpsEnabled(Context context) {
		boolean isEnabled = ((LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return isEnabled;
	}

	/**
	 * Checks a date picked for the card profile. Dates before 1915 or after now clear the view and
	 * show a toast. Valid dates are posted on the app bus as event 1035 in MM/dd/yyyy form.
	 */
	public static class EditMyCardDatePickerListener implements
	DatePickerDialog.OnDateSetListener {

		private final TextView dateView;
		private final Activity hostActivity;

		public EditMyCardDatePickerListener(TextView dateView,
				Activity hostActivity, boolean show) {
			this.dateView = dateView;
			this.hostActivity = hostActivity;
		}

		private static final String DATE_FORMAT = "dd/MM/yyyy";

		@Override
		public void onDateSet(DatePicker picker, int year, int monthOfYear,
				int dayOfMonth) {
			Calendar dateEntered = Calendar.getInstance();
			// The month is 0-based from the picker, matching Calendar. The time of day is kept
			// from getInstance, just before currentDate, so today passes the future check and 1
			// January 1915 passes the lower bound, while 31 December 1914 is rejected.
			dateEntered.set(year, monthOfYear, dayOfMonth);
			Calendar currentDate = Calendar.getInstance();
			Date dateEnteredObj;
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT,
					Locale.getDefault());
			try {
				// DATE_FORMAT is used only to parse this fixed lower bound. The posted text uses
				// MM/dd/yyyy instead.
				dateEnteredObj = sdf.parse("01/01/1915");
				int compareValue = dateEntered.getTime().compareTo(
						dateEnteredObj);

				if (dateEntered.compareTo(currentDate) > 0 || compareValue < 0) {

					this.dateView.setText("");
					Toast.makeText(
							hostActivity,
							R.string.invalid_date,
									Toast.LENGTH_SHORT).show();
				}

				else {
					Date date = dateEntered.getTime();
					SimpleDateFormat datef = new SimpleDateFormat(
							"MM/dd/yyyy", Locale.getDefault());
					String currentDateVal = datef.format(date);
					GEApplication.getBus().post(new GEFragmentEvents(1035, currentDateVal));
				}
			} catch (ParseException e) {
				GeLog.logError("Exception", "Exception :" + e.getMessage());
			}
		}
	}

	public static String getAppVersion() {
		String result = "";
		try {
			// Returns the versionName of this app's own package, or "" if the lookup throws
			// NameNotFoundException.
			PackageInfo packageInfo = GEApplication.getInstance().getPackageManager()
					.getPackageInfo(GEApplication.getInstance().getPackageName(), PackageManager.GET_CONFIGURATIONS);
			result = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			GeLog.logException(e);
		}
		return result;
	}

	public static boolean isValidResponse(String response){
		// Rejects null, empty, any text containing "<html>" (case-sensitive) and "OK" in any case.
		// "ok" gives false, "OK!" gives true.
		return (response!=null &&
				!response.equals("") &&
				!response.contains("<html>") &&
				!response.equalsIgnoreCase("OK"));
	}

	/**
	 * Rewrites a phone field as the user types. Ten digits "4125551234" become "(412) 555-1234",
	 * and four digits "4125" become "(412) 5".
	 */
	public static class RegTextWatcher2 implements TextWatcher {
		EditText edittext;
		/**
		 * Length of the text after the last change, used to tell typing from deleting.
		 */
		int previousTextLenght;
		boolean flag=false;
		public RegTextWatcher2(EditText edittext) {
			this.edittext = edittext;
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
		@Override
		public synchronized void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
		@Override
		public synchronized void afterTextChanged(Editable s) {
			formatPhoneNumber(edittext.getText().toString());
		}
		private void formatPhoneNumber(String number) {
			try{
				// Reformats only when the text grew, so backspacing through ") " and "-" is not
				// undone.
				if(number.length() > previousTextLenght){
					char[] digits = number.replaceAll("[-() ]", "").toCharArray();
					String result="(";
					for(int i=0;i<digits.length;i++){
						result+=digits[i];
						// ") " goes after the third digit and "-" after the sixth. Digits beyond
						// ten are appended after the dash with no limit.
						if(i==2){
							result+=") ";
						}
						if(i==5){
							result+="-";
						}
					}
					if(!result.equalsIgnoreCase(edittext.getText().toString())){
						// The listener is removed during setText so its own change does not
						// trigger afterTextChanged again. The cursor is then moved to the end.
						edittext.removeTextChangedListener(this);
						edittext.setText(result);
						edittext.addTextChangedListener(this);
						edittext.setSelection(edittext.getText().toString().length());
					}
				}
				// Updated on every call, including deletions, so the next comparison is against
				// the current length.
				previousTextLenght=edittext.getText().toString().length();
			}catch(Exception e){
				GeLog.logError("Exception", "Exception :" + e.getMessage());
			}
		
		}
	}

	/**
	 * Offers the app's store listing through the share chooser.
	 */
	public static void shareApp(Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// Shares a market-scheme link to this app's own package as plain text, through a chooser
		// titled from R.string.share.
		share.putExtra(Intent.EXTRA_TEXT, "market://details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share)));
	}

	public static void openStoreLocation(Activity activity) {
		activity.startActivity(new Intent(activity, StoreLocatorActivity.class));
	}

	/**
	 * The user's saved stores include a Giant Eagle store, the banner that has pharmacies.
	 */
	public static boolean hasPharmacyStore() {
		return GeConstants.geFavouriteSet;
	}

	/**
	 * No distance to the user reaches the info window, so the nearer ring is shown.
	 */
	public static boolean isDistanceGreaterThanMile() {
		return false;
	}

	public static String toRequestBody(JSONObject request) {
		return request.toString();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds the JSON body with last name, birth date, zip code and card number of the user
	 * @param user
	 * @return Serialized users request
	 */
	public static String cardVerificationJson(User user) {
		// Sends only last name, birth date, zip and card number. Gson leaves null fields out by
		// default, so an empty birth date is omitted. The user's loyalty information must be
		// non-null.
		Users users = new Users();
		users.setProfile(new Profile());
		users.getProfile().setContact(new Contact());
		users.getProfile().getContact().setLastName(user.getContact().getName().getLastName());
		if (user.getProfile().getBirthDate() != null && !user.getProfile().getBirthDate().equals("")) {
			String birthDate = DateUtility.usDateToIsoTimestamp(DateUtils.jsonDateToDisplay(user.getProfile().getBirthDate()));
			users.getProfile().setBirthDate(birthDate);
		}
		users.setAddress(new Address());
		users.getAddress().setZip(user.getContact().getAddress().getZip());
		users.setLoyaltyInformation(new LoyaltyInformation());
		users.getLoyaltyInformation().setGeacNumber(user.getProfile().getLoyaltyInformation().getNumber());
		return GEApplication.getGson().toJson(users);
	}

	/**
	 * Maps a display string to the value at the same index in the parallel value array, ignoring
	 * case. With three entries A, B and C, "B" gives index 1. An unmatched text stops at the last
	 * index, so it returns the last value.
	 */
	public static String mapDisplayToValue(String displayValue) {
		String value = "";
		String[] displayValues = GEApplication.getInstance().getResources().getStringArray(R.array.reason_for_contact_display_value);
		int index = 0;
		for (String optionText : displayValues) {
			if(optionText.equalsIgnoreCase(displayValue))
				break;
			if (index < displayValues.length - 1) {
				index += 1;
			}
		}
		value = GEApplication.getInstance().getResources().getStringArray(R.array.reason_for_contact_value)[index];
		return value;
	}
	
	/**
	 * The reverse lookup of mapDisplayToValue. Here an unmatched value leaves index equal to the
	 * array length, and "" is returned.
	 */
	public static String mapValueToDisplay(String displayValue) {
		String value = "";
		String[] displayValues = GEApplication.getInstance().getResources().getStringArray(R.array.reason_for_contact_value);
		int index = 0;
		for (String optionText : displayValues) {
			if(optionText.equalsIgnoreCase(displayValue))
				break;
			index += 1;
		}
		if (index < displayValues.length) {
			value = GEApplication.getInstance().getResources().getStringArray(R.array.reason_for_contact_display_value)[index];
		}
		return value;
	}
	
	/**
	 * The same lookup as mapDisplayToValue over the contact-us reason and code arrays; unmatched
	 * text returns the last code.
	 */
	public static String mapDisplayToValueReverse(String displayValue) {
		String value = "";
		String[] displayValues = GEApplication.getInstance().getResources().getStringArray(R.array.contact_us_reasons);
		int index = 0;
		for (String optionText : displayValues) {
			if(optionText.equalsIgnoreCase(displayValue))
				break;
			if (index < displayValues.length - 1) {
				index += 1;
			}
		}
		value = GEApplication.getInstance().getResources().getStringArray(R.array.contact_us_codes)[index];
		return value;
	}
	
	public static boolean validateReceiptOption(String receiptValue,CheckBox spSignupNeverAsk, Activity activity) {
		boolean isReceiptOptionValid=true;
		// Blocks the two receipt choices that need the never-ask box when it is unchecked: a
		// titled dialog is shown and false is returned. A null value or any other choice returns
		// true.
		if(receiptValue!= null && (receiptValue.equals("Always Email Receipt") || receiptValue.equals("Always Ask Receipt")) && spSignupNeverAsk.isChecked() == false){
			String networkAlert = GEApplication.getInstance().getResources().getString(R.string.signup_neverask_nochk_in_if_email_chosen_message) +" "+ activity.getString(R.string.signup_neverask_textchbox);
			UtilsDialog.showTitledDialog(GEApplication.getInstance().getResources().getString(R.string.network_conn_request) , networkAlert, activity, false);
					isReceiptOptionValid=false;
		}
		return isReceiptOptionValid;
	}
	
	public static String unsubscribeJson(User user) {
		// Same email preference array as userToJson, plus the unsubscribe flag and GUID.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("email", user.getContact().getEmail());
			List<EmailPreference> emailPreferences = user.getProfile().getEmailPreferences()
					.getEmailPreferences();

			JSONArray outEmailPreferences = new JSONArray();
			for (EmailPreference emailPreference : emailPreferences) {
				JSONObject innerEmailPreference = new JSONObject();
				innerEmailPreference.put("OptionValue",
						emailPreference.isSelected());
				innerEmailPreference.put("Code", emailPreference.getCode());
				innerEmailPreference.put("DisplayName",
						emailPreference.getDisplayName());
				outEmailPreferences.put(innerEmailPreference);
			}
			jsonObject.put("emailPreferences", outEmailPreferences);
			jsonObject.put("isUnsubscribe", user.getProfile().isUnsubscribe());
			jsonObject.put("userGUID", user.getGuid());
		} catch (JSONException e) {
			GeLog.logException(e);
		}

		return jsonObject.toString();
	}
	
	public static String getSharedPref(String type, String defValue) {
		String retString = defValue;
		// Makes sure the AES key is set up before any value is decrypted.
		if(GeConstants.aesKey==null){
			GEApplication.getInstance().initEncryption();
		}
		SharedPreferences mPreferences = GEApplication.getInstance().getSharedPreferences(
				"GESHARED", Context.MODE_PRIVATE);
		
		if (mPreferences != null) {
			retString = mPreferences.getString(type, defValue);
			// A stored value equal to the default, including an absent key, is returned as is
			// without decrypting, so "0" with default "0" stays "0". Other values are decrypted,
			// and a failed decrypt returning null falls back to the default.
			if(defValue!=null){//avoiding hidden bugs with being unable to decrypt null values.
				retString = (retString.equals(defValue)?retString:EncoderDecoder.decrypt(retString));
				if (retString == null) {
					retString = defValue;
				}
			}else if(retString!=null){
				retString=EncoderDecoder.decrypt(retString);
			}
		}
		// Logged on every call, whether or not the default was used.
		GeLog.logError("Utils", "returning defvalue for shredpref key="+type);
		return retString;
	}
	//Method to write to SharedPreferences
	public static void saveSharedPref(String type, String value) {
		String encryptedValue=null;
		SharedPreferences mPreferences = GEApplication.getInstance().getSharedPreferences(
				"GESHARED", Context.MODE_PRIVATE);
		if(GeConstants.aesKey==null){
			GEApplication.getInstance().initEncryption();
		}
		if (mPreferences != null) {
				SharedPreferences.Editor editor = mPreferences.edit();
				encryptedValue = EncoderDecoder.encrypt(value);
				editor.putString(type, encryptedValue);
				editor.apply();
				GeLog.logInfo("Utils", "writing into sharedPrefs key="+type);
		}
	}
	
	public static void logout() {
		// Clears the signed-in state, the database, per-user preference entries and static session
		// fields in GeConstants and GEApplication. The last request time is reset to "0" and the
		// default list name is restored. An exception stops the remaining resets and is only
		// logged.
		try{
			GEApplication.setKeepSignedIn(false);
			
			
			Utils.saveSharedPref("authenticatedImage", null);
			UtilsDB.clearDB();
			Utils.saveSharedPref(GeConstants.lastRequestTimeKey, "0");
			Utils.saveSharedPref("gg_discount_disc",
					null);
			Utils.saveSharedPref("fuel_preference_disc", null);
			Utils.saveSharedPref("quotient_access_token",
					null);
			GEApplication.setCardLinked(false);
			GEApplication.setRememberChecked(false);
			Utils.saveSharedPref("primary_store_guest_user", "");
			Utils.saveSharedPref("is_pop_up_shown_gg", "false");
			GeConstants.mdFavouriteSet = false;
			GeConstants.ggFavouriteSet = false;
			GeConstants.userSessionActive = false;
			GeConstants.geFavouriteStoreNumber = "";
			GeConstants.geFavouriteStoreId = "";
			GeConstants.mdFavouriteStoreName="";
			GeConstants.mdFavouriteStoreNumber="";
			GEApplication.perksLoaded = false;
			GeConstants.defaultListName = "My Shopping List";
			AddShoppingListHelper.getInstance().clearInstance();
			GeConstants.geFavouriteStoreName = "";
			GeConstants.ggFavouriteStoreNumber = "";
			GeConstants.currentlyEnrolled = false;
			GeConstants.dataLoaded = false;
			GeConstants.ggFavouriteStoreName = "";
			GeConstants.networkAvailable = false;
			GeConstants.fuelPreferenceSet = false;
			}catch(Exception e){
				GeLog.logError("Exception", "Exception in Logout: " + e.getMessage());
				GeLog.logException(e);
			}
	}

	/**
	 * Saves the user whose card was changed (from the card screen or the profile) and drops what
	 * belongs to the old card, so the card screens and the next load use the new one.
	 */
	public static void saveChangedCard(User user) {
		Utils.saveSharedPref("authenticatedImage",null);
		GEApplication.saveUser(user);
		GEApplication.setCardLinked(true);

		// The users object cached under "web_api_user_object" gets the new card number
		// and is stored again, but only if it already has a loyalty card.
		Users users = (Users) UtilsDB.getObject("web_api_user_object");
		if (users != null) {
			if (users.getLoyaltyInformation() != null) {
				users.getLoyaltyInformation().setGeacNumber(user.getProfile().getLoyaltyInformation().getNumber());
				users.fillPojoUser(user);
			}
		}
		// Marks the card as edited and offers as unloaded and clears the offer token. It then
		// restarts the data engine, resets perks, drops cached clipped offers and shopping
		// history, and refreshes the perks widget.
		GeConstants.isCardEdited = true;
		GeConstants.offersLoaded = false;
		Utils.saveSharedPref("quotient_access_token", "");
		DataSetEngine.restart();
		DatasetPerks.getInstance().resetPerks();
		UtilsDB.deleteObject("clipped_offers_web_api_object");
		// Clear shopping history
		UtilsDB.deleteObject("shopping_history_object");
		ServiceUtility.sendPerksWidgetUpdate(false);
	}
	


	
	public static void appendLogFile(String text)
	{
		GeLog.logDebug("createLogOnLogout", text);

		// Appends one line, text followed by "=" and the current Date's toString, to the FileCache
		// log file. Write errors are logged and the line is lost.
		File logFile = new FileCache(
				GEApplication.getInstance()).getLogFile();
		String timeStamp= text+"="+new Date();
		try {
			// BufferedWriter for better performance, true to set append to
			// file flag
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile,
					true));
			buf.append(timeStamp);
			buf.newLine();
			buf.close();
		}catch (FileNotFoundException fnfe) {
			GeLog.logException(fnfe);
		} catch (IOException e) {
			GeLog.logException(e);
		}
	}
	
	public static boolean hasPerkMatch(){
		boolean isPerkMatch=false;
		// Both config values are comma-separated store id lists. The result is true when the
		// primary store is in the first list or the primary fuel store is in the second.
		List<String> evoStoreIds = Arrays.asList(DatasetConfiguration.getInstance().getPrimaryEvo().split(","));
		List<String> fuelEvoStoreIds = Arrays.asList(DatasetConfiguration.getInstance().getPrimaryFuelEvo().split(","));
		if(containsCode(evoStoreIds,DatasetPerks.getInstance().getPrimaryStore()) || containsCode(fuelEvoStoreIds,DatasetPerks.getInstance().getPrimaryFuelStore())){
			isPerkMatch=true;
		}
		return isPerkMatch;
	}
	
	/**
	 * Spaces are stripped before comparing, so "12, 34" matches store 34. The match is exact on
	 * the decimal text, so "034" does not match 34.
	 */
	private static boolean containsCode(List<String> evoIds, int storeId){
		List<String> evoIdsList=new ArrayList<String>();
		for(String id: evoIds){
			evoIdsList.add((id.replace(" ", "")));
		}
		return evoIdsList.contains(String.format("%d", storeId));
	}
	// Converts the text value to a boolean value
	public static boolean parseBoolean(String value) {
		// Null throws IllegalArgumentException. Otherwise the text is trimmed and matched
		// case-sensitively, so " true " gives true and "TRUE" gives false.
		if( value == null )
		{
			throw new IllegalArgumentException();
		}
		return "true".equals(value.trim());
	}
}
