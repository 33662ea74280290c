/*
 * Exercises the eOffers screens against the test server: browsing signed out and signed in, list
 * and grid layouts, sort and filter, clipping and unclipping, the clipped offers screen, and offer
 * details with their products. Screens are driven through Robolectric controllers. open takes the
 * intent a caller started for a result, records it in asked under that caller and stops the
 * caller. back later restarts the same caller, hands it the finished screen's result and resumes
 * it, so each open must be paired with a back on the same caller. Lists are read through shown,
 * which flattens adapter rows into section headers marked "# " and offer titles.
 */
package com.ge.gianteagle.eOffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.gianteagle.AppTest;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.EOffersDetailsActivity;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.activity.LinkCardActivity;
import com.ge.gianteagle.activity.SignInActivity;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * eOffers against the stand-in: browsing signed out and in, filter and sort, clip and unclip, the
 * clipped offers screen and the offer details with its products. The stand-in's offers are 101
 * yogurt (dairy, recommended), 102 juice and 106 coffee (beverages), 103 cereals (breakfast), 104
 * paper towels (household) and 105 pizza (frozen); the user's card is enrolled in e-Advantage.
 */
public class EOffersTest extends AppTest {

	/**
	 * The card the tests clip to and check on the server; clips and enrolment are set and read
	 * under this number.
	 */
	private static final String CARD = "412345678901";
	/**
	 * The offers for everyone, in the order shown: under "Perks Exclusive" on the main list, and
	 * under "Exclusive Savings" on the clipped screen.
	 */
	private static final List<String> FOR_EVERYONE = Arrays.asList("1 lb clamshell, 2 for $5 with your card",
			"$1.99 per lb with your card", "Buy one gallon, get one half off", "Earn double fuel perks on gift cards this week");
	/**
	 * The card's own offers; they show on the clipped screen, but on the main list they show only
	 * as part of the footer's count.
	 */
	private static final List<String> FOR_THE_CARD = Arrays.asList("$2.00 off the coffee you buy most",
			"Free bakery cookie with any purchase");

	/**
	 * Replaced by each openOffers call; open and back use it as the caller of the screens the
	 * eOffers section starts.
	 */
	private ActivityController<GEHomeScreenActivity> home;
	/** What each stopped screen asked a result of. */
	private final Map<Activity, ShadowActivity.IntentForResult> asked = new HashMap<>();

	/**
	 * Running before and after each test resets the server's state and the static enrolment flag,
	 * so no test sees another test's clips or enrolment.
	 */
	@Before
	@After
	public void freshStandIn() {
		server.state().reset();
		GeConstants.currentlyEnrolled = false;
	}

	@Test
	public void browsingSignedOutShowsTheWeeklyOffersAndEveryEOfferAndSwitchesListAndGrid() {
		// Ten cells: the four offers for everyone and the six eCoupons.
		EOffersFragment offers = openOffers(10);

		// popularity: the recommended offer first, then by brand
		List<String> shown = join(section("Perks Exclusive", FOR_EVERYONE), section("Additional eCoupons", Arrays.asList(
				"$1.00 off yogurt", "$1.50 off paper towels", "$2.00 off two cereals", "$3.00 off coffee", "$0.75 off juice",
				"$1.00 off frozen pizza")));
		assertEquals(shown, shown(list(offers)));
		// The title's count of 10 is the number of offer cells, not the rows with their headers.
		assertEquals("eOffers (10)", text(home.get().getActionBar().getCustomView().findViewById(R.id.actionBarTitle)));
		// Signed out, an offer's button asks the shopper to sign in rather than offering a clip.
		assertEquals("Sign In", button(cell(list(offers), "$3.00 off coffee")));
		// The clipped-offers footer stays hidden while no one is signed in.
		assertEquals(View.GONE, offers.getView().findViewById(R.id.offers_footer_layout).getVisibility());

		// grid: two offers a row, and the choice is kept
		View switchView = offers.getView().findViewById(R.id.view_style);
		// One adapter position is not an offer row, hence the minus one: ten offers take ten rows
		// in list mode, and five rows of two in grid mode.
		assertEquals(10, list(offers).getAdapter().getCount() - 1);
		switchView.performClick();
		assertEquals(5, list(offers).getAdapter().getCount() - 1);
		assertEquals(shown, shown(list(offers)));
		assertEquals("List", text(switchView));
		// The grid choice is saved as "1" in shared preferences; "0" is only the default passed to
		// the read.
		assertEquals("1", Utils.getSharedPref("EOFFER_VIEW_PERSISTENCE", "0"));
		switchView.performClick();
		assertEquals(10, list(offers).getAdapter().getCount() - 1);
		// Back in list mode, the switch offers "Compact" again.
		assertEquals("Compact", text(switchView));
	}

	@Test
	public void browsingSignedInFetchesTheOffersTokenKeepsItAndFollowsTheEnrolment() {
		// Offer 106, the coffee, is clipped on the server before sign-in.
		server.state().clipOffer(CARD, "106");
		signIn(EMAIL, PASSWORD);

		// enrolled: the card's own offers count in the footer instead of showing as a section
		EOffersFragment offers = openOffers(5);
		// 7 clipped = six weekly offers (four for everyone and two for the card) plus the coffee
		// clip, whose $3.00 is the whole total.
		waitFor(() -> footer(offers).equals("7 clipped ($3.00)"), 10000);
		// The list shows only the five unclipped eCoupons; the coffee, already clipped, is not
		// among them.
		assertEquals(Arrays.asList("$1.00 off yogurt", "$1.50 off paper towels", "$2.00 off two cereals", "$0.75 off juice",
				"$1.00 off frozen pizza"), shown(list(offers)));
		assertEquals("Clip", button(cell(list(offers), "$1.00 off yogurt")));
		// no token for the card yet: asked for, then registered
		List<String> requests = server.state().requests();
		// The token request for this card must come before the register call in the server's
		// request log.
		int asked = requests.indexOf("GET /api/V1/eofferapi/AccessToken?geac=" + CARD);
		assertTrue(asked >= 0 && requests.indexOf("POST /api/V1/eofferapi/register?apptype=mobile") > asked);

		// the token is kept: opening again registers nothing more
		home.pause().stop().destroy();
		String register = "POST /api/V1/eofferapi/register?apptype=mobile";
		// Registrations are counted before the offers reopen, and the same count afterwards shows
		// the kept token was reused.
		int registered = Collections.frequency(server.state().requests(), register);
		// With enrolment off, the card's two offers drop out: nine cells (four weekly and five
		// eCoupons), and the footer counts 4 + 1 = 5.
		server.state().setEnrolled(CARD, false);
		EOffersFragment again = openOffers(9);
		waitFor(() -> footer(again).equals("5 clipped ($3.00)"), 10000);
		// Index 0 is the "Perks Exclusive" header, so positions 1 to 4 hold the four offers for
		// everyone.
		assertEquals(FOR_EVERYONE, shown(list(again)).subList(1, 5));
		assertEquals(registered, Collections.frequency(server.state().requests(), register));
	}

	@Test
	public void filterShowsTheChosenCategoriesInTheChosenOrderAndClearingBringsAllBack() {
		EOffersFragment offers = openOffers(10);
		View sortButton = offers.getView().findViewById(R.id.sort_btn);
		View filterButton = offers.getView().findViewById(R.id.offer_filter);
		List<String> weekly = section("Perks Exclusive", FOR_EVERYONE);

		// looking at the filters and going back keeps every offer
		filterButton.performClick();
		// The filter lists the eCoupons' categories with their counts. All (6) leaves the four
		// offers for everyone out.
		ActivityController<EOffersFilterActivity> filter = open(home, EOffersFilterActivity.class);
		assertEquals(Arrays.asList("All (6)", "Beverages (2)", "Breakfast (1)", "Dairy (1)", "Frozen (1)", "Household (1)"), texts(filterList(filter)));
		filter.get().onBackPressed();
		back(home, filter.get());
		// Twelve entries: two headers, four weekly offers and six eCoupons, so backing out of the
		// filter changed nothing.
		assertEquals(12, shown(list(offers)).size());

		// Sorting A to Z puts the eCoupons under one header per category, in alphabetical order,
		// after the weekly section.
		sortBy(sortButton, "A to Z");
		assertEquals(join(weekly, section("Beverages", Arrays.asList("$0.75 off juice", "$3.00 off coffee")),
				section("Breakfast", Arrays.asList("$2.00 off two cereals")), section("Dairy", Arrays.asList("$1.00 off yogurt")),
				section("Frozen", Arrays.asList("$1.00 off frozen pizza")), section("Household", Arrays.asList("$1.50 off paper towels"))),
				shown(list(offers)));
		// The A to Z sort is saved as "1"; "5" is only the default passed to the read.
		assertEquals("1", Utils.getSharedPref("EOFFER_SORT_PERSISTENCE", "5"));

		filterButton.performClick();
		filter = open(home, EOffersFilterActivity.class);
		// check taps the rows whose text starts with the name followed by " (", so "Dairy" matches
		// "Dairy (1)".
		check(filter, "Dairy", "Frozen");
		filter.get().findViewById(R.id.eOffers_footer_btn_apply).performClick();
		back(home, filter.get());
		// The weekly section is kept whatever the filter; only the Dairy and Frozen sections
		// remain.
		assertEquals(join(weekly, section("Dairy", Arrays.asList("$1.00 off yogurt")), section("Frozen", Arrays.asList("$1.00 off frozen pizza"))),
				shown(list(offers)));
		assertEquals("Multiple Categories sorted by A to Z", text(offers.getView().findViewById(R.id.sort_filter_information)));
		// Six is the four weekly offers plus the two eCoupons left by the filter.
		assertEquals("eOffers (6)", text(home.get().getActionBar().getCustomView().findViewById(R.id.actionBarTitle)));

		filterButton.performClick();
		filter = open(home, EOffersFilterActivity.class);
		filter.get().findViewById(R.id.eOffers_footer_tv_clear_all).performClick();
		filter.get().findViewById(R.id.eOffers_footer_btn_apply).performClick();
		back(home, filter.get());
		// 16 = the weekly header and four offers, plus five category headers and six eCoupons,
		// with A to Z still in force.
		assertEquals(16, shown(list(offers)).size());
		assertEquals("All Categories sorted by A to Z", text(offers.getView().findViewById(R.id.sort_filter_information)));
	}

	@Test
	public void clippingAsksToSignInFirstThenTheStandInKeepsTheClipsAndUnclips() {
		EOffersFragment offers = openOffers(10);
		// Signed out, the button starts sign-in for a result instead of clipping, and no clip
		// reaches the server.
		cell(list(offers), "$3.00 off coffee").findViewById(R.id.buttonRow).performClick();
		ActivityController<SignInActivity> signInScreen = open(home, SignInActivity.class);
		// The extra tells the sign-in screen that it was opened from eOffers.
		assertTrue(signInScreen.get().getIntent().getBooleanExtra("ISFROMEOFFERSSIGNIN", false));
		assertEquals(Collections.emptySet(), server.state().clippedOffers(CARD));

		signIn(EMAIL, PASSWORD);
		// The home screen was stopped by open, so it is restarted and resumed to show the
		// signed-in offers.
		home.restart().resume();
		// 6 clipped ($0.00) counts the enrolled card's six weekly offers, which add nothing to the
		// total; the six cells are the eCoupons.
		waitFor(() -> footer(offers).equals("6 clipped ($0.00)") && cells(list(offers)).size() == 6, 10000);
		View coffee = cell(list(offers), "$3.00 off coffee");
		assertEquals("Clip", button(coffee));
		coffee.findViewById(R.id.buttonRow).performClick();
		// Clipping the coffee adds one clip and its $3.00: 7 clipped ($3.00).
		waitFor(() -> footer(offers).equals("7 clipped ($3.00)"), 10000);
		assertEquals(Collections.singleton("106"), server.state().clippedOffers(CARD));
		// Once clipped, the cell's left side shows the saved message where the button was.
		assertEquals("Saved to My Offers", text(cell(list(offers), "$3.00 off coffee").findViewById(R.id.left_layout)));

		// unclipped in the clipped offers screen
		offers.getView().findViewById(R.id.offers_footer_layout).performClick();
		ActivityController<ClippedeOffersActivity> clipped = open(home, ClippedeOffersActivity.class);
		ListView clippedList = (ListView) clipped.get().findViewById(R.id.eoffers_list_view);
		// Seven cells: the six weekly offers plus the clipped coffee.
		waitFor(() -> cells(clippedList).size() == 7, 10000);
		View clippedCoffee = cell(clippedList, "$3.00 off coffee");
		assertEquals("Unclip", button(clippedCoffee));
		clippedCoffee.findViewById(R.id.buttonRow).performClick();
		// Unclipping brings the count back to six and the total to $0.00, read as the action bar's
		// texts joined by spaces.
		waitFor(() -> summary(clipped.get()).equals("Savings (6) Total $0.00"), 10000);
		assertEquals(Collections.emptySet(), server.state().clippedOffers(CARD));
		assertEquals("Removed from your card", text(cell(clippedList, "$3.00 off coffee").findViewById(R.id.left_layout)));
		clipped.get().onBackPressed();
		back(home, clipped.get());
		// After back, the home screen's footer shows the unclip.
		assertEquals("6 clipped ($0.00)", footer(offers));
	}

	@Test
	public void aUserWithoutACardWhoSignsInToClipLinksOneAndTheOffersReload() {
		EOffersFragment offers = openOffers(10);
		cell(list(offers), "$3.00 off coffee").findViewById(R.id.buttonRow).performClick();
		// This e-mail signs in with no card linked.
		ActivityController<SignInActivity> signInScreen = open(home, SignInActivity.class);
		((EditText) signInScreen.get().findViewById(R.id.email_edit_text)).setText("newshopper@example.com");
		((EditText) signInScreen.get().findViewById(R.id.password_edit_text)).setText(PASSWORD);
		signInScreen.get().findViewById(R.id.btn_SignIn).performClick();
		// The sign-in screen finishing is taken as the sign-in having gone through.
		waitFor(() -> signInScreen.get().isFinishing(), 10000);
		awaitRefresh();
		back(home, signInScreen.get());

		// The home screen's next request for a result must be the link card screen; a card number
		// and birth date are typed in and sent.
		LinkCardActivity link = open(home, LinkCardActivity.class).get();
		((EditText) link.findViewById(R.id.edtTextCardNo)).setText("411111111111");
		((TextView) link.findViewById(R.id.txtBirthDateValue)).setText("01/20/1990");
		link.findViewById(R.id.txtLinkCardInstantSavings).performClick();
		waitFor(link::isFinishing, 10000);
		back(home, link);
		// After the card is linked and the offers reload, the coffee's button turns from "Sign In"
		// to "Clip".
		waitFor(() -> button(cell(list(offers), "$3.00 off coffee")).equals("Clip"), 10000);
	}

	@Test
	public void clippedOffersScreenListsTheClipsWithItsOwnSortAndFilter() {
		// Yogurt, juice and coffee are clipped before sign-in, worth $1.00 + $0.75 + $3.00 =
		// $4.75.
		for (String offer : Arrays.asList("101", "102", "106")) {
			server.state().clipOffer(CARD, offer);
		}
		signIn(EMAIL, PASSWORD);
		// Three cells are left on the main list: the eCoupons that were not clipped.
		EOffersFragment offers = openOffers(3);
		// 9 clipped = six weekly offers plus the three clips, and $4.75 is the three clips' sum.
		waitFor(() -> footer(offers).equals("9 clipped ($4.75)"), 10000);
		offers.getView().findViewById(R.id.offers_footer_layout).performClick();
		ActivityController<ClippedeOffersActivity> clipped = open(home, ClippedeOffersActivity.class);
		ListView list = (ListView) clipped.get().findViewById(R.id.eoffers_list_view);
		waitFor(() -> cells(list).size() == 9, 10000);

		// the card's own offers, those for everyone, then the clips by savings
		List<String> weekly = join(section("Perks Exclusive", FOR_THE_CARD), section("Exclusive Savings", FOR_EVERYONE));
		// The default sort by savings orders the clips $3.00, $1.00, $0.75.
		assertEquals(join(weekly, section("Additional eCoupons", Arrays.asList("$3.00 off coffee", "$1.00 off yogurt", "$0.75 off juice"))),
				shown(list));
		assertEquals("Savings (9) Total $4.75", summary(clipped.get()));
		assertEquals("All Categories sorted by Savings", text(clipped.get().findViewById(R.id.sort_filter_information)));

		// Each sort reorders only the clips; the weekly sections stay first and unchanged.
		sortBy(clipped.get().findViewById(R.id.sort_btn), "Newest");
		assertEquals(join(weekly, section("Additional eCoupons", Arrays.asList("$3.00 off coffee", "$0.75 off juice", "$1.00 off yogurt"))),
				shown(list));
		sortBy(clipped.get().findViewById(R.id.sort_btn), "Expiration Date");
		assertEquals(join(weekly, section("Additional eCoupons", Arrays.asList("$1.00 off yogurt", "$3.00 off coffee", "$0.75 off juice"))),
				shown(list));

		clipped.get().findViewById(R.id.offer_filter).performClick();
		// Opened from the clipped screen, the filter lists only the clips' categories: All (3),
		// Beverages (2), Dairy (1).
		ActivityController<EOffersFilterActivity> filter = open(clipped, EOffersFilterActivity.class);
		assertEquals(Arrays.asList("All (3)", "Beverages (2)", "Dairy (1)"), texts(filterList(filter)));
		check(filter, "Dairy");
		filter.get().findViewById(R.id.eOffers_footer_btn_apply).performClick();
		// the clipped offers screen turns while the filters are open
		ShadowActivity.IntentForResult sent = asked.remove(clipped.get());
		asked.put(clipped.recreate().get(), sent);
		back(clipped, filter.get());
		// The list is looked up again because the recreated screen has new views.
		ListView turned = (ListView) clipped.get().findViewById(R.id.eoffers_list_view);
		List<String> dairy = join(weekly, section("Additional eCoupons", Arrays.asList("$1.00 off yogurt")));
		waitFor(() -> shown(turned).size() == dairy.size(), 10000);
		assertEquals(dairy, shown(turned));
		// The Dairy filter and the Expiration Date sort both outlast the recreate.
		assertEquals("Dairy sorted by Expiration Date", text(clipped.get().findViewById(R.id.sort_filter_information)));
	}

	@Test
	public void detailsClipFromARowUnclipFromTheClippedScreenAndShowTheOffersOfTheWeek() {
		// Not enrolled: the card's own offers are left out, so 4 clipped ($0.00) counts only the
		// four offers for everyone.
		server.state().setEnrolled(CARD, false);
		server.state().setConfig("showiFrame", "false");
		signIn(EMAIL, PASSWORD);
		EOffersFragment offers = openOffers(10);
		waitFor(() -> footer(offers).equals("4 clipped ($0.00)"), 10000);

		cell(list(offers), "$1.50 off paper towels").performClick();
		ActivityController<EOffersDetailsActivity> details = open(home, EOffersDetailsActivity.class);
		// texts walks the content view in order; the expiry date is twelve days from today,
		// formatted by usDate.
		assertEquals(Arrays.asList("Bright Home", "$1.50 off paper towels", "Save $1.50 on Bright Home paper towels 6-roll",
				"Expires " + usDate(12), "Clip", "Add to list"), texts(details.get().findViewById(android.R.id.content)));
		details.get().findViewById(R.id.eoffer_details_clip).performClick();
		waitFor(() -> text(details.get().findViewById(R.id.eoffer_details_clip)).equals("Unclip"), 10000);
		assertEquals(Collections.singleton("104"), server.state().clippedOffers(CARD));
		// The details screen is finished directly so that back can hand its result to home.
		details.get().finish();
		back(home, details.get());
		assertEquals("Saved to My Offers", text(cell(list(offers), "$1.50 off paper towels").findViewById(R.id.left_layout)));
		// Clipping the paper towels adds one clip and $1.50: 5 clipped ($1.50).
		assertEquals("5 clipped ($1.50)", footer(offers));

		// from the clipped offers screen: unclipped there
		offers.getView().findViewById(R.id.offers_footer_layout).performClick();
		ActivityController<ClippedeOffersActivity> clipped = open(home, ClippedeOffersActivity.class);
		ListView clippedList = (ListView) clipped.get().findViewById(R.id.eoffers_list_view);
		waitFor(() -> cells(clippedList).size() == 5, 10000);
		cell(clippedList, "$1.50 off paper towels").performClick();
		// Details opened from the clipped screen report back to it, so the clipped screen is the
		// caller here.
		ActivityController<EOffersDetailsActivity> clippedDetails = open(clipped, EOffersDetailsActivity.class);
		clippedDetails.get().findViewById(R.id.eoffer_details_clip).performClick();
		waitFor(() -> text(clippedDetails.get().findViewById(R.id.eoffer_details_clip)).equals("Clip"), 10000);
		assertEquals(Collections.emptySet(), server.state().clippedOffers(CARD));
		clippedDetails.get().finish();
		back(clipped, clippedDetails.get());
		assertEquals("Removed from your card", text(cell(clippedList, "$1.50 off paper towels").findViewById(R.id.left_layout)));
		// After the unclip, the four weekly offers are left with a $0.00 total.
		assertEquals("Savings (4) Total $0.00", summary(clipped.get()));

		// the home screen's offers of the week: details without a clip button
		ActivityController<GEHomeScreenActivity> start = Robolectric.buildActivity(GEHomeScreenActivity.class, new Intent()).setup();
		// A second home screen is built with an empty intent to reach the weekly offers pager.
		ViewPager pager = (ViewPager) start.get().findViewById(R.id.pager);
		waitFor(() -> pager.getChildCount() > 0, 10000);
		// The first page opens details with a plain start, not for a result, so the details screen
		// is built straight from the next started intent.
		pager.getChildAt(0).performClick();
		Activity weekly = Robolectric.buildActivity(EOffersDetailsActivity.class, shadowOf(start.get()).getNextStartedActivity()).setup().get();
		assertEquals(FOR_EVERYONE.get(0), text(weekly.findViewById(R.id.eoffer_details_description)));
		// Details reached from the weekly offers hide the clip button.
		assertEquals(View.GONE, weekly.findViewById(R.id.eoffer_details_clip).getVisibility());
	}

	@Test
	public void anOffersProductsShowOnItsDetailsAndGoToTheChosenShoppingList() {
		signIn(EMAIL, PASSWORD);
		// Signed in and enrolled with nothing clipped, the list shows the six eCoupons.
		EOffersFragment offers = openOffers(6);
		cell(list(offers), "$1.00 off yogurt").performClick();
		ActivityController<EOffersDetailsActivity> details = open(home, EOffersDetailsActivity.class);
		ListView products = (ListView) details.get().findViewById(R.id.eoffer_details_products);
		// The details load the offer's two products; each row reads its name, then its code.
		waitFor(() -> rows(products).size() == 2, 10000);
		assertEquals(Arrays.asList("Sunny Farms Greek Yogurt Plain 4-pack", "041234000011"), texts(rows(products).get(0)));
		assertEquals(Arrays.asList("Sunny Farms Greek Yogurt Honey 4-pack", "041234000012"), texts(rows(products).get(1)));

		details.get().findViewById(R.id.eoffer_details_add_to_list).performClick();
		Activity add = follow(details.get());
		// Every product is selected, then the list of shopping lists is shown.
		add.findViewById(R.id.btn_select_all).performClick();
		add.findViewById(R.id.btn_show_hide_shopping_list).performClick();
		ListView lists = (ListView) add.findViewById(R.id.lst_shopping_lists);
		// Two lists are drawn, and the second row is the one labelled Party.
		waitFor(() -> lists.getChildCount() == 2, 10000);
		assertEquals("Party", text(lists.getChildAt(1)));
		lists.getChildAt(1).performClick();
		add.findViewById(R.id.button_add).performClick();
		// Party held one item before, so three items means both products were added after it.
		waitFor(() -> savedNames("Party").size() == 3, 10000);
		assertEquals(Arrays.asList("Chips", "Sunny Farms Greek Yogurt Plain 4-pack", "Sunny Farms Greek Yogurt Honey 4-pack"), savedNames("Party"));
		assertEquals(3, savedNames("My Shopping List").size());
	}

	// ---------------------------------------------------------------- helpers

	/** The names of the items the stand-in holds in the user's list of that label. */
	private List<String> savedNames(String label) {
		// Gathers the trimmed item names of every list with that label, in the server's list
		// order, then item order.
		List<String> names = new ArrayList<>();
		for (com.google.gson.JsonObject saved : server.state().shoppingLists(EMAIL)) {
			if (saved.get("label").getAsString().equals(label)) {
				saved.getAsJsonArray("items").forEach(item -> names.add(item.getAsJsonObject().get("name").getAsString().trim()));
			}
		}
		return names;
	}

	/** Opens the eOffers section from the home screen and waits until it shows that many offers. */
	private EOffersFragment openOffers(int offers) {
		// Each call builds a new home screen opened at eOffers and keeps it in home, so open and
		// back work on the latest one.
		home = Robolectric.buildActivity(GEHomeScreenActivity.class, new Intent().putExtra("eOffers", true)).setup();
		EOffersFragment fragment = (EOffersFragment) home.get().getFragmentManager().findFragmentByTag("content");
		// Counts offer cells, not rows, so a grid row holding two offers counts twice.
		waitFor(() -> cells(list(fragment)).size() == offers, 10000);
		return fragment;
	}

	/** Starts the screen the caller asked a result of (it must be of the type given); the caller stops meanwhile. */
	private <T extends Activity> ActivityController<T> open(ActivityController<? extends Activity> caller, Class<T> type) {
		// Takes the last intent the caller started for a result; the assert fails if it targets
		// another screen.
		ShadowActivity.IntentForResult sent = shadowOf(caller.get()).getNextStartedActivityForResult();
		assertEquals(type.getName(), sent.intent.getComponent().getClassName());
		// Saved for back; the caller then pauses and stops, as it would under a new screen.
		asked.put(caller.get(), sent);
		caller.pause().stop();
		return Robolectric.buildActivity(type, sent.intent).setup();
	}

	/** Brings the caller back from the screen that finished, as the platform does: started, given the result, resumed. */
	private void back(ActivityController<? extends Activity> caller, Activity finished) {
		assertTrue(finished.isFinishing());
		// The entry saved by open supplies the original intent, so back works only after an open
		// on the same caller.
		ShadowActivity.IntentForResult sent = asked.remove(caller.get());
		// Restarting before the result and resuming after it keeps the platform's order of calls
		// around onActivityResult.
		caller.restart();
		shadowOf(caller.get()).receiveResult(sent.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		caller.resume();
		// The same zero-timeout wait as in the weekly sale tests lets the result's work settle
		// before the caller is read.
		waitFor(() -> true, 0);
	}

	/** Picks a sort from the sort button's menu. */
	private static void sortBy(View sortButton, String name) {
		sortButton.performClick();
		// The sort menu is the latest list pop-up, and each of its rows is matched by its first
		// non-empty text.
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		ListAdapter sorts = popup.getListView().getAdapter();
		for (int i = 0; i < sorts.getCount(); i++) {
			if (text(sorts.getView(i, null, popup.getListView())).equals(name)) {
				popup.performItemClick(i);
				return;
			}
		}
		// A sort name that is not in the menu fails the test.
		throw new AssertionError("no sort " + name);
	}

	private static ListView filterList(ActivityController<EOffersFilterActivity> filter) {
		return (ListView) filter.get().findViewById(R.id.eOffers_filter_option_lv);
	}

	/** Taps the filter screen's rows of these categories. */
	private static void check(ActivityController<EOffersFilterActivity> filter, String... categories) {
		ListView rows = filterList(filter);
		for (String category : categories) {
			// Only the rows drawn as children of the list are searched and tapped; every row that
			// matches is tapped.
			for (int i = 0; i < rows.getChildCount(); i++) {
				if (text(rows.getChildAt(i)).startsWith(category + " (")) {
					rows.getChildAt(i).performClick();
				}
			}
		}
	}

	private static ListView list(EOffersFragment offers) {
		return (ListView) offers.getView().findViewById(R.id.eoffers_list_view);
	}

	private static String footer(EOffersFragment offers) {
		return text(offers.getView().findViewById(R.id.offers_footer_layout));
	}

	/** The clipped offers screen's count and total, from its action bar. */
	private static String summary(Activity clipped) {
		// For example, "Savings (6)" and "Total $0.00" are joined into "Savings (6) Total $0.00".
		return String.join(" ", texts(clipped.getActionBar().getCustomView()));
	}

	private static String button(View cell) {
		return text(cell.findViewById(R.id.buttonRow));
	}

	/** MM/dd/yyyy of the day that many days after today. */
	private static String usDate(int days) {
		// Uses the system clock, so the expected expiry moves with the day the tests run.
		return java.time.LocalDate.now().plusDays(days).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}

	private static List<String> section(String title, List<String> offers) {
		List<String> section = new ArrayList<>();
		// The "# " prefix keeps a header from reading as an offer title.
		section.add("# " + title);
		section.addAll(offers);
		return section;
	}

	@SafeVarargs
	private static List<String> join(List<String>... parts) {
		List<String> all = new ArrayList<>();
		for (List<String> part : parts) {
			all.addAll(part);
		}
		return all;
	}

	/** What the list shows, row by row: "# " and a section's title, then its offers' titles. */
	private static List<String> shown(ListView list) {
		List<String> shown = new ArrayList<>();
		// A row's header is listed only while it is visible; a grid row then adds each of its
		// cells.
		for (View row : rows(list)) {
			View header = row.findViewById(R.id.layoutListHeader);
			if (header.getVisibility() == View.VISIBLE) {
				shown.add("# " + text(header));
			}
			for (View cell : cells(row)) {
				shown.add(text(cell));
			}
		}
		return shown;
	}

	/** The offer's cell whose title is the text given. */
	private static View cell(ListView list, String title) {
		for (View cell : cells(list)) {
			if (text(cell).equals(title)) {
				return cell;
			}
		}
		throw new AssertionError("no offer " + title + " in " + shown(list));
	}

	/** The list's rows as its adapter makes them, without the list's own header and footer views. */
	private static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// When a list has header or footer views, its adapter wraps them at both ends, so that
		// many positions are skipped at each end.
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	private static List<View> cells(ListView list) {
		List<View> cells = new ArrayList<>();
		for (View row : rows(list)) {
			cells.addAll(cells(row));
		}
		return cells;
	}

	/** The shown offer cells of a row: the groups holding an offer's title. */
	private static List<View> cells(View view) {
		List<View> cells = new ArrayList<>();
		// Hidden views, and views that are not groups, yield no cells.
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			View title = group.findViewById(R.id.titleRowText);
			// A group is a cell only if the title is its direct child; otherwise the search goes
			// down into its children, so a grid row gives its two cells rather than itself.
			if (title != null && title.getParent() == group) {
				cells.add(group);
			} else {
				for (int i = 0; i < group.getChildCount(); i++) {
					cells.addAll(cells(group.getChildAt(i)));
				}
			}
		}
		return cells;
	}

	/** The non-empty texts shown in the view, in order. */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty texts are skipped, so a blank label never becomes the first text.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/** The first non-empty text shown in the view (an offer cell: its title, else its description). */
	private static String text(View view) {
		List<String> texts = texts(view);
		// Gives an empty string when nothing visible in the view has text.
		return texts.isEmpty() ? "" : texts.get(0);
	}
}
