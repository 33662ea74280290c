/*
 * Covers registration from the account step through choosing a password and linking a card to the
 * signed-in home screen, plus a refused e-mail and leaving through the side menu. Each step's
 * fragment sits in main_frame_layout and step() reads it, so the tests can wait for the next step
 * after each button. fillAccount fills a valid account form, and Field reaches the inner EditText
 * of a ValidationEditText. The user the server stored is then compared with what was typed. Setup
 * resets the server so accounts made by one test don't exist in the next.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.register.CardRegisteredFragment;
import com.ge.gianteagle.activity.register.LinkCardFragment;
import com.ge.gianteagle.uicomponents.ValidationEditText;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Registration through its three steps against the stand-in, from the menu's register button. */
public class RegisterTest extends AppTest {

	private static final String NEW_EMAIL = "new.shopper@example.com";

	@Before
	public void freshServer() {
		server.state().reset();
	}

	@Test
	public void registeringMakesTheAccountLinksTheCardAndEndsSignedInAtHome() {
		RegisterActivity register = launch(RegisterActivity.class, new Intent().putExtra("isHomeActionBar", true));
		fillAccount(register, NEW_EMAIL);
		register.findViewById(R.id.submitButton).performClick();
		waitFor(() -> step(register) instanceof RegisterBasicInfoFragment, 10000);
		// back to the first step: the details entered are shown again
		register.onBackPressed();
		waitFor(() -> step(register) instanceof RegisterAccountFragment, 2000);
		// Zip and phone fields are ValidationEditText and are read through Field; the phones come
		// back formatted, so 4125550100 typed shows as (412) 555-0100.
		assertEquals(Arrays.asList("12 Elm St", "Apt 4", "43201", "(412) 555-0100", "(412) 555-0199", "Ohio"), Arrays.asList(
				text(register, R.id.address1EditText), text(register, R.id.address2EditText), new Field(register, R.id.zipEditText).text(),
				new Field(register, R.id.phoneEditText).text(), new Field(register, R.id.homePhoneEditText).text(), text(register, R.id.stateText)));
		register.findViewById(R.id.submitButton).performClick();
		waitFor(() -> step(register) instanceof RegisterBasicInfoFragment, 10000);

		Field password = new Field(register, R.id.basicPasswordEdit);
		Field confirm = new Field(register, R.id.basicConfirmPasswordEdit);
		// The create button stays off for an all-lowercase password, for two passwords that differ
		// and for an empty password; it turns on only for a matching pair like Secret123.
		password.type("lowercase1");
		confirm.type("lowercase1");
		assertFalse(register.findViewById(R.id.createAccountButton).isEnabled());
		password.type("Secret123");
		confirm.type("Secret124");
		assertFalse(register.findViewById(R.id.createAccountButton).isEnabled());
		confirm.type("Secret123");
		assertTrue(register.findViewById(R.id.createAccountButton).isEnabled());
		password.type("");
		assertFalse(register.findViewById(R.id.createAccountButton).isEnabled());
		password.type("Secret123");
		// Creating the account signs in with keep-signed-in set and stores the address and phones
		// on the server, which the next checks read back.
		register.findViewById(R.id.createAccountButton).performClick();
		waitFor(() -> step(register) instanceof LinkCardFragment, 10000);
		assertTrue(GEApplication.getKeepSignedIn());
		assertEquals(NEW_EMAIL, GEApplication.webApiUser.getEmail());
		assertEquals("Secret123", server.state().password(NEW_EMAIL));
		JsonObject user = server.state().user(NEW_EMAIL);
		JsonObject address = user.getAsJsonObject("address");
		// The state picked as Ohio is stored as its abbreviation object, and the city comes from
		// the city field.
		assertEquals(Arrays.asList("12 Elm St", "Apt 4", "Riverton", "OH", "43201"), Arrays.asList(
				address.get("lineOne").getAsString(), address.get("lineTwo").getAsString(), address.get("city").getAsString(),
				address.getAsJsonObject("state").get("abbreviation").getAsString(), address.get("zip").getAsString()));
		// Each phone is split into area code, prefix and number, mobile first: 4125550100 becomes
		// 412, 555 and 0100, labelled Mobile.
		assertEquals("[{\"label\":\"Mobile\",\"areaCode\":\"412\",\"prefix\":\"555\",\"number\":\"0100\"},"
				+ "{\"label\":\"Home\",\"areaCode\":\"412\",\"prefix\":\"555\",\"number\":\"0199\"}]",
				user.get("telephoneNumbers").toString());

		// a card someone else has is refused, a free one is linked
		SignInTest.type(register, R.id.register_card_number, "412345678901");
		register.findViewById(R.id.register_link_card_button).performClick();
		// The taken card leaves the user on LinkCardFragment behind a dialog, which must be
		// dismissed before the second card is tried.
		waitFor(() -> register.getString(R.string.custom_dialog_message).equals(SignInTest.dialogMessage()), 10000);
		assertTrue(step(register) instanceof LinkCardFragment);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		SignInTest.type(register, R.id.register_card_number, "498765432109");
		register.findViewById(R.id.register_link_card_button).performClick();
		waitFor(() -> step(register) instanceof CardRegisteredFragment, 10000);
		// The linked card is saved as geacNumber in the user's loyalty information.
		assertEquals("498765432109", server.state().user(NEW_EMAIL).getAsJsonObject("loyaltyInformation").get("geacNumber").getAsString());

		register.findViewById(R.id.register_result_continue).performClick();
		// Continuing leaves registration for the home screen, whose header shows the first name
		// typed in fillAccount.
		Activity home = follow(register);
		assertEquals(GEHomeScreenActivity.class, home.getClass());
		assertTrue(((TextView) home.findViewById(R.id.home_item_user_name)).getText().toString().contains("Robin"));
	}

	@Test
	public void aTakenEmailIsRefusedAndOffersSignIn() {
		RegisterActivity register = launch(RegisterActivity.class, new Intent().putExtra("isHomeActionBar", true));
		fillAccount(register, "not-an-email");
		// An address without @ keeps submit off, even though the rest of the form is valid.
		assertFalse(register.findViewById(R.id.submitButton).isEnabled());
		// The known address in upper case is still refused as taken, so the server's match ignores
		// case.
		new Field(register, R.id.emailEditText).type(EMAIL.toUpperCase());
		// the home phone is optional
		new Field(register, R.id.homePhoneEditText).type("");
		assertTrue(register.findViewById(R.id.submitButton).isEnabled());
		register.findViewById(R.id.submitButton).performClick();
		waitFor(() -> register.getString(R.string.sr_enter_your_card_number).equals(SignInTest.dialogMessage()), 10000);
		assertTrue(step(register) instanceof RegisterAccountFragment);

		// Accepting the dialog closes registration and opens home with fragmentPosition -2;
		// nothing was stored for the malformed address typed earlier.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(register::isFinishing, 2000);
		Intent next = shadowOf(register).getNextStartedActivity();
		assertEquals(GEHomeScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(-2, next.getIntExtra("fragmentPosition", 0));
		assertNull(server.state().user("not-an-email"));
	}

	@Test
	public void theMenuLeavesRegistrationForTheChosenSection() {
		RegisterActivity register = launch(RegisterActivity.class, new Intent().putExtra("isHomeActionBar", true));
		// The side menu may not be in the layout right after launch.
		waitFor(() -> register.findViewById(R.id.lv_sliding_menu) != null, 2000);
		// Menu row 2 is expected to lead out of registration to the store search on the home
		// screen.
		SignInTest.openMenuItem(register, 2);
		assertTrue(register.isFinishing());
		Activity home = follow(register);
		assertEquals(GEHomeScreenActivity.class, home.getClass());
		assertTrue(SignInTest.content(home) instanceof com.ge.gianteagle.activity.stores.StoreSearchFragment);
	}

	/** Fills the account step with a valid form (state picked from the list) but the e-mail given. */
	private static void fillAccount(Activity register, String email) {
		SignInTest.type(register, R.id.fnEditText, "Robin");
		SignInTest.type(register, R.id.lastNameEditText, "Rivera");
		SignInTest.type(register, R.id.address1EditText, "12 Elm St");
		SignInTest.type(register, R.id.address2EditText, "Apt 4");
		SignInTest.type(register, R.id.cityEditText, "Riverton");
		register.findViewById(R.id.stateText).performClick();
		// The state is picked from the popup by its index in register_states, as a user would pick
		// it, not typed.
		ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(
				Arrays.asList(register.getResources().getStringArray(R.array.register_states)).indexOf("Ohio"));
		new Field(register, R.id.zipEditText).type("43201");
		new Field(register, R.id.dobEditText).type("06/15/1990");
		new Field(register, R.id.phoneEditText).type("4125550100");
		new Field(register, R.id.homePhoneEditText).type("4125550199");
		new Field(register, R.id.emailEditText).type(email);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Fragment step(Activity register) {
		// Null until a step fragment has been added to main_frame_layout.
		return register.getFragmentManager().findFragmentById(R.id.main_frame_layout);
	}

	/** A ValidationEditText of the screen. */
	private static final class Field {
		/**
		 * The wrapper view; the text itself lives in its getEditText().
		 */
		private final ValidationEditText field;

		Field(Activity activity, int id) {
			field = (ValidationEditText) activity.findViewById(id);
		}

		void type(String text) {
			// Setting text on the inner EditText lets the listeners attached to that EditText see
			// the change.
			field.getEditText().setText(text);
		}

		String text() {
			return field.getEditText().getText().toString();
		}
	}
}
