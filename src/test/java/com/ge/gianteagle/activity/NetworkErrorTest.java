/*
 * Checks that a start with no network ends on the network error screen, that its retry button
 * keeps it open while offline and closes it once online, and that the home screen then loads what
 * a start with network loads. setNetwork sets the active network that Robolectric's
 * ConnectivityManager shadow reports. The test builds the home activity itself from the splash
 * screen's next intent, so it can stop it under the error screen and resume it afterwards.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.ListView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class NetworkErrorTest extends AppTest {

	/**
	 * Reports a Wi-Fi network in the connected or disconnected state as the active network.
	 */
	public static void setNetwork(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	@Test
	public void startWithoutNetworkShowsTheErrorScreenUntilRetryFindsTheNetwork() {
		// A new process and the saved isFirst value keep the splash screen from treating this as a
		// first start.
		newProcess();
		Utils.saveSharedPref("isFirst", "notFirst");
		setNetwork(false);
		SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent());
		waitFor(() -> splash.isFinishing(), 15000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		ActivityController<GEHomeScreenActivity> home = Robolectric.buildActivity(GEHomeScreenActivity.class, next).setup();
		NetworkErrorActivity error = (NetworkErrorActivity) follow(home.get());
		// Home must start only the one error screen; a second started activity here would fail the
		// test.
		assertNull("one error screen at a time", shadowOf(home.get()).getNextStartedActivity());
		// Home is stopped as it would be under the error screen, and the request count is taken so
		// only requests made after retry are checked.
		home.pause().stop();
		int requests = server.state().requests().size();

		error.findViewById(R.id.btn_networkerror_retry).performClick();
		// Retrying while offline leaves the screen open and only shows a toast.
		assertFalse(error.isFinishing());
		assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());

		setNetwork(true);
		error.findViewById(R.id.btn_networkerror_retry).performClick();
		assertTrue(error.isFinishing());
		assertFalse(Utils.networkErrorShown);
		// Back on the home screen it shows what a start with network shows: the configuration's
		// banner and menu item.
		shadowOf(home.get()).receiveResult(error.getIntent(), Activity.RESULT_CANCELED, null);
		home.start().resume();
		waitFor(() -> ((ImageView) home.get().findViewById(R.id.banner_image)).getDrawable() != null, 10000);
		assertTrue(server.state().requests().subList(requests, server.state().requests().size()).stream()
				.anyMatch(request -> request.contains("/configuration/GE/android/")));
		ListView menu = (ListView) home.get().findViewById(R.id.lv_sliding_menu);
		// The configuration's menu item is expected in row 3 once the menu is rebuilt.
		assertTrue(StartTest.visibleText(menu.getAdapter().getView(3, null, menu)).contains("Recipes"));
	}
}
