/*
 * Drives the shopping-list screens through their views, as a user would, and checks what each
 * screen shows and what server.state() holds afterwards. Several tests open the list through
 * openList, act on views, then call settle so the app's request finishes before rows or saved
 * items are read. Saved data is read back by list label and item name through savedList,
 * savedNames and savedItem, which trim names before comparing. The default list name lives in a
 * static GeConstants field, so it is set again before each test along with the server state.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.weeklysales.WeeklySaleDetailsActivity;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.UpcInfo;
import com.ge.gianteagle.uicomponents.ShoppingListScanPopUp;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ShoppingListTest extends AppTest {

	/**
	 * Runs before each test so lists and items saved by one test do not carry over into the next.
	 */
	@Before
	public void resetStandIn() {
		server.state().reset();
		// The list the app shows is kept by name in a static field, which outlives a test.
		GeConstants.defaultListName = "My Shopping List";
	}

	@Test
	public void theListShowsTheUsersItemsAndSavesCheckingOffAndDeleting() {
		// The screen shows the three saved items in the reverse of their saved order, which
		// savedNames gives as Bananas, Whole Milk, Coffee.
		ListView list = openList(EMAIL).findViewById(R.id.shoppinglist_listview);
		// Highest ordinal first.
		assertEquals(List.of("Coffee", "Whole Milk", "Bananas"), names(list));

		// Row 1 is Whole Milk; checking it must strike its name through on screen and also store
		// inCart as true, so a later opening can rebuild the checked state.
		list.getChildAt(1).findViewById(R.id.sl_item_check).performClick();
		settle();
		assertTrue(struckThrough(list, 1));
		assertTrue(savedItem(EMAIL, "My Shopping List", "Whole Milk").get("inCart").getAsBoolean());
		// Row 0 is Coffee; deleting it leaves the other two in their saved order, Bananas then
		// Whole Milk.
		list.getChildAt(0).findViewById(R.id.sl_item_delete).performClick();
		settle();
		assertEquals("Item deleted.", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Bananas", "Whole Milk"), savedNames(EMAIL, "My Shopping List"));

		// Opened again, the screen shows the list as it was saved.
		ListView again = openList(EMAIL).findViewById(R.id.shoppinglist_listview);
		assertEquals(List.of("Whole Milk", "Bananas"), names(again));
		// After reopening, Whole Milk is row 0 and still struck through while Bananas at row 1 is
		// not, so the check state came from the saved list.
		assertTrue(struckThrough(again, 0));
		assertTrue(!struckThrough(again, 1));
	}

	@Test
	public void quickAddSavesTheTypedOrPickedItemAndNothingForAnEmptyEntry() {
		GEHomeScreenActivity home = openList(EMAIL);
		ListView list = home.findViewById(R.id.shoppinglist_listview);
		// Opens the quick-add pop-up; its entry field, add button and suggestion list are reached
		// through static fields of ShoppingListScanPopUp.
		home.findViewById(R.id.shoppinglist_addnew).performClick();
		ShoppingListScanPopUp.scanInput.setText("Eggs");
		ShoppingListScanPopUp.scanImage.performClick();
		settle();
		assertTrue(names(list).contains("Eggs"));
		// A quick-added item is appended after the three items the list starts with.
		assertEquals(List.of("Bananas", "Whole Milk", "Coffee", "Eggs"), savedNames(EMAIL, "My Shopping List"));

		// The add cleared the entry: adding now saves nothing.
		home.findViewById(R.id.shoppinglist_addnew).performClick();
		ShoppingListScanPopUp.scanImage.performClick();
		settle();
		assertEquals("Please enter an item name.", ShadowToast.getTextOfLatestToast());
		// Still four items: the empty entry is refused with the toast before any save.
		assertEquals(4, savedNames(EMAIL, "My Shopping List").size());

		// The typed entry is offered again, the latest last.
		ListView suggestions = ShoppingListScanPopUp.scanList;
		// The suggestion rows end with the latest entry, so the last child is the Eggs typed
		// above.
		int last = suggestions.getChildCount() - 1;
		assertEquals("Eggs", ((TextView) suggestions.getChildAt(last).findViewById(R.id.itemText)).getText().toString());
		// Picking the suggestion and adding again stores a second Eggs item rather than merging it
		// with the first, so duplicate names are kept.
		suggestions.performItemClick(suggestions.getChildAt(last), last, last);
		ShoppingListScanPopUp.scanImage.performClick();
		settle();
		assertEquals(List.of("Bananas", "Whole Milk", "Coffee", "Eggs", "Eggs"), savedNames(EMAIL, "My Shopping List"));
	}

	@Test
	public void aWeeklySaleItemIsAddedToSeveralChosenListsInOneGo() {
		signIn(EMAIL, PASSWORD);
		// A weekly-sale block passed in the weeklysale extra; its p_name, p_extraDescription, deal
		// label and description end up joined in the saved notes.
		String block = "{\"title\": \"Ground Beef\", \"description\": \"Family pack\", \"deal\": {\"label\": \"$3.99 lb\"},"
				+ " \"duration\": {\"startsOn\": \"/Date(1700000000000-0500)/\", \"endsOn\": \"/Date(4100000000000-0500)/\"},"
				+ " \"attributes\": [{\"name\": \"p_name\", \"value\": \"Ground Beef\"}, {\"name\": \"p_extraDescription\", \"value\": \"3 lb or more\"}]}";
		Activity sale = launch(WeeklySaleDetailsActivity.class, new Intent().putExtra("weeklysale", block));
		sale.findViewById(R.id.add_to_listbtn).performClick();
		// The add button starts AddShoppingListActivity, which loads the user's lists with a
		// request, hence the settle before using it.
		AddShoppingListActivity add = (AddShoppingListActivity) follow(sale);
		settle();

		// After these two buttons the rows of lists are filled in asynchronously, so waitFor polls
		// up to 2000 ms for both of the account's lists before each is clicked.
		add.findViewById(R.id.btn_select_all).performClick();
		add.findViewById(R.id.btn_show_hide_shopping_list).performClick();
		ListView lists = add.findViewById(R.id.lst_shopping_lists);
		waitFor(() -> lists.getChildCount() == 2, 2000);
		lists.getChildAt(0).performClick();
		lists.getChildAt(1).performClick();
		add.findViewById(R.id.button_add).performClick();
		settle();

		// Both chosen lists must hold the item with PromotionType 4 and notes built in order from
		// p_name, p_extraDescription, the deal label and the description, each ending in a period:
		// Ground Beef. 3 lb or more. $3.99 lb. Family pack.
		for (String label : List.of("My Shopping List", "Party")) {
			JsonObject saved = savedItem(EMAIL, label, "Ground Beef");
			assertEquals(4, saved.getAsJsonObject("promotion").get("PromotionType").getAsInt());
			assertEquals("Ground Beef. 3 lb or more. $3.99 lb. Family pack.", saved.get("notes").getAsString().trim());
		}
		// Party started with Chips alone, so the sale item is appended after it.
		assertEquals(List.of("Chips", "Ground Beef"), savedNames(EMAIL, "Party"));
	}

	@Test
	public void anOffersItemsGoToTheDefaultListOnlyOnceSelected() {
		signIn(EMAIL, PASSWORD);
		Gson gson = new Gson();
		// The offer and its two UPC entries are built with Gson from JSON and passed as intent
		// extras, with RequestFrom set to 102.
		Eoffers offer = gson.fromJson("{\"eofferId\": \"101\", \"eofferCode\": \"EO-101\", \"eofferSummary\": \"$1.00 off yogurt\","
				+ " \"eofferDescription\": \"Save $1.00 on any Sunny Farms Greek yogurt 4-pack\", \"eofferActiveDate\": \"2024-05-01T00:00:00\","
				+ " \"eofferExpiryDate\": \"2099-05-31T00:00:00\", \"eofferItems\": {\"upc\": [\"041234000011\", \"041234000012\"], \"gtin\": []}}", Eoffers.class);
		ArrayList<UpcInfo> upcs = new ArrayList<>(List.of(gson.fromJson("{\"upc\": \"041234000011\", \"description\": \"Greek Yogurt Plain\"}", UpcInfo.class),
				gson.fromJson("{\"upc\": \"041234000012\", \"description\": \"Greek Yogurt Honey\"}", UpcInfo.class)));
		Activity add = launch(AddShoppingListActivity.class,
				new Intent().putExtra("RequestFrom", 102).putExtra("eOffer", offer).putParcelableArrayListExtra("eOfferList", upcs));
		settle();

		// Pressing add before any item is chosen only shows this toast; the later saved list
		// proves nothing was added by it.
		add.findViewById(R.id.button_add).performClick();
		assertEquals("No internet connection available.", ShadowToast.getTextOfLatestToast());
		ListView items = add.findViewById(R.id.items_list);
		// Each row click selects one UPC entry; both are selected before add is pressed again.
		items.getChildAt(0).performClick();
		items.getChildAt(1).performClick();
		add.findViewById(R.id.button_add).performClick();
		settle();
		// The items go only to the default list, appended in row order; Party keeps just Chips, as
		// the last assertion checks.
		assertEquals(List.of("Bananas", "Whole Milk", "Coffee", "Greek Yogurt Plain", "Greek Yogurt Honey"), savedNames(EMAIL, "My Shopping List"));
		JsonObject saved = savedItem(EMAIL, "My Shopping List", "Greek Yogurt Honey");
		// Each saved item carries its UPC as productCode, an empty promotionValue, and notes
		// joined from the offer summary and description.
		assertEquals("041234000012", saved.get("productCode").getAsString());
		assertEquals("", saved.getAsJsonObject("promotion").get("promotionValue").getAsString());
		assertEquals("$1.00 off yogurt. Save $1.00 on any Sunny Farms Greek yogurt 4-pack.", saved.get("notes").getAsString().trim());
		assertEquals(List.of("Chips"), savedNames(EMAIL, "Party"));
	}

	@Test
	public void itemDetailsChangeTheQuantityAndDescriptionAndSaveThem() {
		GEHomeScreenActivity home = openList(EMAIL);
		ListView list = home.findViewById(R.id.shoppinglist_listview);
		// Row 1 is Whole Milk; clicking it starts the details screen, which follow returns.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity details = follow(home);
		TextView count = details.findViewById(R.id.item_count_text);
		assertEquals("1", count.getText().toString());
		// Two increases and one decrease from 1 give 2, the numerator checked after the save.
		details.findViewById(R.id.detail_description_increase).performClick();
		details.findViewById(R.id.detail_description_increase).performClick();
		details.findViewById(R.id.detail_description_decrease).performClick();
		((TextView) details.findViewById(R.id.item_description)).setText("2% please");
		details.findViewById(R.id.detail_description_save).performClick();
		settle();

		JsonObject saved = savedItem(EMAIL, "My Shopping List", "Whole Milk");
		assertEquals(2, saved.getAsJsonObject("quantity").get("numerator").getAsInt());
		assertEquals("2% please", saved.get("notes").getAsString().trim());
		// Back finishes the details screen; returnResult then hands its result to the home screen,
		// whose row 1 must read Qty: 2.
		details.onBackPressed();
		returnResult(home, details);
		assertEquals("Qty: 2", ((TextView) list.getChildAt(1).findViewById(R.id.sl_item_qty)).getText().toString());
	}

	@Test
	public void theQuantityStaysBetweenOneAndAHundred() {
		// Launched directly with itemcount 1 and no list behind it, since only the limits of the
		// count field are checked.
		Activity details = launch(ShoppingListEditDetailsActivity.class, new Intent().putExtra("itemName", "Milk").putExtra("itemcount", 1));
		TextView count = details.findViewById(R.id.item_count_text);
		// Decreasing at 1 keeps 1; typing 150 is brought down to 100 and clearing the field brings
		// back 1, so the field corrects itself as its text changes.
		details.findViewById(R.id.detail_description_decrease).performClick();
		assertEquals("1", count.getText().toString());
		count.setText("150");
		assertEquals("100", count.getText().toString());
		count.setText("");
		assertEquals("1", count.getText().toString());
	}

	@Test
	public void listsAreSortedChosenAndCreatedWithANewUnusedName() {
		GEHomeScreenActivity home = openList(EMAIL);
		ListView list = home.findViewById(R.id.shoppinglist_listview);
		// Whole Milk is checked so the sort options have one checked and two unchecked items to
		// split.
		list.getChildAt(1).findViewById(R.id.sl_item_check).performClick();
		settle();
		// Option 1 shows only the checked Whole Milk, option 2 only the unchecked Coffee and
		// Bananas, and option 0 all items.
		sortBy(home, 1);
		assertEquals(List.of("Whole Milk"), names(list));
		sortBy(home, 2);
		assertEquals(List.of("Coffee", "Bananas"), names(list));
		// checked off under a filter, the list keeps the items that the filter hides
		list.getChildAt(0).findViewById(R.id.sl_item_check).performClick();
		settle();
		sortBy(home, 0);
		// Three rows after checking Coffee under option 2 show that the hidden Whole Milk was
		// kept.
		assertEquals(3, names(list).size());

		home.findViewById(R.id.listname_button).performClick();
		ShoppingListNamesActivity names = (ShoppingListNamesActivity) follow(home);
		ListView rows = names.findViewById(R.id.shoppinglistnameslistView);
		// The default list's row reads its label, then Default, then a trailing space.
		assertEquals("My Shopping List Default ", ((TextView) rows.getChildAt(0)).getText().toString());
		TextView name = names.findViewById(R.id.shopping_list_name_edit_text);
		// An empty name is refused with a toast; Party with a trailing space counts as the
		// existing Party, so names are compared after trimming, the field is emptied and the
		// server keeps two lists.
		names.findViewById(R.id.add_button).performClick();
		assertEquals("Please enter a list name.", ShadowToast.getTextOfLatestToast());
		name.setText("Party ");
		names.findViewById(R.id.add_button).performClick();
		assertEquals("A list with this name already exists.", ShadowToast.getTextOfLatestToast());
		assertEquals("", name.getText().toString());
		assertEquals(2, server.state().shoppingLists(EMAIL).size());
		name.setText("Weekend");
		names.findViewById(R.id.add_button).performClick();
		settle();
		// The new list is third in the server's order yet first on screen, so the names screen
		// orders its rows differently from the server.
		assertEquals("Weekend", server.state().shoppingLists(EMAIL).get(2).get("label").getAsString());
		assertTrue(((TextView) rows.getChildAt(0)).getText().toString().startsWith("Weekend"));

		// Lists now: Weekend, My Shopping List, Party.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		// Row 2 clicked above is Party; Done finishes the names screen, and its result makes the
		// home screen show Party with its one item.
		names.findViewById(R.id.btn_done).performClick();
		returnResult(home, names);
		assertEquals("Party", ((TextView) home.findViewById(R.id.listname_textview)).getText().toString());
		assertEquals(List.of("Chips"), names(list));

		home.findViewById(R.id.listname_button).performClick();
		names = (ShoppingListNamesActivity) follow(home);
		rows = names.findViewById(R.id.shoppinglistnameslistView);
		// Row 1 is My Shopping List; choosing it again brings back its three items.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		names.findViewById(R.id.btn_done).performClick();
		returnResult(home, names);
		assertEquals(3, names(list).size());
	}

	@Test
	public void anAccountWithoutListsGetsTheDefaultListCreated() {
		// This account has no lists; opening the list screen must create the default list, and the
		// first quick-add saves into it.
		GEHomeScreenActivity home = openList("newshopper@example.com");
		settle();
		assertEquals(List.of("My Shopping List"), labels("newshopper@example.com"));
		home.findViewById(R.id.shoppinglist_addnew).performClick();
		ShoppingListScanPopUp.scanInput.setText("Rice");
		ShoppingListScanPopUp.scanImage.performClick();
		settle();
		assertEquals(List.of("Rice"), savedNames("newshopper@example.com", "My Shopping List"));
	}

	@Test
	public void anHourLaterTheTokenIsRenewedFirstAndAnExpiredSessionOpensTheSessionScreen() {
		signIn(EMAIL, PASSWORD);
		// Kept so the test can check later that a different access token was saved.
		String token = Utils.getSharedPref("access_token", "");
		try {
			// 61 minutes on, the stand-in no longer takes the access token.
			server.state().setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofMinutes(61)));
			// The last-request time is moved back by the same 61 minutes; the list still loads
			// three items, which needs the new access token checked next.
			Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, "" + (System.currentTimeMillis() - Duration.ofMinutes(61).toMillis()));
			GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 9));
			settle();
			assertEquals(3, names(home.findViewById(R.id.shoppinglist_listview)).size());
			assertTrue(!token.equals(Utils.getSharedPref("access_token", "")));

			// Fifteen days on, the refresh token has expired too.
			server.state().setClock(Clock.offset(Clock.systemDefaultZone(), Duration.ofDays(15)));
			Utils.saveSharedPref(GeConstants.webApiLastRequestTimeKey, "" + (System.currentTimeMillis() - Duration.ofDays(15).toMillis()));
			// Cleared so the app may open its session screen again; the next started activity must
			// be OfflineGEACActivity with session_expire_scenario 4.
			Utils.offlineScreenShown = false;
			GEHomeScreenActivity later = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 9));
			settle();
			Intent expired = shadowOf(later).getNextStartedActivity();
			assertEquals(OfflineGEACActivity.class.getName(), expired.getComponent().getClassName());
			assertEquals(4, expired.getIntExtra("session_expire_scenario", 0));
		} finally {
			server.state().setClock(Clock.systemDefaultZone());
			Utils.offlineScreenShown = false;
		}
	}

	// ---------------------------------------------------------------- helpers

	/** Signs in and opens the shopping list section of the home screen, once its lists have loaded. */
	private GEHomeScreenActivity openList(String email) {
		signIn(email, PASSWORD);
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 9));
		settle();
		return home;
	}

	/** Waits until the app's request in flight (shown by its progress dialog) has finished. */
	static void settle() {
		// Polls up to 10000 ms and returns once the latest dialog is not a progress dialog or is
		// no longer showing, so it also returns at once when no request started.
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
		}, 10000);
	}

	/** Hands the result the finished screen set to the screen that started it. */
	static void returnResult(Activity caller, Activity finished) {
		// The finished screen must already be finishing; its result code and intent are then
		// delivered to the caller, and settle waits for any request the caller starts in response.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/**
	 * Opens the sort screen from the filter area, clicks the option row at that index and passes
	 * the result back to the home screen.
	 */
	private static void sortBy(GEHomeScreenActivity home, int option) {
		home.findViewById(R.id.shoppinglist_filter_layout).performClick();
		Activity sort = follow(home);
		ListView options = sort.findViewById(R.id.category_sublist);
		options.performItemClick(options.getChildAt(option), option, option);
		returnResult(home, sort);
	}

	private static List<String> names(ListView list) {
		// settle runs first so the rows reflect the latest reply; only rows currently laid out as
		// children are read.
		settle();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.sl_item_name)).getText().toString());
		}
		return names;
	}

	private static boolean struckThrough(ListView list, int row) {
		View name = list.getChildAt(row).findViewById(R.id.sl_item_name);
		// A row counts as checked when the paint flags of its name include strike-through.
		return (((TextView) name).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
	}

	private List<String> labels(String email) {
		List<String> labels = new ArrayList<>();
		for (JsonObject list : server.state().shoppingLists(email)) {
			labels.add(list.get("label").getAsString());
		}
		return labels;
	}

	/**
	 * Returns the first list whose label matches exactly, or fails the test with an
	 * AssertionError.
	 */
	private JsonObject savedList(String email, String label) {
		for (JsonObject list : server.state().shoppingLists(email)) {
			if (list.get("label").getAsString().equals(label)) {
				return list;
			}
		}
		throw new AssertionError("no list " + label);
	}

	/** The names of the list's items at the stand-in, in the order saved (the app's names may end in a line break). */
	private List<String> savedNames(String email, String label) {
		List<String> names = new ArrayList<>();
		for (JsonElement item : savedList(email, label).getAsJsonArray("items")) {
			names.add(item.getAsJsonObject().get("name").getAsString().trim());
		}
		return names;
	}

	/**
	 * Compares names after trimming, returns the first match, and fails the test if none matches.
	 */
	private JsonObject savedItem(String email, String label, String name) {
		for (JsonElement item : savedList(email, label).getAsJsonArray("items")) {
			if (item.getAsJsonObject().get("name").getAsString().trim().equals(name)) {
				return item.getAsJsonObject();
			}
		}
		throw new AssertionError("no item " + name + " in " + label);
	}
}
