/*
 * Exercises the store locator: searching by device location, zip and place name, switching between
 * the grocery and fuel tabs, the map with its markers and info windows, fuel price sorting and the
 * feature filters. deviceAt, answered and listed are public and also used by the store details
 * tests. Most tests call deviceAt first, launch StoreLocatorActivity, and poll listed and answered
 * until results arrive before acting. Filter screens are started for a result, and filter and
 * launchFor hand their answer back by hand.
 */
package com.ge.gianteagle.activity.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEGGStoreDetailsActivity;
import com.ge.gianteagle.activity.GEMyStoreDetailsActivity;
import com.ge.gianteagle.activity.StoreLocatorActivity;
import com.ge.gianteagle.utils.TrackCurrentLocation;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class StoreSearchTest extends AppTest {

	/** Puts the device at a place (Robolectric's location shadow) and drops the app's kept tracker. */
	public static void deviceAt(double latitude, double longitude) throws Exception {
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Enables the GPS provider and feeds a fix through Robolectric's location shadow, so code
		// reading that provider sees this place.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		here.setTime(System.currentTimeMillis());
		shadowOf(manager).simulateLocation(here);
		// The field is static and reached by name through reflection; set(null, null) clears it,
		// the first null being the instance argument, which a static field ignores.
		java.lang.reflect.Field kept = TrackCurrentLocation.class.getDeclaredField("trackCurrentLocation");
		kept.setAccessible(true);
		kept.set(null, null);
	}

	/** True once the last request the screens started has been answered (its progress dialog is gone). */
	public static boolean answered() {
		// Looks only at the latest dialog of any kind; null means none has been shown yet, which
		// counts as answered.
		Dialog progress = ShadowDialog.getLatestDialog();
		return progress == null || !progress.isShowing();
	}

	/** The names of the stores the shown list holds, in its order. */
	public static List<String> listed(Activity screen) {
		List<String> names = new ArrayList<>();
		ListView list = (ListView) screen.findViewById(R.id.store_list_view);
		// A missing list view or adapter gives an empty list instead of an exception, so polling
		// conditions can run before the screen has built its list.
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each adapter item must be a LocationAndDistance; the name comes from its location.
			names.add(((LocationAndDistance) adapter.getItem(i)).getLocation().getName());
		}
		return names;
	}

	/** Waits for the place suggestions and taps the one that starts with the text given. */
	static void pickSuggestion(String text) {
		// Waits until the latest list popup from the app's shadow exists and is showing.
		waitFor(() -> suggestions() != null && suggestions().isShowing(), 8000);
		ListPopupWindow popup = suggestions();
		for (int i = 0; i < popup.getListView().getAdapter().getCount(); i++) {
			// Matches on the item's toString prefix and taps the first match; with no match the
			// test fails with the text in the message.
			if (popup.getListView().getAdapter().getItem(i).toString().startsWith(text)) {
				popup.performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no suggestion " + text);
	}

	static ListPopupWindow suggestions() {
		return shadowOf(app()).getLatestListPopupWindow();
	}

	static void search(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.et_searchStore)).setText(text);
		screen.findViewById(R.id.btn_et_searchstore).performClick();
	}

	@Before
	public void resetStandIn() {
		server.state().reset();
	}

	@Test
	public void findsStoresNearestFirstByLocationZipAndPlace() throws Exception {
		deviceAt(39.9950, -83.0050);
		// Built with an ActivityController instead of launch, so the test can recreate the
		// activity later as a configuration change does.
		ActivityController<StoreLocatorActivity> turning = Robolectric.buildActivity(StoreLocatorActivity.class, new Intent()).setup();
		StoreLocatorActivity screen = turning.get();
		waitFor(() -> !listed(screen).isEmpty() && answered(), 8000);
		// Results come nearest first from the device position beside Riverton.
		assertEquals(List.of("Riverton Market", "Lakeview Market", "Hillside Market District", "Springfield Market"), listed(screen));

		// The fuel tab before the stores have arrived: each tab gets the answer it asked for, so the
		// stores show again on their tab without asking again.
		search(screen, "43004");
		// The fuel tab is tapped straight after the zip search, before that search's stores have
		// arrived.
		screen.findViewById(R.id.tv_getgo).performClick();
		// Hillside first with no progress dialog means the fuel list was sorted from zip 43004 and
		// not from the device.
		waitFor(() -> listed(screen).size() > 0 && listed(screen).get(0).startsWith("Hillside") && answered(), 8000);
		assertEquals(List.of("Hillside Fuel", "Riverton Fuel", "Lakeview Fuel"), listed(screen));
		screen.findViewById(R.id.tv_ge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// answered holds straight after idling, so returning to the grocery tab started no new
		// request, and the list is the zip result already fetched.
		assertTrue(answered());
		assertEquals(List.of("Hillside Market District", "Lakeview Market", "Riverton Market"), listed(screen));

		search(screen, "Springfield");
		// A place search goes through the suggestion popup; picking a suggestion runs the search
		// from that place.
		pickSuggestion("Springfield, OH");
		waitFor(() -> listed(screen).size() > 0 && listed(screen).get(0).startsWith("Springfield"), 8000);

		search(screen, "4300");
		// A four-digit zip is rejected at once with a toast, so no wait is needed.
		assertEquals(screen.getString(R.string.zip_validation_failed), ShadowToast.getTextOfLatestToast());
		search(screen, "Atlantis");
		// A name that cannot be placed ends in the no-address toast, which comes only after the
		// lookup, hence the wait.
		waitFor(() -> screen.getString(R.string.text_no_address_found).equals(ShadowToast.getTextOfLatestToast()), 8000);

		// With location services off, asking for stores here asks to turn them on.
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// With GPS disabled, the current location button shows an AlertDialog asking to turn
		// location services on.
		screen.findViewById(R.id.currentLocationBtn_et).performClick();
		assertEquals(screen.getString(R.string.location_services_disabledmessage),
				shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());

		// The screen turns before the geocoder answers.
		search(screen, "Atlantis");
		// The screen is recreated while the lookup started just before is still pending; the test
		// passes if the late answer raises nothing.
		turning.recreate();
		awaitRequests();
		waitFor(() -> true, 0);
	}

	@Test
	public void mapShowsTheStoresWithDirectionsAndDetails() throws Exception {
		deviceAt(39.9950, -83.0050);
		StoreLocatorActivity screen = launch(StoreLocatorActivity.class, new Intent());
		waitFor(() -> !listed(screen).isEmpty() && answered(), 8000);
		screen.findViewById(R.id.iv_storeMap).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The map fragment is found by the tag "mapviewfragment" and its mapView field read
		// directly.
		GEStoresMapFragment fragment = (GEStoresMapFragment) screen.getFragmentManager().findFragmentByTag("mapviewfragment");
		GoogleMap map = fragment.mapView.getMap();
		// One marker for each of the four listed stores; index 1 is Lakeview, second in the list.
		waitFor(() -> map.getMarkers().size() == 4, 8000);
		Marker lakeview = map.getMarkers().get(1);
		assertEquals("Lakeview Market", lakeview.getTitle());

		View directions = screen.findViewById(R.id.get_directions_to_store);
		// Directions stay disabled until a marker is chosen, and tapping the bare map disables
		// them again at the end.
		assertFalse(directions.isEnabled());
		map.performMarkerClick(lakeview);
		assertEquals("Lakeview Market", ((TextView) map.getInfoWindowView().findViewById(R.id.fuel_station_name)).getText().toString());
		assertEquals("45 Lake Ave", ((TextView) map.getInfoWindowView().findViewById(R.id.fuel_station_address_line_1)).getText().toString());
		assertTrue(directions.isEnabled());
		directions.performClick();
		Intent route = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// In this link daddr comes before saddr, the reverse of the details screen's, and saddr is
		// the device position.
		assertEquals("http://maps.google.com/maps?daddr=39.964,-82.998&saddr=39.995,-83.005", route.getDataString());

		map.performInfoWindowClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(GEMyStoreDetailsActivity.class.getName(), details.getComponent().getClassName());
		// The details intent carries the store id two bundles deep: "storeAddress" inside
		// "storeDetails".
		assertEquals("1002", details.getBundleExtra("storeDetails").getBundle("storeAddress").getString("storeId"));

		map.performMapClick(new LatLng(40, -83));
		assertFalse(directions.isEnabled());
	}

	/** The price text the row of a store shows. */
	static String fuelPrice(Activity screen, int row) {
		ListView list = (ListView) screen.findViewById(R.id.store_list_view);
		// Builds the row view fresh with getView; a station lacking the chosen fuel hides
		// tv_fuelPrice, and then the tv_fuelName text, such as "Diesel not available", is returned
		// instead.
		View view = list.getAdapter().getView(row, null, list);
		TextView price = (TextView) view.findViewById(R.id.tv_fuelPrice);
		return price.getVisibility() == View.VISIBLE ? price.getText().toString() : ((TextView) view.findViewById(R.id.tv_fuelName)).getText().toString();
	}

	@Test
	public void fuelStationsShowPricesAndSortByThePriceOfTheChosenFuel() throws Exception {
		deviceAt(39.9950, -83.0050);
		StoreLocatorActivity screen = launch(StoreLocatorActivity.class, new Intent());
		waitFor(() -> !listed(screen).isEmpty() && answered(), 8000);
		screen.findViewById(R.id.tv_getgo).performClick();
		waitFor(() -> !listed(screen).isEmpty() && listed(screen).get(0).endsWith("Fuel"), 8000);
		// Fuel stations start in distance order from the device.
		assertEquals(List.of("Riverton Fuel", "Lakeview Fuel", "Hillside Fuel"), listed(screen));
		assertEquals("$3.290*", fuelPrice(screen, 0));
		ListView list = (ListView) screen.findViewById(R.id.store_list_view);
		// Distance is shown with two decimals and "mi".
		assertEquals("0.09 mi", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_distance)).getText().toString());

		// The perks button reorders the list; a second tap further down puts the distance order
		// back.
		screen.findViewById(R.id.btn_perksFilter).performClick();
		assertEquals(List.of("Lakeview Fuel", "Riverton Fuel", "Hillside Fuel"), listed(screen));

		screen.findViewById(R.id.fuelPrefLayout).performClick();
		// Item 3 of the fuel popup is Diesel, which is also kept in shared preferences under
		// "fuel_preference".
		suggestions().performItemClick(3);
		assertEquals("Diesel", Utils.getSharedPref("fuel_preference", ""));
		// With Diesel chosen the list sorts by diesel price, and Lakeview, which has none, goes
		// last.
		assertEquals(List.of("Riverton Fuel", "Hillside Fuel", "Lakeview Fuel"), listed(screen));
		assertEquals("$3.890*", fuelPrice(screen, 0));
		assertEquals("Diesel not available", fuelPrice(screen, 2));
		screen.findViewById(R.id.btn_perksFilter).performClick();
		assertEquals(List.of("Riverton Fuel", "Lakeview Fuel", "Hillside Fuel"), listed(screen));

		// On the map, a station's window shows the price of the chosen fuel and opens its details.
		screen.findViewById(R.id.iv_storeMap).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GetGoStoresMapFragment fragment = (GetGoStoresMapFragment) screen.getFragmentManager().findFragmentByTag("mapviewfragment");
		GoogleMap map = fragment.mapView.getMap();
		// One marker for each of the three stations; index 0 is Riverton, whose window shows the
		// diesel price.
		waitFor(() -> map.getMarkers().size() == 3, 8000);
		map.performMarkerClick(map.getMarkers().get(0));
		assertEquals("Riverton Fuel", ((TextView) map.getInfoWindowView().findViewById(R.id.fuel_station_name)).getText().toString());
		assertEquals("$3.890*", ((TextView) map.getInfoWindowView().findViewById(R.id.itemFuelPrice)).getText().toString());
		map.performMarkerClick(map.getMarkers().get(1));
		// The station at index 1 has no diesel, so its window shows the not-available text in the
		// description view instead of a price.
		assertEquals("Diesel not available", ((TextView) map.getInfoWindowView().findViewById(R.id.itemFuelDescription)).getText().toString());
		// The info window click opens the station clicked last, store 3002, in the fuel details
		// activity.
		map.performInfoWindowClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(GEGGStoreDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("3002", details.getBundleExtra("storeDetails").getBundle("storeAddress").getString("storeId"));
	}

	/** Opens the filter screen the results started, lets the caller choose, and hands its answer back. */
	static void filter(Activity screen, Consumer<Activity> choose) {
		// Takes the screen's next started-for-result intent, so the caller must have just tapped
		// the control that opens the filter.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		Activity filters = launchFor(request.intent);
		choose.accept(filters);
		// Fails unless choose left the filter screen finishing.
		assertTrue(filters.isFinishing());
		// Hands the result back for the same intent, then idles the main looper so the screen has
		// handled it before the caller asserts.
		shadowOf(screen).receiveResult(request.intent, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	static Activity launchFor(Intent intent) {
		try {
			// The class is looked up from the intent's component name; a missing class becomes an
			// AssertionError.
			return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Taps the row of a filter list that shows the text given. */
	static void tapOption(Activity filters, int checkId, String option) {
		ListView list = (ListView) filters.findViewById(R.id.get_go_filter_options_lv);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The text of the view with checkId must equal the option exactly; the first such row
			// is clicked.
			TextView text = (TextView) row.findViewById(checkId);
			if (text.getText().toString().equals(option)) {
				text.performClick();
				return;
			}
		}
		throw new AssertionError("no option " + option);
	}

	@Test
	public void filtersLeaveOnlyTheStoresWithTheFeature() throws Exception {
		deviceAt(39.9950, -83.0050);
		StoreLocatorActivity screen = launch(StoreLocatorActivity.class, new Intent());
		waitFor(() -> !listed(screen).isEmpty() && answered(), 8000);
		screen.findViewById(R.id.filter_bar).performClick();
		// The grocery filter returns as soon as an option is tapped, with no apply step.
		filter(screen, filters -> tapOption(filters, R.id.checked_text_view, "Pharmacy"));
		// Only stores with a pharmacy remain, in distance order, and the bar names the filter.
		assertEquals(List.of("Riverton Market", "Hillside Market District"), listed(screen));
		assertEquals("Pharmacy", ((TextView) screen.findViewById(R.id.filtered_by)).getText().toString());

		screen.findViewById(R.id.filter_bar).performClick();
		filter(screen, filters -> tapOption(filters, R.id.checked_text_view, "24 Hour Store"));
		// Lakeview was not in the pharmacy result yet now shows, so a second choice replaces the
		// first instead of narrowing it.
		assertEquals(List.of("Lakeview Market"), listed(screen));

		screen.findViewById(R.id.tv_getgo).performClick();
		waitFor(() -> !listed(screen).isEmpty() && listed(screen).get(0).endsWith("Fuel"), 8000);
		screen.findViewById(R.id.btn_filterLayout).performClick();
		filter(screen, filters -> {
			// The fuel filter uses checkboxes and returns only after apply_filter is pressed.
			tapOption(filters, R.id.get_go_filters_cb, "Car Wash");
			filters.findViewById(R.id.apply_filter).performClick();
		});
		assertEquals(List.of("Riverton Fuel", "Lakeview Fuel"), listed(screen));
	}
}
