/*
 * Checks choosing a different store for the weekly sale. From an opened sale, tapping the store
 * row starts the store search screen. A zip or an address search lists stores, and a tapped row is
 * the chosen store. returnResult then hands the finished screen's result back to the home screen,
 * which loads that store's sale and keeps it for the next visit. The second test covers a zip that
 * is too short, a place with no match, the pick among several places sharing a name, and leaving
 * without a choice.
 */
package com.ge.gianteagle.activity.weeklysales;

import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.forgetSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.openSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.returnResult;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.rows;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.text;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WeeklySaleStoreTest extends AppTest {

	@Before
	public void noSaleLoaded() throws Exception {
		forgetSale();
	}

	@Test
	public void aStoreChosenByZipOrAddressShowsItsSaleAndIsKept() {
		GEHomeScreenActivity home = openSale("1001", "Riverton Market");
		home.findViewById(R.id.wesaleFragment_MystoreCategory_layout).performClick();
		// The cast fails unless the screen started by the tap is the store search screen.
		WeeklySaleStoreActivity stores = (WeeklySaleStoreActivity) follow(home);
		findStores(stores, "43004");
		// The same three stores come in a different order here than for the address search below,
		// so the order depends on where the search is centred.
		assertEquals(List.of("Hillside Market District", "Lakeview Market", "Riverton Market"), stores(stores));
		ListView list = stores.findViewById(R.id.lv_mystore_filter_view);
		assertEquals("0.09 mi", text(list.getAdapter().getView(0, null, list), R.id.tv_distance));
		assertEquals("Hillside, OH", text(list.getAdapter().getView(0, null, list), R.id.tv_municiple));
		findStores(stores, "100 Main St");
		assertEquals(List.of("Riverton Market", "Lakeview Market", "Hillside Market District", "Springfield Market"), stores(stores));
		// Row 2 of the address results is Hillside Market District, and clicking the row's own
		// view chooses it.
		list.getAdapter().getView(2, null, list).performClick();
		// returnResult checks that the store screen is finishing, gives its result code and intent
		// to home, then waits until no progress dialog shows.
		returnResult(home, stores);
		// Sourdough Bread is not among the first store's four items, so its arrival shows the
		// chosen store's sale has loaded.
		waitFor(() -> titles(home).contains("Sourdough Bread"), 10000);
		assertEquals("Hillside Market District", text(home, R.id.my_selected_store_txt));

		// The next visit to the weekly sale shows the chosen store's sale.
		GEHomeScreenActivity again = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 6));
		// The intent carries no storeId, only fragment position 6, so the sale shown here must
		// come from the store kept by the first visit.
		waitFor(() -> !titles(again).isEmpty(), 10000);
		assertEquals("Hillside Market District", text(again, R.id.my_selected_store_txt));
		assertTrue(titles(again).contains("Sourdough Bread"));
	}

	@Test
	public void theStoreSearchRefusesShortZipsLetsAPlaceBePickedAndKeepsTheStoreWhenLeft() {
		GEHomeScreenActivity home = openSale("1001", "Riverton Market");
		home.findViewById(R.id.wesaleFragment_MystoreCategory_layout).performClick();
		WeeklySaleStoreActivity stores = (WeeklySaleStoreActivity) follow(home);
		((EditText) stores.findViewById(R.id.et_search)).setText("4300");
		stores.findViewById(R.id.btn_search).performClick();
		// The toast is read without waiting, so a four-digit zip is refused as soon as the button
		// is pressed.
		assertEquals(stores.getString(R.string.valid_zipcode), ShadowToast.getTextOfLatestToast());

		((EditText) stores.findViewById(R.id.et_search)).setText("Atlantis");
		stores.findViewById(R.id.btn_search).performClick();
		// A place with no match ends with the no-result toast and an empty store list.
		waitFor(() -> stores.getString(R.string.no_result_found_message).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(List.of(), stores(stores));

		// A name several places share: the places are offered, and the one picked is searched.
		((EditText) stores.findViewById(R.id.et_search)).setText("Springfield");
		stores.findViewById(R.id.btn_search).performClick();
		// places() can be null until a list pop-up has been shown, which is why the wait checks
		// for null before isShowing.
		waitFor(() -> places() != null && places().isShowing(), 10000);
		// Item 1 is the second place offered. Item 0, picked next, is the place the search field
		// then shows in full.
		assertEquals("Springfield, IL 62701, USA", places().getListView().getAdapter().getItem(1));
		places().performItemClick(0);
		waitFor(() -> !stores(stores).isEmpty(), 10000);
		assertEquals("Springfield Market", stores(stores).get(0));
		assertEquals("Springfield, OH 45502, USA", text(stores, R.id.et_search));

		// Leaving without a choice keeps the store.
		stores.onBackPressed();
		// Back without a pick still finishes the screen, so returnResult's check passes, and the
		// home screen keeps the first store and its four items.
		returnResult(home, stores);
		assertEquals("Riverton Market", text(home, R.id.my_selected_store_txt));
		assertEquals(4, titles(home).size());
	}

	static ListPopupWindow places() {
		return shadowOf(app()).getLatestListPopupWindow();
	}

	/** Types a zip or an address into the store search and waits for the stores it finds. */
	static void findStores(WeeklySaleStoreActivity screen, String query) {
		((EditText) screen.findViewById(R.id.et_search)).setText(query);
		// The list is captured before searching so the wait ends only on new results. A search
		// that lists exactly the same stores as before would therefore time out.
		List<String> before = stores(screen);
		screen.findViewById(R.id.btn_search).performClick();
		waitFor(() -> !stores(screen).isEmpty() && !stores(screen).equals(before), 10000);
	}

	/** The names of the stores the store search lists. */
	static List<String> stores(Activity screen) {
		// Each row's store name is read from its tv_storeDetails text.
		return rows(screen.findViewById(R.id.lv_mystore_filter_view), R.id.tv_storeDetails);
	}
}
