/*
 * Tests the shopping history screen against the server: the card's purchase list, the items screen
 * that adds ticked items to a shopping list through a list picker, and the e-receipts preferences.
 * openHistory signs in and opens the home screen at fragment position 7, which these tests treat
 * as the history. Results between screens are handed back with ShoppingListTest.returnResult, and
 * outcomes are read from the lists and e-mail preferences the server saved.
 */
package com.ge.gianteagle.activity;

import static com.ge.gianteagle.activity.ShoppingListTest.returnResult;
import static com.ge.gianteagle.activity.ShoppingListTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.eAdvantage.EReceiptsActivity;
import com.ge.gianteagle.utils.GeConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ShoppingHistoryTest extends AppTest {

	@Before
	public void resetStandIn() {
		// The list assertions below count on each test starting from the same saved lists.
		server.state().reset();
		// The list the app shows is kept by name in a static field, which outlives a test.
		GeConstants.defaultListName = "My Shopping List";
	}

	@Test
	public void historyShowsTheCardsPurchasesNewestFirstAndAfterACardIsLinkedTheEmptyMessage() {
		ListView history = openHistory(EMAIL).findViewById(R.id.shopping_history_list_view);
		// Each row joins five fields with single spaces; dates are the device's today minus 2, 20
		// and 75 days, in MM/dd/yyyy.
		assertEquals(List.of(daysAgo(2) + " Riverton Market $12.65 $2.50 4 items",
				daysAgo(20) + " Lakeview Market $43.22 $6.15 6 items",
				daysAgo(75) + " Riverton Market $45.94 $4.70 5 items"), rows(history));

		// without a card: the link card dialog, then the history of the linked card, which has none
		GEHomeScreenActivity none = openHistory("newshopper@example.com");
		AlertDialog link = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(none.getString(R.string.sr_unlink_hybrid), shadowOf(link).getMessage().toString());
		link.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AdvantageCardTest.linkFreeCard(none);
		assertTrue(MyPerksTest.content(none) instanceof ShoppingHistoryFragment);
		// Lets the history request for the newly linked card finish before the empty list is
		// checked.
		settle();
		assertEquals(0, ((ListView) none.findViewById(R.id.shopping_history_list_view)).getCount());
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_shopping_history_hint_view).getVisibility());
	}

	@Test
	public void pickedItemsOfAPurchaseAreAddedToTheChosenList() {
		GEHomeScreenActivity home = openHistory(EMAIL);
		ListView history = home.findViewById(R.id.shopping_history_list_view);
		// Row 0 is the newest purchase, the one with 4 items.
		history.performItemClick(history.getChildAt(0), 0, 0);
		Activity items = follow(home);
		assertEquals("4 items", ((TextView) items.findViewById(R.id.txt_itemscount)).getText().toString());
		ListView rows = items.findViewById(R.id.shopping_history_items_list_view);
		// Rows 0 and 2 are ticked; Party already holds Chips, as the last test shows, so the two
		// picked items follow it.
		check(rows, 0);
		check(rows, 2);
		items.findViewById(R.id.btnAddToShoppingList).performClick();

		Activity picker = follow(items);
		settle();
		picker.findViewById(R.id.show_hide_lists).performClick();
		ListView lists = picker.findViewById(R.id.add_to_shopping_list);
		// Two list rows are expected once the panel opens, and row 1 is Party.
		waitFor(() -> lists.getChildCount() == 2, 2000);
		assertEquals("Party", ((TextView) lists.getChildAt(1)).getText().toString());
		lists.getChildAt(1).performClick();
		picker.findViewById(R.id.btnHeaderRight).performClick();
		returnResult(items, picker);

		assertEquals(List.of("Chips", "Bananas", "Wheat Bread"), savedNames("Party"));
		// The default list still has its three items, so choosing Party sent nothing there.
		assertEquals(3, savedNames("My Shopping List").size());
	}

	@Test
	public void addingFromHistoryNeedsAnItemAndAListAndGoesToTheDefaultListUnlessOthersAreChosen() {
		GEHomeScreenActivity home = openHistory(EMAIL);
		ListView history = home.findViewById(R.id.shopping_history_list_view);
		// Row 1 is the second purchase, the one with 6 items.
		history.performItemClick(history.getChildAt(1), 1, 1);
		Activity items = follow(home);
		items.findViewById(R.id.btnAddToShoppingList).performClick();
		assertEquals("Please select at least one item to add to your list.", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(items).peekNextStartedActivity();
		// With nothing ticked only the toast appears; no details screen is started.
		assertFalse(next != null && next.getComponent().getClassName().equals(ShoppingHistoryDetailsActivity.class.getName()));

		check(items.findViewById(R.id.shopping_history_items_list_view), 0);
		items.findViewById(R.id.btnAddToShoppingList).performClick();
		Activity picker = follow(items);
		settle();
		picker.findViewById(R.id.show_hide_lists).performClick();
		picker.findViewById(R.id.btnHeaderRight).performClick();
		// Done with the panel open and no list chosen is refused, and the picker stays open.
		assertEquals("Please select a shopping list.", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// A second click toggles the panel back, and done then adds to the default list.
		picker.findViewById(R.id.show_hide_lists).performClick();
		picker.findViewById(R.id.btnHeaderRight).performClick();
		returnResult(items, picker);
		// Ground Coffee is appended after the default list's three items, while Party keeps only
		// its Chips.
		assertEquals(List.of("Bananas", "Whole Milk", "Coffee", "Ground Coffee"), savedNames("My Shopping List"));
		assertEquals(List.of("Chips"), savedNames("Party"));
	}

	@Test
	public void eReceiptsEnrolmentNeedsTheTermsAndIsSavedAndShownAgain() {
		signIn(EMAIL, PASSWORD);
		EReceiptsActivity receipts = openReceipts();
		CheckBox email = receipts.findViewById(R.id.alwaysEmailReceipt);
		CheckBox print = receipts.findViewById(R.id.alwaysPrintReceipt);
		CheckBox terms = receipts.findViewById(R.id.agreeTermsAndConditions);
		// Print is checked and the terms are unchecked before the user makes any choice.
		assertTrue(print.isChecked());
		assertFalse(terms.isChecked());

		email.performClick();
		// Checking e-mail clears print, so the two are exclusive.
		assertFalse(print.isChecked());
		receipts.findViewById(R.id.submitPreference).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		// After the dialog is dismissed, the server already holds true for preference 220.
		assertEquals("true", preference(220));

		// The terms open from their link in the check box's text.
		Spanned text = (Spanned) terms.getText();
		// The first clickable span in the check box's text opens the terms screen.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
		Activity termsScreen = follow(receipts);
		termsScreen.findViewById(R.id.terms_agree).performClick();
		returnResult(receipts, termsScreen);
		assertTrue(terms.isChecked());
		receipts.findViewById(R.id.submitPreference).performClick();
		// After agreeing and submitting, 218 becomes true and 220 false; the wait covers the save
		// request.
		waitFor(() -> "true".equals(preference(218)), 10000);
		assertEquals("false", preference(220));

		// Opening the screen again must show the three choices just saved.
		EReceiptsActivity again = openReceipts();
		assertTrue(((CheckBox) again.findViewById(R.id.alwaysEmailReceipt)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.alwaysPrintReceipt)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.agreeTermsAndConditions)).isChecked());
	}

	// ---------------------------------------------------------------- helpers

	private GEHomeScreenActivity openHistory(String email) {
		signIn(email, PASSWORD);
		// Signing in before the launch makes the home screen open as that user.
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 7));
		settle();
		return home;
	}

	/** Each purchase row: date, store, total, savings and item count. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// Rows are built from the adapter, so rows off screen are included.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder text = new StringBuilder();
			for (int id : new int[] {R.id.shoppinglistTitle, R.id.shoppinglistDetail, R.id.shoppinglistPrice, R.id.shoppinglistSavings, R.id.shoppinglistCount}) {
				// A space goes before every field but the first, so five fields give four spaces.
				text.append(text.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
			}
			rows.add(text.toString());
		}
		return rows;
	}

	private static String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -days);
		// daysAgo(2) is the device's date two days back, in the same MM/dd/yyyy form as the rows.
		return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
	}

	private static void check(ListView rows, int row) {
		// getChildAt reaches only rows already laid out on screen.
		rows.getChildAt(row).findViewById(R.id.shoppinghistorylistCheck).performClick();
	}

	private EReceiptsActivity openReceipts() {
		EReceiptsActivity receipts = launch(EReceiptsActivity.class, new Intent());
		// Waits until either box is checked, that is until the screen has filled in its choices.
		waitFor(() -> ((CheckBox) receipts.findViewById(R.id.alwaysPrintReceipt)).isChecked()
				|| ((CheckBox) receipts.findViewById(R.id.alwaysEmailReceipt)).isChecked(), 10000);
		return receipts;
	}

	/** The option value the stand-in holds for the user's e-mail preference with this code. */
	private String preference(int code) {
		for (JsonElement preference : server.state().user(EMAIL).getAsJsonArray("emailPreferences")) {
			if (preference.getAsJsonObject().get("code").getAsInt() == code) {
				return preference.getAsJsonObject().get("optionValue").getAsString();
			}
		}
		// Null when the user has no preference with that code.
		return null;
	}

	private List<String> savedNames(String label) {
		List<String> names = new ArrayList<>();
		for (JsonObject list : server.state().shoppingLists(EMAIL)) {
			// Collects items from every list with this label; names are trimmed of surrounding
			// spaces.
			if (list.get("label").getAsString().equals(label)) {
				for (JsonElement item : list.getAsJsonArray("items")) {
					names.add(item.getAsJsonObject().get("name").getAsString().trim());
				}
			}
		}
		return names;
	}
}
