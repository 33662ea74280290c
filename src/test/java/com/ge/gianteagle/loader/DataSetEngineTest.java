package com.ge.gianteagle.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.NetworkErrorTest;
import com.ge.gianteagle.activity.StartTest;
import com.ge.gianteagle.imageloader.FileCache;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DataSetEngineTest extends AppTest {

	private List<String> requestsSince(int from) {
		List<String> all = server.state().requests();
		return all.subList(from, all.size());
	}

	private static boolean asked(List<String> requests, String part) {
		return requests.stream().anyMatch(request -> request.contains(part));
	}

	@Test
	public void startRefreshesTheDataSetsIntoTheCacheAndASecondStartWithoutNetworkReadsIt() {
		newProcess();
		Utils.saveSharedPref("isFirst", "notFirst");
		signIn(EMAIL, PASSWORD);
		GEApplication.setRememberChecked(true);

		newProcess();
		File banner = new FileCache(app()).getCacheFile(server.baseUrl() + "images/home-banner.png?w=640&h=240");
		banner.delete();
		UtilsDB.deleteObject("perks_object");
		UtilsDB.deleteObject("web_api_store");
		int started = server.state().requests().size();
		StartTest.start();
		// configuration, then its banners; stores, then the weekly sale; perks, card and clipped offers
		String[] calls = {"/configuration/GE/android/", "/images/home-banner.png", "/api/V1/location?",
				"/circularservice.svc/json/get/1001", "/api/V1/mobile/user/perks", "/json/get/card/", "/ClippedEOffers"};
		waitFor(() -> Arrays.stream(calls).allMatch(call -> asked(requestsSince(started), call))
				&& banner.length() > 0 && !HomeBannerTask.isRunning()
				&& UtilsDB.getObject("perks_object") != null && UtilsDB.getObject("web_api_store") != null, 30000);
		Perks perks = DatasetPerks.getInstance().getPerks();

		newProcess();
		NetworkErrorTest.setNetwork(false);
		int restarted = server.state().requests().size();
		Activity home = StartTest.start();
		assertEquals(0, requestsSince(restarted).size());
		assertNotSame(perks, DatasetPerks.getInstance().getPerks());
		assertEquals(perks.getResults().size(), DatasetPerks.getInstance().getPerks().getResults().size());
		assertTrue(StartTest.visibleText(home.findViewById(R.id.fragment_container)).contains("Welcome, Alex! Your savings:"));
	}
}
