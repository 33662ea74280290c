/*
 * Tests the Advantage Card screens against the local server: showing a card, linking one, editing
 * it from two different screens, scanning, and showing the card with no network. After each save,
 * the test reads the number back from the server's copy of the user. Barcodes are compared pixel
 * by pixel with the image the server draws for a number, so a screen passes only once it has
 * fetched and shown that exact image. Before each test the server is reset and a second account
 * takes OTHER_CARD, so that number counts as already taken.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/** The Advantage Card: shown, linked, edited and scanned, against the stand-in. */
public class AdvantageCardTest extends AppTest {

	/**
	 * The card of EMAIL's account, which the card screens show right after that user signs in.
	 */
	private static final String CARD = "412345678901";
	/** A user of the stand-in's data without a card. */
	private static final String NO_CARD_EMAIL = "newshopper@example.com";
	/** Known to the stand-in, linked to nobody. */
	private static final String FREE_CARD = "411111111111";
	/** Known to the stand-in, linked to another account in these tests. */
	private static final String OTHER_CARD = "498765432109";
	/**
	 * Both link screens answer this number with R.string.custom_dialog_message and save nothing.
	 */
	private static final String UNKNOWN_CARD = "400000000001";

	@Before
	public void resetStandIn() {
		server.state().reset();
		// Needed after every reset, because reset drops the extra account and its link.
		server.state().registerUser("other@example.com", "Other123", "Sam", "Rivera");
		server.state().linkCard("other@example.com", OTHER_CARD);
	}

	@Test
	public void cardScreenShowsTheCardsBarcodeAndTheOfflineScreenTheSavedOne() throws IOException {
		signIn(EMAIL, PASSWORD);
		AdvantageCardActivity card = launch(AdvantageCardActivity.class, new Intent());
		// The image arrives after a request, so the test polls until the drawable matches.
		waitForBarcode(card, CARD);

		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection for the screens launched after
		// this line.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AdvantageCardActivity offlineCard = launch(AdvantageCardActivity.class, new Intent());
		// The card screen started offline still shows the barcode, so the image must have been
		// kept from the online visit above.
		assertTrue(showsBarcode(offlineCard.barCodeImage.getDrawable(), CARD));
		// These extras pick the screen's plain no-network case, which the message check at the end
		// confirms.
		OfflineGEACActivity offline = launch(OfflineGEACActivity.class,
				new Intent().putExtra("session_expired", false).putExtra("session_expire_scenario", 3));
		ImageView image = offline.findViewById(R.id.imageViewOffline);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertTrue(showsBarcode(image.getDrawable(), CARD));
		assertEquals(offline.getString(R.string.no_internet_msg), ((TextView) offline.findViewById(R.id.textViewOfflineMessage)).getText().toString());
	}

	@Test
	public void linkCardSavesTheTypedNumberAndTheCardScreenShowsIt() throws IOException {
		signIn(NO_CARD_EMAIL, PASSWORD);
		LinkCardActivity link = launch(LinkCardActivity.class, new Intent());
		// Runs the screen's pause and resume callbacks once before typing, as a dialog covering it
		// would.
		pauseAndResume(link);
		link.cardNumberEdit.setText(FREE_CARD);
		link.birthDateView.setText("06/15/1985");
		link.findViewById(R.id.txtLinkCardInstantSavings).performClick();
		// The screen finishes only after the server accepts the link, so finishing marks a
		// successful save.
		waitFor(link::isFinishing, 10000);
		assertEquals(FREE_CARD, server.state().user(NO_CARD_EMAIL).getAsJsonObject("loyaltyInformation").get("geacNumber").getAsString());

		waitForBarcode(launch(AdvantageCardActivity.class, new Intent()), FREE_CARD);
	}

	@Test
	public void linkCardRefusesEmptyMalformedTakenAndUnknownNumbersWithoutSaving() {
		signIn(NO_CARD_EMAIL, PASSWORD);
		LinkCardActivity link = launch(LinkCardActivity.class, new Intent());
		link.birthDateView.setText("06/15/1985");
		// Each refusal is read from the message the screen shows. The empty case has a literal
		// text, the others use string resources; the birth date set above stays the same for every
		// attempt.
		assertEquals("Please enter Advantage Card Number", linkWith(link, ""));
		assertEquals(link.getString(R.string.msg_card_invalid), linkWith(link, "41234"));
		assertEquals(link.getString(R.string.msg_ticket_amount), linkWith(link, "512345678901"));
		assertEquals(link.getString(R.string.custom_dialog_message), linkWith(link, OTHER_CARD));
		assertEquals(link.getString(R.string.custom_dialog_message), linkWith(link, UNKNOWN_CARD));
		// None of the five refusals closes the screen or stores a number on the server.
		assertFalse(link.isFinishing());
		assertEquals("", server.state().user(NO_CARD_EMAIL).getAsJsonObject("loyaltyInformation").get("geacNumber").getAsString());
	}

	@Test
	public void editMyCardFromTheCardScreenSavesTheNewCardAndTheCardScreenShowsIt() throws IOException {
		signIn(EMAIL, PASSWORD);
		ActivityController<AdvantageCardActivity> card = Robolectric.buildActivity(AdvantageCardActivity.class).setup();
		waitForBarcode(card.get(), CARD);
		card.get().findViewById(R.id.txtEditMyCard).performClick();
		// The request intent is kept, because the result must later be handed back to the card
		// screen with it.
		Intent editIntent = shadowOf(card.get()).peekNextStartedActivityForResult().intent;
		EditMyCardActivity edit = (EditMyCardActivity) follow(card.get());
		pauseAndResume(edit);
		// The edit form opens already filled with the account's card number, last name and zip
		// code.
		assertEquals(CARD, edit.cardNumberEditText.getText().toString());
		assertEquals("Shopper", edit.lastNameEditText.getText().toString());
		assertEquals("43201", edit.zipCodeEditText.getText().toString());

		edit.cardNumberEditText.setText(FREE_CARD);
		edit.lastNameEditText.setText("Lee");
		edit.zipCodeEditText.setText("43004");
		edit.findViewById(R.id.btn_save_card).performClick();
		waitFor(edit::isFinishing, 10000);
		// The edit screen reports RESULT_OK to the card screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals(FREE_CARD, server.state().user(EMAIL).getAsJsonObject("loyaltyInformation").get("geacNumber").getAsString());

		// Robolectric does not deliver the edit screen's result by itself; it is passed here by
		// hand, after which the card screen must load the new barcode.
		shadowOf(card.get()).receiveResult(editIntent, Activity.RESULT_OK, null);
		waitForBarcode(card.get(), FREE_CARD);
	}

	@Test
	public void editAdvantageCardTellsEachRefusalApartAndTheOfflineCardShowsTheSavedCard() throws IOException {
		signIn(EMAIL, PASSWORD);
		EditAdvantageCardActivity edit = launch(EditAdvantageCardActivity.class, new Intent());
		assertEquals(CARD, edit.cardNoEditText.getText().toString());
		// A single space counts as an empty entry.
		assertEquals(edit.getString(R.string.rnd_hint_error_edit_advantage_card), saveWith(edit, " "));
		// This is an eleven-digit number, one digit short of the twelve in CARD.
		assertEquals(edit.getString(R.string.rnd_hint_error_edit_advantage_card_invalid), saveWith(edit, "41234567890"));
		assertEquals(edit.getString(R.string.rnd_hint_error_edit_advantage_card_duplicate), saveWith(edit, OTHER_CARD));
		assertEquals(edit.getString(R.string.custom_dialog_message), saveWith(edit, UNKNOWN_CARD));
		// After all four refusals, the server still holds the original card.
		assertEquals(CARD, server.state().user(EMAIL).getAsJsonObject("loyaltyInformation").get("geacNumber").getAsString());

		edit.cardNoEditText.setText(FREE_CARD);
		// Success shows only a toast, so the current toast count is recorded first and the test
		// waits for a new toast.
		int toasts = ShadowToast.shownToastCount();
		edit.findViewById(R.id.button_done).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000);
		assertEquals(FREE_CARD, server.state().user(EMAIL).getAsJsonObject("loyaltyInformation").get("geacNumber").getAsString());
		// Waits for the refresh that the save starts, so its requests have ended before the
		// network is cut below.
		awaitRefresh();

		// without network the card screens show the new card
		ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(showsBarcode(launch(AdvantageCardActivity.class, new Intent()).barCodeImage.getDrawable(), FREE_CARD));
		OfflineGEACActivity offline = launch(OfflineGEACActivity.class,
				new Intent().putExtra("session_expired", false).putExtra("session_expire_scenario", 3));
		assertTrue(showsBarcode(((ImageView) offline.findViewById(R.id.imageViewOffline)).getDrawable(), FREE_CARD));
	}

	@Test
	public void scanningFillsTheCardNumberAndTheCardScreenOffersHelpWhenACardWillNotScan() {
		signIn(EMAIL, PASSWORD);
		LinkCardActivity link = launch(LinkCardActivity.class, new Intent());
		link.findViewById(R.id.frame_layout_card_scanner).performClick();
		Intent scan = shadowOf(link).getNextStartedActivityForResult().intent;
		// The scan goes through the zxing scan intent, with a positive scan area and without
		// copying to the clipboard.
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		assertTrue(scan.getIntExtra("SCAN_WIDTH", 0) > 0 && scan.getIntExtra("SCAN_HEIGHT", 0) > 0);
		assertFalse(scan.getBooleanExtra("COPY_TO_CLIPBOARD", true));

		// A six-digit scan is refused with a toast and leaves the number field empty.
		shadowOf(link).receiveResult(scan, Activity.RESULT_OK, scanned("123456"));
		waitFor(() -> link.getString(R.string.msg_invalid_card_barcode).equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals("", link.cardNumberEdit.getText().toString());
		// A cancelled scan must neither fill the field nor fail.
		shadowOf(link).receiveResult(scan, Activity.RESULT_CANCELED, null);
		shadowOf(link).receiveResult(scan, Activity.RESULT_OK, scanned(FREE_CARD));
		waitFor(() -> FREE_CARD.equals(link.cardNumberEdit.getText().toString()), 5000);

		EditAdvantageCardActivity edit = launch(EditAdvantageCardActivity.class, new Intent());
		edit.findViewById(R.id.frame_layout_card_scanner).performClick();
		Intent editScan = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(editScan, Activity.RESULT_OK, scanned("512345678901"));
		shadowOf(edit).receiveResult(editScan, Activity.RESULT_OK, scanned(OTHER_CARD));
		// The edit screen accepts a scanned number even when another account holds it; saveWith
		// shows that this check happens only on save.
		waitFor(() -> OTHER_CARD.equals(edit.cardNoEditText.getText().toString()), 5000);

		AdvantageCardActivity card = launch(AdvantageCardActivity.class, new Intent());
		card.findViewById(R.id.txtCardNotScanning).performClick();
		Activity help = follow(card);
		assertEquals(CardNotScanningActivity.class, help.getClass());
		// The help text is the first child of the layout placed in the content view.
		ViewGroup layout = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.card_not_scanning_help), ((TextView) layout.getChildAt(0)).getText().toString());
		TextView title = help.getActionBar().getCustomView().findViewById(R.id.actionBarTextView);
		// The action bar title is the screen name in upper case.
		assertEquals(help.getString(R.string.card_not_scanning).toUpperCase(), title.getText().toString());
		help.getActionBar().getCustomView().findViewById(R.id.menu_back).performClick();
		assertTrue(help.isFinishing());
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * Links the card that no account holds on the link card screen that the screen started for a
	 * result, and hands that screen the result.
	 */
	static void linkFreeCard(Activity screen) {
		// the button's click, and what it posts for later, run
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Launches the link screen that the caller's click started for a result.
		LinkCardActivity link = (LinkCardActivity) follow(screen);
		link.cardNumberEdit.setText(FREE_CARD);
		link.birthDateView.setText("06/15/1985");
		link.findViewById(R.id.txtLinkCardInstantSavings).performClick();
		waitFor(link::isFinishing, 10000);
		ShoppingListTest.returnResult(screen, link);
	}

	private static Intent scanned(String contents) {
		// The extras come in the form a zxing scan returns them, a UPC-A code.
		return new Intent().putExtra("SCAN_RESULT", contents).putExtra("SCAN_RESULT_FORMAT", "UPC_A");
	}

	/** Waits until the card screen shows the barcode the stand-in draws for the number. */
	private void waitForBarcode(AdvantageCardActivity card, String number) throws IOException {
		// The PNG is decoded once, so every poll compares the drawable against the same bitmap.
		byte[] png = server.state().cardImage(number);
		Bitmap expected = BitmapFactory.decodeByteArray(png, 0, png.length);
		waitFor(() -> showsBarcode(card.barCodeImage.getDrawable(), expected), 10000);
	}

	private boolean showsBarcode(Drawable drawable, String number) throws IOException {
		byte[] png = server.state().cardImage(number);
		return showsBarcode(drawable, BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	/**
	 * A drawable that is not a BitmapDrawable, or that has no bitmap yet, counts as not showing
	 * the barcode; sameAs compares size, configuration and pixels.
	 */
	private static boolean showsBarcode(Drawable drawable, Bitmap expected) {
		return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null
				&& ((BitmapDrawable) drawable).getBitmap().sameAs(expected);
	}

	/**
	 * Sets only the number and clicks link, so the birth date set by the caller stays the same
	 * across calls.
	 */
	private static String linkWith(LinkCardActivity link, String number) {
		link.cardNumberEdit.setText(number);
		link.findViewById(R.id.txtLinkCardInstantSavings).performClick();
		return MyAccountTest.waitForMessage();
	}

	/**
	 * Works like linkWith, but with the edit screen's done button.
	 */
	private static String saveWith(EditAdvantageCardActivity edit, String number) {
		edit.cardNoEditText.setText(number);
		edit.findViewById(R.id.button_done).performClick();
		return MyAccountTest.waitForMessage();
	}
}
