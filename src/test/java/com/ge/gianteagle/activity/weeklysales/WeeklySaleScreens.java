package com.ge.gianteagle.activity.weeklysales;

import static com.ge.gianteagle.AppTest.launch;
import static com.ge.gianteagle.AppTest.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.modal.DatasetWeeklySales;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the weekly sale tests do on the app's screens. The jobs' tests: browse in WeeklySalesTest,
 * search in WeeklySaleSearchTest, filter, sort and dates in WeeklySaleFilterTest, item details in
 * WeeklySaleDetailsTest, the store choice in WeeklySaleStoreTest.
 */
final class WeeklySaleScreens {

	private WeeklySaleScreens() {
	}

	/**
	 * As at a fresh start of the app: no sale loaded and none loaded lately. A load that an
	 * earlier sign-in started in the background ends first.
	 */
	static void forgetSale() throws Exception {
		WeeklySalesTask.awaitThread();
		DatasetWeeklySales.reset();
		Field lastRun = WeeklySalesTask.class.getDeclaredField("lastRunTime");
		lastRun.setAccessible(true);
		lastRun.set(null, 0L);
	}

	/** Opens the weekly sale of a store, as the store details screen does, once the sale has loaded. */
	static GEHomeScreenActivity openSale(String storeId, String name) {
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class,
				new Intent().putExtra("WeeklySale", true).putExtra("storeId", storeId).putExtra("name", name));
		waitFor(() -> !titles(home).isEmpty(), 10000);
		return home;
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static View cell(Activity home, int position) {
		GridView grid = home.findViewById(R.id.weekly_sale_list);
		return grid.getAdapter().getView(position, null, grid);
	}

	/** The titles the sale's grid shows, in its order. */
	static List<String> titles(Activity home) {
		List<String> titles = new ArrayList<>();
		GridView grid = home.findViewById(R.id.weekly_sale_list);
		ListAdapter adapter = grid == null ? null : grid.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(text(cell(home, i), R.id.lbl_product_desc));
		}
		return titles;
	}

	/** The texts of a view in each row of a list. */
	static List<String> rows(View list, int id) {
		ListAdapter adapter = ((ListView) list).getAdapter();
		List<String> texts = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(text(adapter.getView(i, null, (ListView) list), id));
		}
		return texts;
	}

	/** Taps the row of a list that shows the text given. */
	static void pick(Activity screen, int listId, int textId, String row) {
		ListView list = screen.findViewById(listId);
		int position = rows(list, textId).indexOf(row);
		assertTrue(row + " not in " + rows(list, textId), position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Hands the result the finished screen set to the screen that started it. */
	static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		settle();
	}

	/** Waits until the app's request in flight (shown by its progress dialog) has finished. */
	static void settle() {
		waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return !(dialog instanceof ProgressDialog) || !dialog.isShowing();
		}, 10000);
	}
}
