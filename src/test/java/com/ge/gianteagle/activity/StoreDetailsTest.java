/*
 * Drives the store details screens from the store locator and from the home screen, checking what
 * they show and the intents their buttons start. openDetails waits for the search list, taps a
 * store's row and returns the details activity once its weekly sale row is visible. The tests then
 * read views by id through text and column, and press call buttons through pressCall. Each test
 * starts from reset server state, and the favourite store test also writes GeConstants fields that
 * later screens read.
 */
package com.ge.gianteagle.activity;

import static com.ge.gianteagle.activity.stores.StoreSearchTest.answered;
import static com.ge.gianteagle.activity.stores.StoreSearchTest.deviceAt;
import static com.ge.gianteagle.activity.stores.StoreSearchTest.listed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.Blocks;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.utils.UtilsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StoreDetailsTest extends AppTest {

	/**
	 * Resets the shared server state before each test, so a favourite store or closed holiday
	 * added by one test does not reach the next.
	 */
	@Before
	public void resetStandIn() {
		server.state().reset();
	}

	/** Opens the details of a store from the store search list, as a tap on its row does. */
	static GEMyStoreDetailsActivity openDetails(Activity screen, String store) {
		// Waits both for the named store to be listed and for the progress dialog to be gone, so
		// the tap below lands on the finished list and not on one still loading.
		waitFor(() -> listed(screen).contains(store) && answered(), 8000);
		ListView list = (ListView) screen.findViewById(R.id.store_list_view);
		// Builds the row view for the store's position with getView and clicks it; the index comes
		// from listed, which reads the same adapter in the same order, so the row matches the
		// name.
		list.getAdapter().getView(listed(screen).indexOf(store), null, list).performClick();
		GEMyStoreDetailsActivity details = (GEMyStoreDetailsActivity) follow(screen);
		// The details screen counts as loaded only once its weekly sale row is visible.
		waitFor(() -> details.findViewById(R.id.layout_weekly_sale).getVisibility() == View.VISIBLE, 8000);
		return details;
	}

	static String text(View parent, int id) {
		// The cast throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The texts of the views with the id given in each row of a table. */
	static List<String> column(View table, int id) {
		List<String> texts = new ArrayList<>();
		// Each direct child of table is taken as one row and must hold a TextView with the given
		// id, so the list follows the rows' on-screen order.
		for (int i = 0; i < ((ViewGroup) table).getChildCount(); i++) {
			texts.add(text(((ViewGroup) table).getChildAt(i), id));
		}
		return texts;
	}

	static Intent pressCall(Activity screen, int button) {
		// The button must open an AlertDialog that is then the latest dialog, because its positive
		// button is pressed to confirm.
		screen.findViewById(button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work queued by the confirmation runs before the shadow is asked
		// for the started intent.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void detailsShowTheStoreAndCallAndRouteToIt() throws Exception {
		// The device sits beside Riverton Market; these coordinates become the saddr of the
		// directions link, printed as 39.995,-83.005 because Java's double text drops trailing
		// zeros.
		deviceAt(39.9950, -83.0050);
		StoreLocatorActivity screen = launch(StoreLocatorActivity.class, new Intent());
		GEMyStoreDetailsActivity details = openDetails(screen, "Riverton Market");
		View window = details.getWindow().getDecorView();
		assertEquals("Riverton Market", text(window, R.id.textview_name));
		assertEquals("120 River Rd", text(window, R.id.textview_lineone));
		// City, state and zip are joined with no separator, so the comma and space must already be
		// part of their own texts.
		assertEquals("Riverton, OH 43201", text(window, R.id.textview_city) + text(window, R.id.textview_state) + text(window, R.id.textview_pin));
		assertEquals("Dana Reyes", text(window, R.id.text_manager_name));

		View storeHours = details.findViewById(R.id.store_hours_wrapper);
		assertEquals("6:00 AM - 11:00 PM", text(storeHours, R.id.text_two));
		assertEquals(6, ((ViewGroup) storeHours.findViewById(R.id.table_layout_store_hour)).getChildCount());
		// The pharmacy line shows today's hours, so the expected text depends on the real weekday
		// read from the system calendar.
		boolean sunday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		assertEquals(sunday ? "10:00 AM - 6:00 PM" : "9:00 AM - 9:00 PM", text(details.findViewById(R.id.pharmacy_hours_wrapper), R.id.text_two));
		// A store with no banking hours hides that section entirely.
		assertEquals(View.GONE, details.findViewById(R.id.banking_hours_wrapper).getVisibility());
		List<String> holidays = column(details.findViewById(R.id.table_layout_holidays_hour), R.id.status_text_view);
		// The holiday column must hold both a row with hours and a row with the holiday string;
		// the list's toString is the failure message.
		assertTrue(holidays.toString(), holidays.contains("8:00 AM - 6:00 PM") && holidays.contains(details.getString(R.string.holiday)));
		assertEquals(List.of("Pharmacy", "Bakery", "Deli", "Curbside Pickup"),
				column(details.findViewById(R.id.table_layout_features), R.id.feature_name_textview));

		Intent call = pressCall(details, R.id.button_call);
		// ACTION_CALL places the call directly, and the number keeps the formatting of the store's
		// phone text.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(614) 555-0101", call.getDataString());
		// The pharmacy button dials its own number, not the store's.
		assertEquals("tel:(614) 555-0102", pressCall(details, R.id.button_call_phar).getDataString());
		details.findViewById(R.id.button_get_directions).performClick();
		Intent route = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		assertEquals("http://maps.google.com/maps?saddr=39.995,-83.005&daddr=39.998,-83.008", route.getDataString());

		// The weekly sale of the store: the locator hands the answer on to the home screen.
		details.findViewById(R.id.layout_weekly_sale).performClick();
		// Tapping the weekly sale row finishes the details screen with a result instead of opening
		// the sale itself.
		assertTrue(details.isFinishing());
		// Robolectric does not pass results between activities by itself, so the test hands the
		// details screen's result code and intent back to the locator for the request it started.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		Intent home = shadowOf(screen).getNextStartedActivity();
		// The locator answers by starting the home screen with WeeklySale set and the storeId of
		// the store that was open.
		assertEquals(GEHomeScreenActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("WeeklySale", false));
		assertEquals("1001", home.getStringExtra("storeId"));
	}

	@Test
	public void myStoreIsKeptAndUsedByTheWeeklySaleAndContactUs() throws Exception {
		signIn(EMAIL, PASSWORD);
		// Signing in makes the account's store, 1001, the favourite held in GeConstants.
		assertEquals("1001", GeConstants.geFavouriteStoreNumber);
		deviceAt(39.9650, -83.0000);
		// Find a Store from the menu
		GEHomeScreenActivity screen = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 2));
		GEMyStoreDetailsActivity details = openDetails(screen, "Lakeview Market");
		// Lakeview is not yet the favourite, so its favourite row offers to set it.
		assertEquals(details.getString(R.string.txt_set_as_favourite), text(details.getWindow().getDecorView(), R.id.textview_favourite_store));
		details.findViewById(R.id.layout_favourite).performClick();
		// The favourite number changes later than the click, so the test waits on it, then calls
		// awaitRefresh before checking the server's record of the primary store.
		waitFor(() -> "1002".equals(GeConstants.geFavouriteStoreNumber), 8000);
		awaitRefresh();
		assertEquals(Integer.valueOf(1002), server.state().primaryStore(EMAIL));
		assertEquals(details.getString(R.string.txt_my_gianteagle), text(details.getWindow().getDecorView(), R.id.textview_favourite_store));
		assertEquals("Lakeview Market", GeConstants.geFavouriteStoreName);
		// Its weekly sale link opens the store's sale in place of the store search.
		details.findViewById(R.id.layout_weekly_sale).performClick();
		// The same hand-back as in the locator test, here to the home screen, which then shows the
		// sale grid in place of the store search.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		// The sale has loaded only when the view with this id is a GridView with at least one
		// item.
		waitFor(() -> screen.findViewById(R.id.weekly_sale_list) instanceof GridView
				&& ((GridView) screen.findViewById(R.id.weekly_sale_list)).getCount() > 0, 8000);
		assertEquals("Lakeview Market", text(screen.getWindow().getDecorView(), R.id.my_selected_store_txt));
		// The next start restores it from the saved user, as GEApplication does.
		GeConstants.geFavouriteStoreNumber = GeConstants.geFavouriteStoreId = GeConstants.geFavouriteStoreName = "";
		UtilsStore.saveStoresFromUser((User) UtilsDB.getObject("user_object"));
		assertEquals("1002", GeConstants.geFavouriteStoreNumber);
		// The store id and the store number are separate values: "loc-1002" against "1002".
		assertEquals("loc-1002", GeConstants.geFavouriteStoreId);
		assertEquals("Lakeview Market", GeConstants.geFavouriteStoreName);

		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 13));
		// The home screen at fragment position 13 shows the favourite store's name and phone; the
		// wait is for the phone text to become non-empty.
		waitFor(() -> !text(home.getWindow().getDecorView(), R.id.myStoreNumberValueTextView).isEmpty(), 8000);
		assertEquals("Lakeview Market", text(home.getWindow().getDecorView(), R.id.myStoreNameTextView));
		assertEquals("(614) 555-0201", text(home.getWindow().getDecorView(), R.id.myStoreNumberValueTextView));

		// At fragment position 6 the weekly sale grid follows the favourite store.
		GEHomeScreenActivity sale = launch(GEHomeScreenActivity.class, new Intent().putExtra("fragmentPosition", 6));
		waitFor(() -> ((GridView) sale.findViewById(R.id.weekly_sale_list)).getCount() > 0, 8000);
		assertEquals("Lakeview Market", text(sale.getWindow().getDecorView(), R.id.my_selected_store_txt));
		ListAdapter items = ((GridView) sale.findViewById(R.id.weekly_sale_list)).getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(((Blocks) items.getItem(i)).getTitle());
		}
		// Riverton's sale holds Ground Beef 80/20, so its absence with Sourdough Bread present
		// shows Lakeview's own sale loaded, not the sign-in store's.
		assertTrue(titles.toString(), titles.contains("Sourdough Bread") && !titles.contains("Ground Beef 80/20"));
	}

	@Test
	public void aHolidayClosedTodayShowsTheStoreClosedWhereverItIsListed() throws Exception {
		// Lakeview Market is open all day, and its own holiday comes first in the list.
		server.state().addClosedHoliday("1002", "Store Day", LocalDate.now().format(DateTimeFormatter.ofPattern("MM-dd")));
		deviceAt(39.9650, -83.0000);
		GEMyStoreDetailsActivity details = openDetails(launch(StoreLocatorActivity.class, new Intent()), "Lakeview Market");
		// Because of the holiday closed today, the store hours section shows the out_of_hours
		// string.
		assertEquals(details.getString(R.string.out_of_hours), text(details.findViewById(R.id.store_hours_wrapper), R.id.text_view_out_of_hours));
	}

	@Test
	public void fuelStationDetailsShowPricesHoursAndCall() throws Exception {
		deviceAt(39.9650, -83.0000);
		StoreLocatorActivity screen = launch(StoreLocatorActivity.class, new Intent());
		// Waits for the grocery list first, so the fuel tab is tapped on a screen that has
		// finished loading.
		waitFor(() -> !listed(screen).isEmpty() && answered(), 8000);
		screen.findViewById(R.id.tv_getgo).performClick();
		waitFor(() -> listed(screen).contains("Lakeview Fuel"), 8000);
		ListView list = (ListView) screen.findViewById(R.id.store_list_view);
		list.getAdapter().getView(listed(screen).indexOf("Lakeview Fuel"), null, list).performClick();
		GEGGStoreDetailsActivity details = (GEGGStoreDetailsActivity) follow(screen);
		View window = details.getWindow().getDecorView();
		// The station name is shown with a registered sign appended.
		assertEquals("Lakeview Fuel\u00ae", text(window, R.id.store_name));
		assertEquals("60 Lake Ave", text(window, R.id.storeaddressline1));
		// Its hours of operation stand in for the "Store" line of business it lacks.
		assertEquals("5:00 AM - 11:00 PM", text(details.findViewById(R.id.rl_hours_table), R.id.text_two));
		// The fuel_table rows hold grade and price together, so the two columns pair up by index:
		// Unleaded at $3.190, Plus at $3.390, Premium at $3.590.
		assertEquals(List.of("Unleaded", "Plus", "Premium"), column(details.findViewById(R.id.fuel_table), R.id.fuel_condition));
		assertEquals(List.of("$3.190", "$3.390", "$3.590"), column(details.findViewById(R.id.fuel_table), R.id.fuel_price));
		// A station's features are shown in the view with the lv_pharmacy id.
		assertEquals(List.of("Car Wash"), column(details.findViewById(R.id.lv_pharmacy), R.id.tv_feature));

		assertEquals("tel:(614) 555-0601", pressCall(details, R.id.rl_call_store).getDataString());
		details.findViewById(R.id.rl_get_directions).performClick();
		// saddr prints -83.0 for a longitude set as -83.0000, because a double's text keeps at
		// least one decimal place.
		assertEquals("http://maps.google.com/maps?saddr=39.965,-83.0&daddr=39.966,-83.002", shadowOf(details).getNextStartedActivity().getDataString());
	}
}
