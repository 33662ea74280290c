/*
 * Checks the weekly sale's search from end to end. Before each test the loaded sale and the saved
 * search history are cleared. A store's sale is then opened and searches are typed into the search
 * pop-up, each one narrowing the grid and its count. A search with no match shows the empty view,
 * and the earlier searches come back in the pop-up's recent list, where picking one runs it again.
 * WeeklySalesTest reuses searchButton to check that the sale's bar is still shown after a category
 * change.
 */
package com.ge.gianteagle.activity.weeklysales;

import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.forgetSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.openSale;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.rows;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.text;
import static com.ge.gianteagle.activity.weeklysales.WeeklySaleScreens.titles;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.uicomponents.WeeklySaleSearchPopUp;
import com.ge.gianteagle.utils.UtilsDB;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class WeeklySaleSearchTest extends AppTest {

	@Before
	public void noSaleLoadedNorSearched() throws Exception {
		forgetSale();
		// Deleting the stored search stack makes the recent list start empty, so the three-entry
		// list asserted later holds only this test's searches.
		UtilsDB.deleteObject("weekly_sale_saved_search_stack");
	}

	@Test
	public void searchShowsTheMatchingItemsOrTheNoMatchMessageAndKeepsTheSearch() {
		GEHomeScreenActivity home = openSale("1001", "Riverton Market");
		search(home, "YOG");
		assertEquals(List.of("Greek Yogurt 4-pack"), titles(home));
		assertEquals("(1)", text(home, R.id.weekly_sale_count));
		// The search covers the whole circular, next week's sale too; the field's search icon runs it.
		searchButton(home).performClick();
		WeeklySaleSearchPopUp.searchEditText.setText("straw");
		// Here a touch down at point (1, 1) on the field runs the search instead of the keyboard's
		// action key, and the grid then shows the one match.
		WeeklySaleSearchPopUp.searchEditText.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(List.of("Strawberries"), titles(home));

		search(home, "caviar");
		// A search with no match leaves the grid with no cells, so titles returns an empty list
		// while the count reads (0).
		assertEquals(List.of(), titles(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.weeklysale_list_empty).getVisibility());
		assertEquals("(0)", text(home, R.id.weekly_sale_count));

		// The searches are offered again, and picking one runs it.
		searchButton(home).performClick();
		ListView recent = WeeklySaleSearchPopUp.searchResults;
		// The recent searches keep the order they were typed in, oldest first, and the search that
		// matched nothing is kept too.
		assertEquals(List.of("YOG", "straw", "caviar"), rows(recent, R.id.searchRowText1));
		// Row 0 is "YOG", so tapping it brings back the single yogurt result.
		recent.performItemClick(recent.getAdapter().getView(0, null, recent), 0, 0);
		assertEquals(List.of("Greek Yogurt 4-pack"), titles(home));
	}

	/**
	 * Reads the button through the action bar's custom view, so the call fails if the screen's bar
	 * has no custom view.
	 */
	static View searchButton(Activity home) {
		return home.getActionBar().getCustomView().findViewById(R.id.main_actionbar_searchbtn);
	}

	/** Types a search into the sale's search and sends it with the keyboard's action key. */
	static void search(Activity home, String text) {
		searchButton(home).performClick();
		WeeklySaleSearchPopUp.searchEditText.setText(text);
		// Masking the IME options keeps only their action part, so the editor-action listener gets
		// the same action code the keyboard key would send.
		WeeklySaleSearchPopUp.searchEditText.onEditorAction(WeeklySaleSearchPopUp.searchEditText.getImeOptions() & EditorInfo.IME_MASK_ACTION);
	}
}
