/*
 * Drives the My Perks entry of the home screen's menu against the test server, checking which
 * perks screen each kind of user gets and the amounts it shows. Each test signs in, launches the
 * home screen, clicks the menu row by its label through openFromMenu, then waits for the card
 * fragment in its container and reads its text views. The server state is shared by all tests.
 * Setup resets it and pins the day, and teardown resets it again and restores the system clock.
 * The configuration task runs before any screen opens.
 */
package com.ge.gianteagle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;

/**
 * My perks against the stand-in, on a fixed date: the shopper's card has 101.81 spent in the last
 * 90 days (two fuel perks of 10 cents), and this year's savings of 1.75 coupons, 6.50 weekly sale,
 * 3.60 fuel and 1.50 health perks (13.35 in all). Stores 1002 and 2001 are in the perks program.
 */
public class MyPerksTest extends AppTest {

	@Before
	public void standIn() {
		// Resetting first keeps data changed by an earlier test, such as a primary store or a
		// linked card, out of this one; the fixed day keeps the date-window totals asserted below
		// repeatable.
		server.state().reset();
		server.state().setToday(LocalDate.of(2025, 6, 15));
		// as the splash screen does: the configuration names the stores of the perks program
		new ConfigurationTask().run();
	}

	@After
	public void backToTheDataFiles() {
		server.state().reset();
		// Puts back a real clock after the first test replaced it with one that throws, so later
		// tests don't inherit it.
		server.state().setClock(Clock.systemDefaultZone());
	}

	@Test
	public void aMemberSeesPerksFuelPerksAndSavingsFromTheStandIn() {
		// Making a perks-program store this user's primary store is what leads to
		// GEFuelPerksPlusFragment here, rather than the plain GEFuelPerksFragment of the next
		// test.
		server.state().setPrimaryStore(EMAIL, 1002);
		signIn(EMAIL, PASSWORD);
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		// the stand-in fails the perks request: the progress goes away
		server.state().setClock(new Clock() {
			// Only instant() throws: zone and withZone still answer, so the clock can be passed
			// around until the server asks it for the time.
			public ZoneId getZone() { return ZoneOffset.UTC; }
			public Clock withZone(ZoneId zone) { return this; }
			public Instant instant() { throw new IllegalStateException("stand-in down"); }
		});
		openFromMenu(home, R.string.menu_my_perks);
		// The failed request has to be handled before the dialog check, so the test waits for
		// outstanding requests first.
		awaitRequests();
		waitFor(() -> true, 0);
		// Dialogs shown earlier stay in the shown list, so the check is that no ProgressDialog is
		// still showing, not that none was ever shown.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		server.state().setToday(LocalDate.of(2025, 6, 15));
		// A fresh home screen opens My Perks again with a working day set, this time expecting
		// data.
		home = launch(GEHomeScreenActivity.class, new Intent());
		openFromMenu(home, R.string.menu_my_perks);
		assertTrue(content(home) instanceof GEMyPerksFragment);
		// The card loads into its own container after the perks data arrives, so it is waited for
		// rather than read at once.
		GEFuelPerksPlusFragment card = (GEFuelPerksPlusFragment) waitForFragment(home, R.id.passport_perks_card);
		assertEquals("20\u00a2", text(card, R.id.perks_amount_off));
		assertEquals("1.5%", text(card, R.id.perks_percent_off));
		assertEquals("$13.35", text(card, R.id.txt_twelve_month));
	}

	@Test
	public void aNonMemberGetsTheFuelPerksCardAndASignedOutUserTheSignIn() {
		// No primary store is set, so this user gets the non-member GEFuelPerksFragment card.
		signIn(EMAIL, PASSWORD);
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		openFromMenu(home, R.string.menu_my_perks);
		GEFuelPerksFragment card = (GEFuelPerksFragment) waitForFragment(home, R.id.passport_perks_card);
		// Only the amount at the end of each line is checked: the same 20 cents and $13.35 the
		// member card shows, here inside running text.
		assertTrue(text(card, R.id.fuel_perks_balance).endsWith(" 20\u00a2"));
		assertTrue(text(card, R.id.fuel_perks_message).endsWith(" $13.35"));
		assertEquals(View.VISIBLE, card.getView().findViewById(R.id.fuel_perks_rx_summary).getVisibility());

		// After logout the same menu entry leads to the sign-in screen, with its isMyPerks
		// argument set.
		Utils.logout();
		home = launch(GEHomeScreenActivity.class, new Intent());
		openFromMenu(home, R.string.menu_my_perks);
		Fragment signIn = content(home);
		assertTrue(signIn instanceof GESignInFragment);
		assertTrue(signIn.getArguments().getBoolean("isMyPerks"));
	}

	@Test
	public void aUserWithoutACardIsAskedToLinkOneAndThenGetsMyPerks() {
		// This account has no advantage card, so the link-card alert appears instead of My Perks.
		signIn("newshopper@example.com", PASSWORD);
		GEHomeScreenActivity home = launch(GEHomeScreenActivity.class, new Intent());
		openFromMenu(home, R.string.menu_my_perks);
		assertFalse(content(home) instanceof GEMyPerksFragment);
		AlertDialog link = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.sr_unlink_hybrid), shadowOf(link).getMessage().toString());
		// Accepting the alert starts card linking; once a free card is linked, My Perks is in the
		// container without using the menu again.
		link.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AdvantageCardTest.linkFreeCard(home);
		assertTrue(content(home) instanceof GEMyPerksFragment);
	}

	/** Clicks the row of the home screen's main menu that shows the given title. */
	static void openFromMenu(GEHomeScreenActivity home, int title) {
		openFromMenu(home, home.getString(title));
	}

	/** Clicks the row of the main menu that shows the label given. */
	static void openFromMenu(Activity home, String wanted) {
		// Each row is built from the adapter and matched on its details_text, so rows not on
		// screen match too; the row index is passed as both position and id.
		ListView menu = (ListView) home.findViewById(R.id.lv_sliding_menu);
		for (int row = 0; row < menu.getAdapter().getCount(); row++) {
			View item = menu.getAdapter().getView(row, null, menu);
			if (wanted.equals(((TextView) item.findViewById(R.id.details_text)).getText().toString())) {
				menu.performItemClick(item, row, row);
				waitFor(() -> true, 0);
				return;
			}
		}
		// Fails with the missing label instead of letting the test go on with the wrong screen.
		throw new AssertionError("no menu row " + wanted);
	}

	static Fragment content(GEHomeScreenActivity home) {
		// Null when nothing has been added to the main container.
		return home.getFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private static Fragment waitForFragment(GEHomeScreenActivity home, int container) {
		// Both the fragment and its view must exist, because text() reads through getView(); the
		// wait is given a limit of 10000.
		waitFor(() -> home.getFragmentManager().findFragmentById(container) != null
				&& home.getFragmentManager().findFragmentById(container).getView() != null, 10000);
		return home.getFragmentManager().findFragmentById(container);
	}

	private static String text(Fragment fragment, int id) {
		// Throws if the fragment has no view or the id is not a TextView in it.
		return ((TextView) fragment.getView().findViewById(id)).getText().toString();
	}
}
