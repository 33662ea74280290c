/*
 * Drives a full start against the test server and checks that the data sets it loads survive an
 * exit and feed an offline start. The test runs three simulated processes in order: the first
 * signs in with remember-me on, the second starts home, waits for every expected request and data
 * set, then backs out and saves, and the third starts with the network off. The helpers slice the
 * server's shared request log from an index taken before each start, so only that start's calls
 * count, and the server state is reset after the test so the log and clipped offers do not carry
 * over.
 */
package com.ge.gianteagle.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ImageView;
import android.widget.ListView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.NetworkErrorTest;
import com.ge.gianteagle.activity.StartTest;
import com.ge.gianteagle.imageloader.FileCache;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DataSetEngineTest extends AppTest {

	/**
	 * Returns the requests logged from index from onward, as a view over the shared log; taking
	 * the log size just before a start and passing it here isolates that start's calls.
	 */
	private List<String> requestsSince(int from) {
		List<String> all = server.state().requests();
		return all.subList(from, all.size());
	}

	/**
	 * True when any logged request line contains part as a substring, so a path prefix such as
	 * "/api/V1/location?" matches whatever query follows it.
	 */
	private static boolean asked(List<String> requests, String part) {
		return requests.stream().anyMatch(request -> request.contains(part));
	}

	@After
	public void resetServer() {
		server.state().reset();
	}

	@Test
	public void startRefreshesTheDataSetsAndALaterStartWithoutNetworkReadsWhatTheExitSaved() {
		newProcess();
		Utils.saveSharedPref("isFirst", "notFirst");
		server.state().clipOffer("412345678901", "101");
		signIn(EMAIL, PASSWORD);
		GEApplication.setRememberChecked(true);

		newProcess();
		File banner = new FileCache(app()).getCacheFile(server.baseUrl() + "images/home-banner.png?w=640&h=240");
		// The cached banner and the saved perks are removed so this start must fetch both again;
		// otherwise banner.length() and the perks check could pass on leftover data.
		banner.delete();
		UtilsDB.deleteObject("perks_object");
		int started = server.state().requests().size();
		Activity home = StartTest.start();
		// configuration, then its banners; stores, then the weekly sale; perks, card and clipped offers
		String[] calls = {"/configuration/GE/android/", "/images/home-banner.png", "/api/V1/location?",
				"/circularservice.svc/json/get/1001", "/api/V1/mobile/user/perks", "/json/get/card/", "/ClippedEOffers"};
		// Waits up to 30 seconds for all seven calls and their results; exactly one clipped offer
		// is expected because offer 101 was clipped for the card before signing in.
		waitFor(() -> Arrays.stream(calls).allMatch(call -> asked(requestsSince(started), call)) && banner.length() > 0
				&& DatasetPerks.getInstance().getPerks() != null && DatasetWeeklySales.getWeeklySale() != null
				&& DatasetEOffers.getInstance().getAllClippedEOffers().size() == 1, 30000);
		// Lets pending background work finish so the perks object read next is the final one,
		// which the offline start's copy is later compared against.
		awaitBackgroundTasks();
		Perks perks = DatasetPerks.getInstance().getPerks();
		// back on home asks, and Save writes the data sets for the next start and leaves; the
		// database is read apart from the app's helper, which the saving thread opens and closes
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("Gianteagle.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// One weekly sale row in APP_CONFIG shows the save has run; waiting on the activity
		// finishing alone would not prove the data was written.
		waitFor(() -> home.isFinishing()
				&& DatabaseUtils.queryNumEntries(db, "APP_CONFIG", "object_name = ?", new String[] {"weekly_sale_object"}) == 1, 10000);
		db.close();

		newProcess();
		NetworkErrorTest.setNetwork(false);
		int restarted = server.state().requests().size();
		Activity later = StartTest.start();
		// With the network off and no new requests, everything this start shows has to come from
		// what the exit saved.
		assertEquals(0, requestsSince(restarted).size());
		// A different instance with the same number of results shows the perks were read back from
		// storage rather than kept in memory.
		assertNotSame(perks, DatasetPerks.getInstance().getPerks());
		assertEquals(perks.getResults().size(), DatasetPerks.getInstance().getPerks().getResults().size());
		assertTrue(StartTest.visibleText(later.findViewById(R.id.fragment_container)).contains("Welcome, Alex! Your savings:"));
		// the saved configuration: its banner, its menu item and its FAQ address
		assertNotNull(((ImageView) later.findViewById(R.id.banner_image)).getDrawable());
		ListView menu = (ListView) later.findViewById(R.id.lv_sliding_menu);
		assertTrue(StartTest.visibleText(menu.getAdapter().getView(3, null, menu)).contains("Recipes"));
		assertEquals(server.baseUrl() + "pages/faq.html", DatasetConfiguration.getInstance().getGeFaqUrl());
		assertTrue(DatasetWeeklySales.hasWeeklySaleBlocks());
		assertEquals("101", DatasetEOffers.getInstance().getAllClippedEOffers().get(0).getEofferId());
	}
}
