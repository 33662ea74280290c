/*
 * Checks the weekly sale grid's sort, category filter and sale-week choice. Each control opens its
 * own screen, whose result returnResult hands back to the home screen before the grid is read
 * through titles. openSale loads a store's sale first. The last test launches the home screen for
 * a fuel station whose sale is empty, where each control answers with a toast and starts nothing.
 */
package com.ge.gianteagle.activity.weeklysales;

import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.forgetSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.openSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.pick;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.returnResult;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.rows;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.text;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.modal.DatasetWeeklySales;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Filter by category, sort and the sale's dates. */
public class WeeklySaleFilterTest extends AppTest {

	@Before
	public void noSaleLoaded() throws Exception {
		forgetSale();
	}

	@Test
	public void filterSortAndDatesChooseWhatTheGridShows() {
		GEHomeScreenActivity home = openSale("2001", "Hillside Market District");
		// The grid's order before any sort.
		assertEquals(List.of("Bananas", "Greek Yogurt 4-pack", "Sourdough Bread", "Paper Towels 6-roll"), titles(home));

		home.findViewById(R.id.wesaleFragment_sortby_button).performClick();
		Activity sort = follow(home);
		// Sorting by Name orders titles alphabetically, so Paper Towels moves ahead of Sourdough
		// Bread.
		pick(sort, R.id.category_sublist, R.id.sort_option, "Name");
		returnResult(home, sort);
		assertEquals(List.of("Bananas", "Greek Yogurt 4-pack", "Paper Towels 6-roll", "Sourdough Bread"), titles(home));
		assertEquals("Name", text(home, R.id.weekly_sale_sort_by_text));

		home.findViewById(R.id.wesaleFragment_FirstCategory_layout).performClick();
		Activity filter = follow(home);
		// Each category row shows its item count; All counts every item, here 4.
		assertEquals(List.of("All (4)", "Bakery (1)", "Dairy (1)", "Household (1)", "Produce (1)"),
				rows(filter.findViewById(R.id.category_sublist), R.id.category_item_name));
		pick(filter, R.id.category_sublist, R.id.category_item_name, "Bakery (1)");
		// The filter screen shows the matching count before Done is pressed.
		assertEquals("1 result", text(filter, R.id.results_text_view));
		filter.findViewById(R.id.tv_done).performClick();
		returnResult(home, filter);
		assertEquals(List.of("Sourdough Bread"), titles(home));
		// The count beside the grid follows the filter, one item shown as "(1)".
		assertEquals("(1)", text(home, R.id.weekly_sale_count));

		String thisWeek = text(home, R.id.weekly_sale_date_txt);
		home.findViewById(R.id.wesaleFragment_datelayout).performClick();
		Activity dates = follow(home);
		List<String> weeks = rows(dates.findViewById(R.id.lv_weekly_sale_dates), R.id.label);
		assertEquals(2, weeks.size());
		// Two sale weeks are offered, the current one first, matching the label read before
		// opening.
		assertEquals(thisWeek, weeks.get(0));
		pick(dates, R.id.lv_weekly_sale_dates, R.id.label, weeks.get(1));
		dates.findViewById(R.id.tv_done).performClick();
		returnResult(home, dates);
		assertEquals(List.of("Strawberries", "Orange Juice"), titles(home));
		assertEquals(weeks.get(1), text(home, R.id.weekly_sale_date_txt));
		// Choosing another week shows that week's items and puts the category back to All,
		// although Bakery was chosen before.
		assertEquals("All", text(home, R.id.weekly_sale_filter_text));
	}

	@Test
	public void theFilterAsksForACategoryAndAllShowsEveryItemAgain() {
		GEHomeScreenActivity home = openSale("1001", "Riverton Market");
		home.findViewById(R.id.wesaleFragment_FirstCategory_layout).performClick();
		Activity filter = follow(home);
		// The category shown starts checked, with its count; tapping it again leaves none.
		assertEquals("4 results", text(filter, R.id.results_text_view));
		pick(filter, R.id.category_sublist, R.id.category_item_name, "All (4)");
		// Unchecking All leaves no category checked and the no-results text.
		assertEquals(filter.getString(R.string.weeklysales_no_results), text(filter, R.id.results_text_view));
		filter.findViewById(R.id.tv_done).performClick();
		assertEquals(filter.getString(R.string.weeklysales_filter_select_category_msg), ShadowToast.getTextOfLatestToast());
		// Done with nothing checked shows a toast and keeps the filter screen open.
		assertFalse(filter.isFinishing());
		// Riverton's categories include Meat (1), holding only Ground Beef 80/20.
		pick(filter, R.id.category_sublist, R.id.category_item_name, "Meat (1)");
		filter.findViewById(R.id.tv_done).performClick();
		returnResult(home, filter);
		assertEquals(List.of("Ground Beef 80/20"), titles(home));

		home.findViewById(R.id.wesaleFragment_FirstCategory_layout).performClick();
		filter = follow(home);
		pick(filter, R.id.category_sublist, R.id.category_item_name, "All (4)");
		filter.findViewById(R.id.tv_done).performClick();
		returnResult(home, filter);
		// Choosing All again brings back all four items and the count "(4)".
		assertEquals(4, titles(home).size());
		assertEquals("(4)", text(home, R.id.weekly_sale_count));
	}

	@Test
	public void aStoreWithoutASaleOffersNoSortFilterOrDates() {
		// Opens the sale straight from intent extras for store 3001, a fuel station whose sale has
		// no items.
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class,
				new Intent().putExtra("WeeklySale", true).putExtra("storeId", "3001").putExtra("name", "Riverton Fuel"));
		// Waits for the sale object to load first, then for the count to read "(0)".
		waitFor(() -> DatasetWeeklySales.getWeeklySale() != null, 10000);
		waitFor(() -> "(0)".equals(text(home, R.id.weekly_sale_count)), 10000);
		assertEquals(List.of(), titles(home));
		// With no items the date label shows the NA string.
		assertEquals(home.getString(R.string.NA), text(home, R.id.weekly_sale_date_txt));
		home.findViewById(R.id.wesaleFragment_sortby_button).performClick();
		assertEquals("Please select a different store to sort", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.wesaleFragment_FirstCategory_layout).performClick();
		assertEquals("Please select a different store to filter by category", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.wesaleFragment_datelayout).performClick();
		assertEquals("Please select a different store to filter by date", ShadowToast.getTextOfLatestToast());
		// None of the three controls started an activity.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
