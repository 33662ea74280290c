/*
 * Checks my account, the profile, its edit screens and the e-mail subscription list against
 * server.state(). Each test starts from a reset server and a signed-in account. Edit screens are
 * opened from a paused MyProfileActivity controller. After a save the test waits for the server's
 * user record and for the User the app stores, then resumes the profile so it reads that User
 * again. Refusals are read from the app's message dialog by waitForMessage, and assertNoUpdateSent
 * checks that no user update reached the server.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.eAdvantage.EReceiptsActivity;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.utils.UtilsDB;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** My account, the profile and its edit screens, and the e-mail subscriptions, against the stand-in. */
public class MyAccountTest extends AppTest {

	@Before
	public void signInAsTheShopper() {
		server.state().reset();
		signIn(EMAIL, PASSWORD);
	}

	@Test
	public void myAccountShowsTheStoreOpensItsScreensAndOffersSignInOnceSignedOut() {
		// The extra fragmentPosition set to 1 opens the home screen on GEMyAccountFragment, as the
		// assert confirms.
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 1));
		assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof GEMyAccountFragment);
		assertEquals("Riverton Market", text(home, R.id.loyalty_identifier_txt));
		assertEquals(home.getString(R.string.loyality_user_my_store_textview), text(home, R.id.my_store_textview));

		home.findViewById(R.id.my_profile_layout).performClick();
		assertEquals(MyProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.my_sub_layout).performClick();
		assertEquals(MySubscriptionListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.edit_myclub).performClick();
		assertEquals(AdvantageCardActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		home.findViewById(R.id.logout_button).performClick();
		// The same extra after logout yields GESignInFragment, so this position shows sign-in when
		// no user is signed in.
		GEHomeScreenActivity signedOut = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 1));
		assertTrue(signedOut.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof GESignInFragment);
	}

	@Test
	public void eReceiptsWithoutACardOfferTheLinkAndOpenOnceTheCardIsLinked() {
		// Switches to a second account which, as the dialog's message shows, has no card linked.
		signIn("newshopper@example.com", PASSWORD);
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 1));
		home.findViewById(R.id.receipt_layout).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.msg_ge_points_no_card), shadowOf(offer).getMessage().toString());
		// Accepting the offer leads into linking a card. Once linked, tapping through starts
		// EReceiptsActivity.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AdvantageCardTest.linkFreeCard(home);
		assertEquals(EReceiptsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profileShowsTheUserAndSavesTheSmsChoice() {
		MyProfileActivity profile = launch(MyProfileActivity.class, new Intent());
		assertEquals("Alex Shopper", text(profile, R.id.name).trim());
		assertEquals("100 Main St", text(profile, R.id.lineNo));
		assertEquals("Riverton,", text(profile, R.id.city));
		assertEquals("OH", text(profile, R.id.state));
		assertEquals("43201", text(profile, R.id.pinCode));
		assertEquals(EMAIL, text(profile, R.id.emailId));
		assertEquals("(614) 555-0199", text(profile, R.id.mobileNo));
		// With no home number stored, the field shows an empty string.
		assertEquals("", text(profile, R.id.homeNo));
		assertEquals("412345678901", profile.advantageCardNoTextView.getText().toString());
		assertEquals(View.VISIBLE, profile.smsOptInLayout.getVisibility());
		assertFalse(profile.smsOptInToggle.isChecked());

		profile.smsOptInToggle.performClick();
		// Both the server record and the toggle are polled, since neither need be updated when the
		// click returns.
		waitFor(() -> user().get("smsOptInOut").getAsBoolean(), 10000);
		waitFor(() -> profile.smsOptInToggle.isChecked(), 5000);
	}

	@Test
	public void editAddressSavesThePickedStateAndTheProfileShowsIt() {
		// A controller is kept so the profile can be paused while editing and resumed afterwards.
		ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class).setup();
		EditAddressActivity edit = (EditAddressActivity) open(profile, R.id.lay_editAddress);
		assertEquals("Riverton", edit.cityEditText.getText().toString());
		// The edit screen shows the full state name, while the profile shows OH and the server
		// receives the abbreviation, PA for Pennsylvania.
		assertEquals("Ohio", edit.stateEditText.getText().toString());

		edit.addressEditText.setText("200 Oak Ave");
		edit.cityEditText.setText("Pittsburgh");
		edit.stateEditText.performClick();
		AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
		List<String> names = Arrays.asList(edit.getResources().getStringArray(R.array.arrayState));
		// The item index is looked up in arrayState, so the click picks Pennsylvania wherever it
		// sits in the list.
		shadowOf(states).clickOnItem(names.indexOf("Pennsylvania"));
		assertEquals("Pennsylvania", edit.stateEditText.getText().toString());
		edit.zipEditText.setText("15212");
		edit.findViewById(R.id.button_edit_address).performClick();

		waitFor(() -> "200 Oak Ave".equals(user().getAsJsonObject("address").get("lineOne").getAsString()), 10000);
		JsonObject address = user().getAsJsonObject("address");
		assertEquals("Pittsburgh", address.get("city").getAsString());
		assertEquals("PA", address.getAsJsonObject("state").get("abbreviation").getAsString());
		assertEquals("15212", address.get("zip").getAsString());
		waitForSavedUser(user -> "200 Oak Ave".equals(user.getContact().getAddress().getLineOne()));
		// Resuming makes the profile read the stored user again, so it shows the new address
		// without a new launch.
		profile.resume();
		assertEquals("200 Oak Ave", text(profile.get(), R.id.lineNo));
		assertEquals("PA", text(profile.get(), R.id.state));
		assertEquals("15212", text(profile.get(), R.id.pinCode));
	}

	@Test
	public void editAddressRefusesMissingFieldsAndAShortZipWithoutSaving() {
		EditAddressActivity edit = launch(EditAddressActivity.class, new Intent());
		// A single space is refused as a missing first name, so blank input counts as empty.
		edit.firstNameEditText.setText(" ");
		assertEquals(edit.getString(R.string.rnd_hint_error_first_name), messageAfterClick(edit, R.id.button_edit_address));
		edit.firstNameEditText.setText("Alex");
		edit.cityEditText.setText("");
		assertEquals(edit.getString(R.string.rnd_hint_error_city), messageAfterClick(edit, R.id.button_edit_address));
		edit.cityEditText.setText("Riverton");
		// Four digits are refused as a zip, while five, as in 15212 above, are accepted.
		edit.zipEditText.setText("4320");
		assertEquals(edit.getString(R.string.null_edit_invalid_zipcode_error_message), messageAfterClick(edit, R.id.button_edit_address));
		assertNoUpdateSent();
	}

	@Test
	public void editEmailSavesTheNewAddressLowerCasedAndTheProfileShowsIt() {
		ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class).setup();
		EditEmailAddressActivity edit = (EditEmailAddressActivity) open(profile, R.id.lay_editEmail);
		assertEquals(EMAIL, edit.emailEditText.getText().toString());
		edit.emailEditText.setText("Alex.Shopper@Example.org");
		edit.confirmEmailEditText.setText("Alex.Shopper@Example.org");
		edit.findViewById(R.id.save_changes).performClick();
		waitFor(() -> server.state().user("alex.shopper@example.org") != null, 10000);
		// The account moves to the lower-cased address: a lookup by the new key succeeds and the
		// old key finds nothing.
		assertNull(server.state().user(EMAIL));
		waitForSavedUser(user -> "alex.shopper@example.org".equals(user.getContact().getEmail()));
		profile.resume();
		assertEquals("alex.shopper@example.org", text(profile.get(), R.id.emailId));
	}

	@Test
	public void editEmailRefusesEmptyMalformedMismatchedAndTakenAddresses() {
		// A second account owns the address used last, so that save collides at the server.
		server.state().registerUser("taken@example.com", "Other123", "Sam", "Other");
		EditEmailAddressActivity edit = launch(EditEmailAddressActivity.class, new Intent());
		// Empty, malformed and mismatched addresses are refused in turn on the device, with no
		// update sent.
		edit.emailEditText.setText("");
		assertEquals(edit.getString(R.string.add_new_account_email_error), messageAfterClick(edit, R.id.save_changes));
		edit.emailEditText.setText("alex@example");
		assertEquals(edit.getString(R.string.add_new_account_invalid_email_error), messageAfterClick(edit, R.id.save_changes));
		edit.emailEditText.setText("alex@example.com");
		edit.confirmEmailEditText.setText("alex@example.org");
		assertEquals(edit.getString(R.string.add_new_account_match_email_error), messageAfterClick(edit, R.id.save_changes));
		assertNoUpdateSent();

		edit.emailEditText.setText("taken@example.com");
		edit.confirmEmailEditText.setText("taken@example.com");
		// A taken address is refused only by the server and shown as a generic update failure. The
		// original account stays.
		assertEquals(edit.getString(R.string.user_update_failed_error_msg), messageAfterClick(edit, R.id.save_changes));
		assertNotNull(server.state().user(EMAIL));
	}

	@Test
	public void editPhoneNumbersSavesAndRefusesAMalformedNumber() {
		ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class).setup();
		Activity edit = open(profile, R.id.lay_editNumber);
		EditText mobile = edit.findViewById(R.id.edit_phone_mobile);
		EditText home = edit.findViewById(R.id.edit_phone_home);
		assertEquals("(614) 555-0199", mobile.getText().toString());
		// 555-019 is refused on the device before any update is sent.
		mobile.setText("555-019");
		assertEquals(edit.getString(R.string.invalid_phone_number_format), messageAfterClick(edit, R.id.edit_phone_save));
		assertNoUpdateSent();

		mobile.setText("(614) 555-0199");
		// The dotted form is split into areaCode 412, prefix 555 and number 0100 in the stored
		// home entry. The profile shows it as (412) 555-0100.
		home.setText("412.555.0100");
		edit.findViewById(R.id.edit_phone_save).performClick();
		waitFor(() -> user().getAsJsonArray("telephoneNumbers").size() == 2, 10000);
		JsonObject saved = null;
		for (JsonElement phone : user().getAsJsonArray("telephoneNumbers")) {
			// Labels are compared case-insensitively. If no home entry existed, saved would stay
			// null.
			if (phone.getAsJsonObject().get("label").getAsString().equalsIgnoreCase("home")) {
				saved = phone.getAsJsonObject();
			}
		}
		assertEquals("412", saved.get("areaCode").getAsString());
		assertEquals("555", saved.get("prefix").getAsString());
		assertEquals("0100", saved.get("number").getAsString());
		waitForSavedUser(user -> user.getContact().getTelephoneNumbers().size() == 2);
		profile.resume();
		assertEquals("(412) 555-0100", text(profile.get(), R.id.homeNo));
	}

	@Test
	public void changePasswordSavesTheNewPasswordAtTheStandIn() {
		ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class).setup();
		ChangePasswordActivity change = (ChangePasswordActivity) open(profile, R.id.lay_changePassword);
		change.oldPasswordEditText.setText(PASSWORD);
		change.newPasswordEditText.setText("Secret123");
		change.confirmPasswordEditText.setText("Secret123");
		change.findViewById(R.id.changePasswordButton).performClick();
		waitFor(() -> "Secret123".equals(server.state().password(EMAIL)), 10000);
	}

	@Test
	public void changePasswordRefusesBrokenRulesAMismatchAndAWrongCurrentPassword() {
		ChangePasswordActivity change = launch(ChangePasswordActivity.class, new Intent());
		change.newPasswordEditText.setText("Secret123");
		change.confirmPasswordEditText.setText("Secret123");
		assertEquals(change.getString(R.string.empty_old_password_error), messageAfterClick(change, R.id.changePasswordButton));
		change.oldPasswordEditText.setText(PASSWORD);
		change.confirmPasswordEditText.setText("Secret124");
		// With the old password filled, the mismatched confirmation is refused with
		// please_enter_password.
		assertEquals(change.getString(R.string.please_enter_password), messageAfterClick(change, R.id.changePasswordButton));
		// secret123 is refused while Secret123 passes, and they differ only in the capital letter.
		change.newPasswordEditText.setText("secret123");
		change.confirmPasswordEditText.setText("secret123");
		// the rule that registration's help states
		assertEquals(change.getString(R.string.password_rules), messageAfterClick(change, R.id.changePasswordButton));
		assertNoUpdateSent();

		change.oldPasswordEditText.setText("Wrong1234");
		change.newPasswordEditText.setText("Secret123");
		change.confirmPasswordEditText.setText("Secret123");
		// A wrong current password is refused by the server. The stored password stays unchanged
		// and no update request is recorded.
		assertEquals(change.getString(R.string.password_errorMessage), messageAfterClick(change, R.id.changePasswordButton));
		assertEquals(PASSWORD, server.state().password(EMAIL));
		assertNoUpdateSent();
	}

	@Test
	public void subscriptionsListTheBannerPreferencesAndSaveAChange() {
		MySubscriptionListActivity subscriptions = launch(MySubscriptionListActivity.class, new Intent());
		ListView list = subscriptions.mySubscriptionsListView;
		// populateItems creates the list's child views, which rows and getChildAt read.
		shadowOf(list).populateItems();
		// the stand-in's "Fuel perks news" and receipt options are not for a banner
		assertEquals(List.of("Market District weekly specials", "Market District recipes and meal ideas", "Market District"), rows(list));
		assertTrue(list.isItemChecked(0));
		assertFalse(list.isItemChecked(1));
		assertTrue(list.isItemChecked(2));

		// Clicking row 2 unchecks it. Saving writes optionValue false for code 5 and leaves code 1
		// true.
		list.performItemClick(list.getChildAt(2), 2, 2);
		subscriptions.findViewById(R.id.btnSave).performClick();
		waitFor(() -> "false".equals(preference(5)), 10000);
		assertEquals("true", preference(1));
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject user() {
		return server.state().user(EMAIL);
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// Reads laid-out children rather than the adapter, so the list must be populated first.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((CheckedTextView) list.getChildAt(i).findViewById(R.id.my_subscriptions_text)).getText().toString());
		}
		return rows;
	}

	/**
	 * Returns the optionValue of the preference with this code, or null when the user has none.
	 */
	private String preference(int code) {
		for (JsonElement e : user().getAsJsonArray("emailPreferences")) {
			if (e.getAsJsonObject().get("code").getAsInt() == code) {
				return e.getAsJsonObject().get("optionValue").getAsString();
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks an item of the (paused) profile and returns the edit screen it started. */
	private static Activity open(ActivityController<MyProfileActivity> profile, int item) {
		profile.get().findViewById(item).performClick();
		// Pausing before following lets a later resume() run the profile's resume again, which
		// reads the stored user.
		profile.pause();
		return follow(profile.get());
	}

	/** Waits for the app's message dialog (not a progress dialog), closes it and returns its message. */
	static String waitForMessage() {
		// A one-element array, because the lambda cannot assign a local variable.
		String[] message = new String[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// ProgressDialog extends AlertDialog, so it is excluded explicitly. The matching
				// dialog is dismissed, so the next call waits for a new one.
				if (dialog.isShowing() && dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
					message[0] = shadowOf((AlertDialog) dialog).getMessage().toString();
					dialog.dismiss();
					return true;
				}
			}
			return false;
		}, 10000);
		return message[0];
	}

	/** Waits until the app has stored the user it edited, which the profile reads when it resumes. */
	private static void waitForSavedUser(Predicate<User> saved) {
		// The instanceof check also covers a missing stored object, which keeps the wait polling
		// instead of throwing.
		waitFor(() -> UtilsDB.getObject("user_object") instanceof User && saved.test((User) UtilsDB.getObject("user_object")), 10000);
	}

	private static String messageAfterClick(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return waitForMessage();
	}

	private void assertNoUpdateSent() {
		for (String request : server.state().requests()) {
			// Any request starting with PUT /api/V1/mobile/user fails, and the request itself is
			// the assert message.
			assertFalse(request, request.startsWith("PUT /api/V1/mobile/user"));
		}
	}
}
