/*
 * Covers how the app starts: a first run through the tutorial, leaving the tutorial through
 * sign-in or sign-up, the welcome tour from the menu, and a later start that goes straight home.
 * The isFirst preference decides the path; tests set it before starting and check it reads
 * notFirst afterwards. start launches the splash screen and returns the screen it hands over to,
 * and visibleText flattens a view tree into text so tests can match what a user would read.
 * SignInTest uses start too, and the server state is reset after each test.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.stream.IntStream;

public class StartTest extends AppTest {

	/** Launches the launcher activity and follows it once the splash is over. */
	public static Activity start() {
		SplashScreenActivity splash = launch(SplashScreenActivity.class, new Intent());
		// The splash finishes itself; up to 15000 ms is allowed before follow returns the screen
		// it started.
		waitFor(() -> splash.isFinishing(), 15000);
		return follow(splash);
	}

	/** The text of the visible text views under the view, one line each. */
	public static String visibleText(View view) {
		// A hidden view adds nothing, and neither do its children, since the recursion stops here.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		// Each non-empty text view adds its text and a newline, children following in layout
		// order, so a menu row with an icon and a label reads as two lines.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(visibleText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	@After
	public void resetServer() {
		server.state().reset();
	}

	@Test
	public void firstStartGoesFromSplashThroughTheTutorialToTheHomeScreen() {
		newProcess();
		// Without the banner the home screen shows the offers of the week.
		server.state().setConfig("showiFrame", "false");
		Activity tutorial = start();
		assertEquals(TutorialActivity.class, tutorial.getClass());
		// On a first run the tutorial's main content shows a Skip label.
		assertTrue(visibleText(tutorial.findViewById(R.id.mainContent)).contains("Skip"));

		tutorial.findViewById(R.id.skipTutorial).performClick();
		Activity home = follow(tutorial);
		assertEquals(GEHomeScreenActivity.class, home.getClass());
		assertTrue(home.getFragmentManager().findFragmentById(R.id.main_drawer) instanceof GESlidingMenuOptionsFragment);
		assertTrue(home.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof GEHomeScreenFragment);
		// The menu holds the item the configuration adds, with its icon character.
		ListView menu = (ListView) home.findViewById(R.id.lv_sliding_menu);
		// Row 3 of the menu, built directly from the adapter, reads its icon character and then
		// Recipes, each on its own line.
		assertEquals("\u2615\nRecipes\n", visibleText(menu.getAdapter().getView(3, null, menu)));
		ViewPager offers = (ViewPager) home.findViewById(R.id.pager);
		waitFor(() -> visibleText(offers).contains("1 lb clamshell, 2 for $5 with your card"), 10000);
		// The offers pager holds four pages, and the home fragment still offers sign-in since
		// nobody is signed in.
		assertEquals(4, offers.getAdapter().getCount());
		assertTrue(visibleText(home.findViewById(R.id.fragment_container)).contains("Sign In / Register"));
		// Reaching home ends the first run, so isFirst now reads notFirst.
		assertEquals("notFirst", Utils.getSharedPref("isFirst", "first"));
	}

	@Test
	public void leavingTheTutorialsSignInOrSignUpGoesHome() {
		for (int button : new int[] {R.id.signInButton, R.id.signUpButton}) {
			// a first run each time: the home screen reached before ends the first run
			Utils.saveSharedPref("isFirst", "first");
			Activity tutorial = launch(TutorialActivity.class, new Intent());
			pauseAndResume(tutorial);
			tutorial.findViewById(button).performClick();
			Activity screen = follow(tutorial);
			// Backing out of the sign-in or sign-up screen returns its result to the tutorial,
			// which must then finish and start the home screen.
			screen.onBackPressed();
			shadowOf(tutorial).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
			assertTrue(tutorial.isFinishing());
			assertEquals(GEHomeScreenActivity.class, follow(tutorial).getClass());
		}
	}

	@Test
	public void afterTheWelcomeTourFromTheMenuTheNextStartIsALaterStart() {
		Utils.saveSharedPref("isFirst", "notFirst");
		// Built through an ActivityController so the test can pause, stop, start and resume the
		// home screen around the tour.
		ActivityController<GEHomeScreenActivity> home = Robolectric.buildActivity(GEHomeScreenActivity.class, new Intent()).setup();
		ListView menu = (ListView) home.get().findViewById(R.id.lv_sliding_menu);
		// Finds the Welcome Tour row by its text rather than a fixed index, since the menu can
		// hold items the configuration adds.
		int tour = IntStream.range(0, menu.getAdapter().getCount())
				.filter(row -> visibleText(menu.getAdapter().getView(row, null, menu)).contains("Welcome Tour")).findFirst().getAsInt();
		menu.performItemClick(menu.getAdapter().getView(tour, null, menu), tour, tour);
		Activity tutorial = follow(home.get());
		assertTrue(visibleText(tutorial.findViewById(R.id.mainContent)).contains("Skip"));
		home.pause().stop();

		// After backing out of the tour and resuming home, isFirst must still read notFirst, so
		// the tour does not bring back a first run.
		tutorial.onBackPressed();
		home.start().resume();
		assertEquals("notFirst", Utils.getSharedPref("isFirst", "first"));
	}

	@Test
	public void laterStartGoesStraightHomeAndSignsOutAUserWhoDidNotAskToBeRemembered() {
		newProcess();
		Utils.saveSharedPref("isFirst", "notFirst");
		signIn(EMAIL, PASSWORD);
		// Clearing remember-me after sign-in makes the next start sign the user out.
		GEApplication.setRememberChecked(false);
		newProcess();
		Activity home = start();
		assertEquals(GEHomeScreenActivity.class, home.getClass());
		assertFalse(GEApplication.getKeepSignedIn());
		assertNull(UtilsDB.getObject("user_object"));
		// Waits up to 10000 ms for the banner image before reading the home fragment's text, which
		// must show both the sign-in prompt and This Week.
		waitFor(() -> ((ImageView) home.findViewById(R.id.banner_image)).getDrawable() != null, 10000);
		String shown = visibleText(home.findViewById(R.id.fragment_container));
		assertTrue(shown.contains("Sign In / Register"));
		assertTrue(shown.contains("This Week"));
	}
}
