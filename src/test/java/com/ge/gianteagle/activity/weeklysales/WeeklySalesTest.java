/*
 * Checks browsing a store's weekly sale on the home screen. The tests cover the grid, its count
 * and its price cells, and the sliding category menu, whose rows read each category with its item
 * count. Picking a menu row narrows the grid to that category and names it, and picking All brings
 * the whole sale back. The second test signs in, waits for the background load of the shopper's
 * store to end, and then opens the sale by fragment position alone.
 */
package com.ge.gianteagle.activity.weeklysales;

import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.cell;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.forgetSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.openSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.rows;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.text;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.modal.DatasetWeeklySales;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Browsing the sale of a store, by category from the menu. */
public class WeeklySalesTest extends AppTest {

	@Before
	public void noSaleLoaded() throws Exception {
		// Each test starts with no sale loaded and no recent load, so the sale shown is fetched by
		// the test itself.
		forgetSale();
	}

	@Test
	public void theStoresSaleShowsByCategoryFromTheMenu() {
		GEHomeScreenActivity home = openSale("1001", "Riverton Market");
		assertEquals(List.of("Bananas", "Greek Yogurt 4-pack", "Ground Beef 80/20", "Paper Towels 6-roll"), titles(home));
		assertEquals("(4)", text(home, R.id.weekly_sale_count));
		assertEquals("Riverton Market", text(home, R.id.my_selected_store_txt));
		View cell = cell(home, 0);
		assertEquals("$0.49 lb", text(cell, R.id.lbl_pr_price));
		assertEquals("per pound", text(cell, R.id.lbl_extra_desc));

		// The menu fills after the grid, so it needs its own wait.
		waitFor(() -> !menu(home).isEmpty(), 8000);
		// After "All" the categories come in alphabetical order, each with its count; All's 4
		// equals the grid's (4).
		assertEquals(List.of("All (4)", "Dairy (1)", "Household (1)", "Meat (1)", "Produce (1)"), menu(home));
		pickFromMenu(home, "Meat (1)");
		assertEquals(List.of("Ground Beef 80/20"), titles(home));
		// the new category keeps the sale's own bar
		assertNotNull(WeeklySaleSearchTest.searchButton(home));
		assertEquals("Meat", text(home, R.id.weekly_sale_category_txt));
		pickFromMenu(home, "All (4)");
		assertEquals(4, titles(home).size());
	}

	@Test
	public void aSignedInShopperOpensTheSaleOfTheirStoreFromTheMenu() {
		signIn(EMAIL, PASSWORD);
		// Signing in loads the sale of the shopper's store in the background.
		waitFor(() -> DatasetWeeklySales.hasWeeklySaleBlocks() && !WeeklySalesTask.isRunning(), 10000);
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 6));
		waitFor(() -> !titles(home).isEmpty(), 10000);
		assertEquals(List.of("Bananas", "Greek Yogurt 4-pack", "Ground Beef 80/20", "Paper Towels 6-roll"), titles(home));
		assertEquals("Riverton Market", text(home, R.id.my_selected_store_txt));
	}

	static List<String> menu(Activity home) {
		ListView list = home.findViewById(R.id.weeklysale_sliding_menu_list);
		// An empty list when the menu view is absent lets the wait above keep polling until the
		// menu exists.
		return list == null ? List.of() : rows(list, R.id.label);
	}

	static void pickFromMenu(Activity home, String row) {
		ListView list = home.findViewById(R.id.weeklysale_sliding_menu_list);
		// The row is matched by its full label with the count, e.g. "Meat (1)", not by the bare
		// category name.
		int position = menu(home).indexOf(row);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// A wait whose condition is already true, with no timeout, gives the click's work a pass
		// before the grid is read.
		waitFor(() -> true, 0);
	}
}
