/*
 * Drives the customer service form and the app feedback form through Robolectric, then checks what
 * server.state() recorded and which thanks screen follows. Every test starts and ends with a reset
 * server state, so message counts begin at zero. The private helpers do three things: they open
 * the form by posting an event on the app bus, they pick a topic from the dialog the topic row
 * opens, and they complete the store picker by handing its result back to the home activity. The
 * package-level helpers are shared with other tests; MenuTest imports content.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.utils.Utils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Customer service and app feedback: the form's checks, the message the stand-in records and the
 * thanks screen.
 */
public class CustomerServiceTest extends AppTest {

	@Before
	@After
	public void standIn() {
		server.state().reset();
	}

	@Test
	public void aGuestsMessageAboutAStoreReachesTheStandInAndTheThanksShow() {
		// Signed out, the form has no preset store. The next test shows that such a form asks for
		// one, so this test goes through the picker.
		Utils.logout();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		View form = openCustomerService(home);
		chooseTopic(form, "Store");
		form.findViewById(R.id.store_name).performClick();
		// pickStore consumes the picker's start from home's queues. It also feeds the chosen store
		// back, which is what sets the label checked next.
		pickStore(home, "43215", "Lakeview");
		assertEquals("Lakeview Market", ((TextView) form.findViewById(R.id.store_name_label)).getText().toString());
		type(form, R.id.customer_name_edit_text, "Robin Guest");
		type(form, R.id.customer_email_edit_text, "robin@example.com");
		type(form, R.id.customer_phone_edit_text, "6145550123");
		type(form, R.id.customer_message_edit_text, "The deli counter was closed early.");
		form.findViewById(R.id.submit_button).performClick();

		// The form sends in the background, so the recorded messages are polled for up to 10000 ms
		// instead of being asserted right after the click.
		waitFor(() -> server.state().customerServiceMessages().size() == 1, 10000);
		JsonObject message = server.state().customerServiceMessages().get(0);
		assertEquals("store", message.get("topic").getAsString());
		// The server records the picked store by its id, 1002, not by the name the label shows.
		assertEquals("1002", message.get("store").getAsString());
		assertEquals("Robin Guest", message.get("name").getAsString());
		assertEquals("robin@example.com", message.get("email").getAsString());
		// The ten digits typed, 6145550123, arrive formatted as (614) 555-0123, so the form
		// formats the phone before sending.
		assertEquals("(614) 555-0123", message.get("phone").getAsString());
		assertEquals("The deli counter was closed early.", message.get("message").getAsString());

		// The thanks screen is started only once the answer is in. peek waits for a queued start
		// without consuming it, and follow then takes it.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
		Activity thanks = follow(home);
		assertEquals(CustomerServiceThanksActivity.class, thanks.getClass());
		assertEquals(thanks.getString(R.string.thank_you_for_response), text(thanks, R.id.title_label));
		// The detail line is visible here, while the app feedback thanks screen hides it.
		assertEquals(View.VISIBLE, thanks.findViewById(R.id.detail_label).getVisibility());
	}

	@Test
	public void eachMissingOrMalformedFieldShowsTheFormsOwnErrorAndSendsNothing() {
		Utils.logout();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		View form = openCustomerService(home);
		// The asserts below fix the order of the checks, and each submit stops at the first
		// failure. The order is topic, then store when the topic is Store, then name, email, phone
		// and message. Switching to Product drops the store check.
		form.findViewById(R.id.submit_button).performClick();
		assertEquals("Please choose a topic", alertMessage());
		chooseTopic(form, "Store");
		form.findViewById(R.id.submit_button).performClick();
		assertEquals("Please choose a store", alertMessage());
		chooseTopic(form, "Product");
		form.findViewById(R.id.submit_button).performClick();
		assertEquals("Please enter name", alertMessage());
		type(form, R.id.customer_name_edit_text, "Robin Guest");
		type(form, R.id.customer_email_edit_text, "robin@example");
		form.findViewById(R.id.submit_button).performClick();
		assertEquals("Please enter valid email address", alertMessage());
		type(form, R.id.customer_email_edit_text, "robin@example.com");
		type(form, R.id.customer_phone_edit_text, "61455");
		form.findViewById(R.id.submit_button).performClick();
		assertEquals("Please enter valid phone number", alertMessage());
		// Clearing the phone lets the form move on to the message check. So an empty phone is
		// accepted, and only a malformed one such as 61455 is refused.
		type(form, R.id.customer_phone_edit_text, "");
		form.findViewById(R.id.submit_button).performClick();
		assertEquals("Please enter message", alertMessage());
		waitFor(() -> true, 0);
		assertTrue(server.state().customerServiceMessages().isEmpty());
		// Beyond no recorded message, no request whose text contains contactus, in any case, may
		// appear. A refused form therefore never reaches the endpoint.
		assertTrue(server.state().requests().stream().noneMatch(r -> r.toLowerCase().contains("contactus")));
	}

	@Test
	public void aSignedInUsersStoreFillsTheFormAndIsSent() {
		signIn(EMAIL, PASSWORD);
		// Built through a controller rather than launch, so that the same screen can be recreated
		// after submitting.
		ActivityController<GEHomeScreenActivity> screen = Robolectric.buildActivity(GEHomeScreenActivity.class, new Intent()).setup();
		GEHomeScreenActivity home = screen.get();
		View form = openCustomerService(home);
		// For a signed-in user the label already holds the account's store. Only a topic and a
		// message need to be entered.
		assertEquals("Riverton Market", ((TextView) form.findViewById(R.id.store_name_label)).getText().toString());
		chooseTopic(form, "Store");
		type(form, R.id.customer_message_edit_text, "Thanks for the quick checkout.");
		form.findViewById(R.id.submit_button).performClick();
		// the screen turns before the answer arrives
		screen.recreate();

		waitFor(() -> server.state().customerServiceMessages().size() == 1, 10000);
		awaitRequests();
		JsonObject message = server.state().customerServiceMessages().get(0);
		assertEquals("1001", message.get("store").getAsString());
		// Email and loyalty card number come from the signed-in account; they were not typed on
		// the form.
		assertEquals(EMAIL, message.get("email").getAsString());
		assertEquals("412345678901", message.get("loyaltyCardNumber").getAsString());
	}

	@Test
	public void aSignedInUsersAppFeedbackReachesTheStandInAndTheThanksShow() {
		signIn(EMAIL, PASSWORD);
		// Clearing starts left over from sign-in means the intent read after the tap is the one
		// the link starts.
		shadowOf(app()).clearNextStartedActivities();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		// the app feedback form opens from the Contact Us link
		MyPerksTest.openFromMenu(home, R.string.menu_contact_us);
		// In the Contact Us section the link is the view with id findAStoreTextView, and the next
		// line checks that it starts ContactUsActivity.
		home.findViewById(R.id.findAStoreTextView).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<ContactUsActivity> screen = Robolectric.buildActivity(ContactUsActivity.class, next).setup();
		Activity contactUs = screen.get();
		// The feedback form lives in the fragment in contentFragmentContainer, so its fields are
		// found under that fragment's view.
		View form = contactUs.getFragmentManager().findFragmentById(R.id.contentFragmentContainer).getView();
		// Name and phone are prefilled from the account, formatted as the profile shows them.
		assertEquals("Alex Shopper", ((TextView) form.findViewById(R.id.edtName)).getText().toString());
		assertEquals("(614) 555-0199", ((TextView) form.findViewById(R.id.edtPhone)).getText().toString());
		// The fourth star sets the rating that is sent, which is asserted as 4.
		form.findViewById(R.id.star4).performClick();
		type(form, R.id.edtMessage, "Clipping offers is quick.");
		form.findViewById(R.id.submit).performClick();

		waitFor(() -> server.state().appFeedbackMessages().size() == 1, 10000);
		JsonObject message = server.state().appFeedbackMessages().get(0);
		assertEquals(4, message.get("rating").getAsInt());
		assertEquals(EMAIL, message.get("email").getAsString());
		assertEquals("412345678901", message.get("loyaltyCardNumber").getAsString());
		assertEquals("Clipping offers is quick.", message.get("message").getAsString());

		waitFor(() -> shadowOf(contactUs).peekNextStartedActivity() != null, 5000);
		Activity thanks = follow(contactUs);
		assertEquals(AppFeedbackThanksActivity.class, thanks.getClass());
		assertEquals(thanks.getString(R.string.thank_you_for_response_app), text(thanks, R.id.title_label));
		assertEquals(View.GONE, thanks.findViewById(R.id.detail_label).getVisibility());

		// sent again, the screen turning before the answer arrives
		form.findViewById(R.id.submit).performClick();
		// Recreating right after the second submit must not lose the send. The count therefore has
		// to reach 2.
		screen.recreate();
		waitFor(() -> server.state().appFeedbackMessages().size() == 2, 10000);
		awaitRequests();
	}

	/** Opens customer service as the main menu does, by its position. */
	private static View openCustomerService(GEHomeScreenActivity home) {
		// The bus delivers the event and the fragment swap happens later. The helper polls for up
		// to 5000 ms until the container holds a CustomerServiceFragment, then returns that
		// fragment's view.
		GEApplication.getBus().post(new GEFragmentEvents(1029, 12, null));
		waitFor(() -> content(home) instanceof CustomerServiceFragment, 5000);
		return content(home).getView();
	}

	/** Picks a topic from the menu that the topic row opens. */
	private static void chooseTopic(View form, String topic) {
		form.findViewById(R.id.topics).performClick();
		// The topic row opens a list AlertDialog, and the latest dialog shown is taken as that
		// menu.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Topics are matched by exact, case-sensitive equality with each adapter item's
			// toString. A label that differs from the menu text ends in the AssertionError below.
			if (topic.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
				waitFor(() -> true, 0);
				return;
			}
		}
		throw new AssertionError("no topic " + topic);
	}

	/** Searches the store picker the form started and taps the store whose name starts so. */
	private static void pickStore(GEHomeScreenActivity home, String zip, String name) {
		// The form starts the picker for a result. Reading the for-result queue and then the plain
		// started queue consumes both records of that one start, so later peeks on home see only
		// newer starts.
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).getNextStartedActivity();
		assertEquals(CustomerServiceStoreActivity.class.getName(), request.intent.getComponent().getClassName());
		CustomerServiceStoreActivity picker = launch(CustomerServiceStoreActivity.class, request.intent);
		((EditText) picker.findViewById(R.id.et_search)).setText(zip);
		picker.findViewById(R.id.btn_search).performClick();
		ListView stores = (ListView) picker.findViewById(R.id.lv_mystore_filter_view);
		// The search answers in the background, so the list is polled for up to 10000 ms until it
		// holds a row.
		waitFor(() -> stores.getAdapter().getCount() > 0, 10000);
		for (int i = 0; i < stores.getAdapter().getCount(); i++) {
			// Each row is built through the adapter's getView, so its text can be searched even
			// when the ListView holds no laid-out children.
			View row = stores.getAdapter().getView(i, null, stores);
			// A contains match on the row's whole text, so Lakeview matches a row showing Lakeview
			// Market.
			if (visibleText(row).contains(name)) {
				row.performClick();
				assertTrue(picker.isFinishing());
				// The picker only sets its result and finishes; the result is not delivered by
				// itself. The result code and intent are handed to home by hand, which is what
				// fills the form's store label.
				shadowOf(home).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
				waitFor(() -> true, 0);
				return;
			}
		}
		throw new AssertionError("no store " + name);
	}

	static Fragment content(Activity home) {
		return home.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	static void type(View form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Collects text depth first, each child's text followed by a newline. A view that is neither a
	 * TextView nor a ViewGroup yields an empty string, so contains sees every label in a row.
	 */
	static String visibleText(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder text = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				text.append(visibleText(group.getChildAt(i))).append('\n');
			}
		}
		return text.toString();
	}
}
