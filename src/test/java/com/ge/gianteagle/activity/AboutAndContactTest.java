/*
 * Opens the contact, about and welcome tour entries of the home screen's main menu and checks what
 * each one shows and the intents it starts. AppTest.follow launches the screens those intents
 * name, and web pages are checked by the title and address their WebView records. Each test starts
 * from a reset server state. The contact test signs in so that the store's phone numbers come from
 * the server; the about test runs ConfigurationTask once on the test thread before the home screen
 * starts.
 */
package com.ge.gianteagle.activity;

import static com.ge.gianteagle.activity.CustomerServiceTest.content;
import static com.ge.gianteagle.activity.CustomerServiceTest.text;
import static com.ge.gianteagle.activity.MyPerksTest.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Contact us, about this app with its web pages and more apps, and the welcome tour, each opened
 * from the main menu. Web pages are checked by the address they load; nothing is fetched.
 */
public class AboutAndContactTest extends AppTest {

	@Before
	public void standIn() {
		// Accounts and cards that an earlier test changed on the server would otherwise carry over
		// into this one.
		server.state().reset();
	}

	@Test
	public void contactUsShowsMyStoresPhonesFromTheStandInAndBuildsItsIntents() {
		// signIn returns only after the refresh it starts has ended, so the home screen below
		// begins with the user and store already saved.
		signIn(EMAIL, PASSWORD);
		// Drops the intents recorded during sign-in, so each getNextStartedActivity call below
		// sees only what the home screen starts.
		shadowOf(app()).clearNextStartedActivities();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		openFromMenu(home, R.string.menu_contact_us);
		// The fragment's view is kept because the later clicks go to its rows directly.
		View contact = content(home).getView();
		assertTrue(content(home) instanceof ContactUsFragment);
		// The numbers fill in after a request answers, so the test waits for the store number to
		// be non-empty before comparing both.
		waitFor(() -> text(home, R.id.myStoreNumberValueTextView).length() > 0, 10000);
		assertEquals("(614) 555-0101", text(home, R.id.myStoreNumberValueTextView));
		assertEquals("(614) 555-0102", text(home, R.id.myPharmacyNumberValueTextView));

		contact.findViewById(R.id.myStoreRelativeLayout).performClick();
		// Tapping the store row first asks for confirmation in a dialog, and only its positive
		// button starts the call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With a condition that already holds and no time allowed, waitFor only idles the main
		// looper once, so the work posted by the button runs before the intent is read.
		waitFor(() -> true, 0);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(614) 555-0101", call.getDataString());

		contact.findViewById(R.id.jobs).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
		contact.findViewById(R.id.imageLayoutGoogleplay).performClick();
		assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
		contact.findViewById(R.id.getSupportOnline).performClick();
		// peek leaves the intent queued, so follow on the next line can still launch it.
		assertEquals(GiantEagleWebViewActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
		assertTrue(loadedUrl(follow(home)).endsWith("/Contact"));
		contact.findViewById(R.id.imageLayoutAmazon).performClick();
		Activity feedbackSite = follow(home);
		assertEquals(home.getString(R.string.feedback_site_webtitle), feedbackSite.getTitle().toString());

		// signed out, there is no store to show
		Utils.logout();
		// The menu entry is opened again so that a new fragment is built for the signed-out user;
		// the old view would still show the store.
		openFromMenu(home, R.string.menu_contact_us);
		assertEquals(View.GONE, content(home).getView().findViewById(R.id.myStoreRelativeLayout).getVisibility());
	}

	@Test
	public void aboutThisAppOpensItsPagesInTheWebViewAndMoreAppsOpensTheStore() {
		// Run synchronously, so the configuration it saves exists before the about screen reads
		// it.
		new ConfigurationTask().run();
		shadowOf(app()).clearNextStartedActivities();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		openFromMenu(home, R.string.menu_about);
		View about = content(home).getView();
		assertEquals("1.0", text(home, R.id.tv_version_name));

		about.findViewById(R.id.fragmentNavigationDrawer_tvPrivacyPolicy).performClick();
		Activity page = follow(home);
		assertEquals(home.getString(R.string.about_app_privacy_policy_title), page.getTitle().toString());
		assertTrue(loadedUrl(page).endsWith("/PrivacyPolicy"));
		about.findViewById(R.id.fragmentNavigationDrawer_tvTermsOfUse).performClick();
		page = follow(home);
		assertEquals(home.getString(R.string.about_app_terms_of_use_title), page.getTitle().toString());
		assertTrue(loadedUrl(page).endsWith("/TermsOfUse"));
		about.findViewById(R.id.fragmentNavigationDrawer_tvGeneralFAQ).performClick();
		page = follow(home);
		assertEquals(home.getString(R.string.about_app_faq_title_ge), page.getTitle().toString());
		// Unlike the other pages, the FAQ address is compared in full, against the base address of
		// the local server.
		assertEquals(server.baseUrl() + "pages/faq.html", loadedUrl(page));

		about.findViewById(R.id.fragmentNavigationDrawer_tvMoreApps).performClick();
		Activity moreApps = follow(home);
		assertEquals(MoreAppsActivity.class, moreApps.getClass());
		moreApps.findViewById(R.id.listItemMyGEPharmacy).performClick();
		Uri pharmacy = shadowOf(moreApps).getNextStartedActivity().getData();
		assertEquals("market", pharmacy.getScheme());
		moreApps.findViewById(R.id.listItemMarketDistrict).performClick();
		Uri market = shadowOf(moreApps).getNextStartedActivity().getData();
		// The two entries must lead to different store listings, which the id query parameter
		// tells apart.
		assertNotEquals(pharmacy.getQueryParameter("id"), market.getQueryParameter("id"));

		// without a store app, the store's web page opens
		shadowOf(app()).checkActivities(true);
		// With checkActivities on, only this exact https intent resolves, to the browser
		// registered below. The screen's fallback address must therefore match it, including the
		// hl parameter.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + market.getQueryParameter("id") + "&hl=en"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
		moreApps.findViewById(R.id.listItemMarketDistrict).performClick();
		assertEquals(web.getData(), shadowOf(moreApps).getNextStartedActivity().getData());
	}

	@Test
	public void theWelcomeTourFromTheMenuShowsTheWelcomePageAndItsSkipGoesHome() {
		Utils.logout();
		shadowOf(app()).clearNextStartedActivities();
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		openFromMenu(home, R.string.menu_welcome_tour);
		Activity tour = follow(home);
		assertEquals(TutorialActivity.class, tour.getClass());
		assertTrue(tour.getFragmentManager().findFragmentById(R.id.mainContent) instanceof WelcomePageFragment);
		// The sign-in button starts SignInActivity for a result, so that intent lands in the
		// for-result queue.
		tour.findViewById(R.id.signInButton).performClick();
		assertEquals(SignInActivity.class.getName(), shadowOf(tour).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// Cleared so that the intent read after skip comes from that click alone.
		shadowOf(app()).clearNextStartedActivities();
		tour.findViewById(R.id.skipTutorial).performClick();
		assertTrue(tour.isFinishing());
		assertEquals(GEHomeScreenActivity.class.getName(), shadowOf(tour).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Fails unless the page is the web view screen, then returns the last address its WebView
	 * shadow recorded; no request is made for it.
	 */
	private static String loadedUrl(Activity page) {
		assertEquals(GiantEagleWebViewActivity.class, page.getClass());
		return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
	}
}
