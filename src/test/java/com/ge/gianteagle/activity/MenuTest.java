/*
 * Walks the main menu and the home screen rows of GEHomeScreenActivity. For each label it checks
 * which fragment fills the content container, or which activity or intent action is started. The
 * rows table drives the first test; after each tap, posting an event rebuilds the menu and
 * markedRow checks that at most one row, the expected one, is marked. tapRow reopens the menu when
 * its button is present, leaves the tap to MyPerksTest.openFromMenu, and waits for requests and,
 * for the weekly sale, for its loading thread.
 */
package com.ge.gianteagle.activity;

import static com.ge.gianteagle.activity.CustomerServiceTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.stores.StoreSearchFragment;
import com.ge.gianteagle.activity.weeklysales.WeeklySaleStoreActivity;
import com.ge.gianteagle.activity.weeklysales.WeeklySalesFragment;
import com.ge.gianteagle.eOffer.EOffersFragment;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.GESlidingMenuPojo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's rows and the home screen's rows open what their labels name. */
public class MenuTest extends AppTest {

	@After
	public void resetServer() {
		server.state().reset();
	}

	@Test
	public void eachMenuRowOpensItsSectionAndTheRebuiltMenuMarksIt() {
		new ConfigurationTask().run();
		signIn(EMAIL, PASSWORD);
		// Clears starts left over from sign-in, so each intent read after a tap belongs to that
		// tap.
		shadowOf(app()).clearNextStartedActivities();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		// label, the section it shows (or the screen it starts), the row marked when the menu is built again
		Object[][] rows = {
				{"Home", GEHomeScreenFragment.class, "Home"},
				{"My Account", GEMyAccountFragment.class, "My Account"},
				{"Find a Store", StoreSearchFragment.class, "Find a Store"},
				{"Recipes", Intent.ACTION_VIEW, null},
				{"Deals and Offers", EOffersFragment.class, "Deals and Offers"},
				{"eOffers", EOffersFragment.class, "Deals and Offers"},
				{"Weekly Sale", WeeklySalesFragment.class, "Weekly Sale"},
				{"Shopping History", ShoppingHistoryFragment.class, "Shopping History"},
				{"My Perks", GEMyPerksFragment.class, "My Perks"},
				{"Shopping List", ShoppingListFragment.class, "Shopping List"},
				{"FAQs", GiantEagleWebViewActivity.class.getName(), null},
				{"About This App", AboutThisAppFragment.class, "About This App"},
				{"Feedback", CustomerServiceFragment.class, null},
				{"Contact Us", ContactUsFragment.class, "Contact Us"},
				{"Welcome Tour", TutorialActivity.class.getName(), null},
		};
		for (Object[] row : rows) {
			tapRow(home, (String) row[0]);
			// A class entry is compared with the content fragment's class. A string entry is
			// compared with the started intent's component class name, or with its action when the
			// intent has no component, as Recipes does with ACTION_VIEW.
			if (row[1] instanceof Class) {
				assertEquals((String) row[0], row[1], content(home).getClass());
			} else {
				Intent started = shadowOf(home).getNextStartedActivity();
				assertEquals((String) row[0], row[1], started.getComponent() == null ? started.getAction() : started.getComponent().getClassName());
			}
			// A null third entry means no marked row is checked, as for rows that start a screen
			// and for Feedback. eOffers, for example, marks Deals and Offers.
			if (row[2] != null) {
				GEApplication.getBus().post(new GEFragmentEvents(1021));
				waitFor(() -> true, 0);
				// Each assert carries the row's label as its message, so a failure names the row.
				assertEquals((String) row[0], row[2], markedRow(home));
			}
		}
		// Another section after the weekly sale shows its own action bar.
		tapRow(home, "Weekly Sale");
		tapRow(home, "eOffers");
		assertNotNull(home.getActionBar().getCustomView().findViewById(R.id.actionBarTitle));
	}

	@Test
	public void eachHomeRowOpensWhatItsLabelNames() {
		shadowOf(app()).clearNextStartedActivities();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		// Without a sign-in in this test, Shopping List shows the sign-in fragment with
		// isShoppingList set to true, not the list.
		tapHomeRow(home, "Shopping List");
		assertTrue(content(home) instanceof GESignInFragment);
		assertTrue(content(home).getArguments().getBoolean("isShoppingList"));

		// Launched again because the previous tap replaced the content that held the home rows.
		home = launch(GEHomeScreenActivity.class, new Intent());
		tapHomeRow(home, "Weekly Sale");
		assertEquals(WeeklySaleStoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		tapHomeRow(home, "Curbside Pickup");
		// Only a substring of the started intent's data URI is checked, curbside here and ordering
		// below.
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains("curbside"));
		tapHomeRow(home, "Home Delivery");
		assertTrue(shadowOf(home).getNextStartedActivity().getDataString().contains("ordering"));
		// This row's label comes from a string resource, so it is matched through getString rather
		// than a literal.
		tapHomeRow(home, home.getString(R.string.getgo_home_title));
		assertTrue(content(home) instanceof StoreSearchFragment);
	}

	/** Taps the main menu's row with the label given; from the sale's categories, back to the main menu first. */
	static void tapRow(Activity home, String label) {
		View mainMenu = home.findViewById(R.id.open_sliding_menu_options);
		// When the button is absent, the menu is opened directly by openFromMenu.
		if (mainMenu != null) {
			mainMenu.performClick();
			waitFor(() -> true, 0);
		}
		MyPerksTest.openFromMenu(home, label);
		// as a user who waits for the section to load before picking the next one
		awaitRequests();
		if (content(home) instanceof WeeklySalesFragment) {
			// the sale loads on a thread of its own, which then shows it
			Thread load = ReflectionHelpers.getField(content(home), "loadThread");
			waitFor(() -> load == null || !load.isAlive(), 10000);
			waitFor(() -> true, 0);
		}
	}

	private static String markedRow(Activity home) {
		ListView menu = (ListView) home.findViewById(R.id.lv_sliding_menu);
		String marked = null;
		for (int row = 0; row < menu.getAdapter().getCount(); row++) {
			if (((GESlidingMenuPojo) menu.getAdapter().getItem(row)).isMenuOptionSelectedStatus()) {
				// A second marked row fails here. The result is therefore the single marked label,
				// or null when none is marked.
				assertEquals(null, marked);
				marked = ((TextView) menu.getAdapter().getView(row, null, menu).findViewById(R.id.details_text)).getText().toString();
			}
		}
		return marked;
	}

	private static void tapHomeRow(Activity home, String label) {
		// home_menu_ids holds the view ids of the home rows. Each row's homescreen_item_text is
		// compared exactly with the label, and an unknown label fails with an AssertionError.
		TypedArray ids = home.getResources().obtainTypedArray(R.array.home_menu_ids);
		for (int i = 0; i < ids.length(); i++) {
			View row = home.findViewById(ids.getResourceId(i, 0));
			if (label.equals(((TextView) row.findViewById(R.id.homescreen_item_text)).getText().toString())) {
				row.performClick();
				waitFor(() -> true, 0);
				return;
			}
		}
		throw new AssertionError("no home row " + label);
	}
}
