/*
 * Shows the user's eOffers as a sectioned list under a header that slides with scrolling, and
 * keeps the title count, sort text and clipped-offer footer current. loadOffers picks asynchronous
 * requests by network, session and keep-signed-in state; each response handler writes into the one
 * EOffersManager, rebuilds its sections and sets up or refreshes the adapter. The adapter is first
 * created from onGlobalLayout, after a spacer header the height of the floating header has been
 * added to the list. Sort and view choices persist in shared preferences and are restored in
 * onStart. Child screens report back through onActivityResult request codes that update filters,
 * clipped offers or trigger a reload.
 */
package com.ge.gianteagle.eOffer;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.activity.LinkCardActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.webapi.ClipUnclipResponse;
import com.ge.gianteagle.pojos.webapi.EnrollmentUpdate;
import com.ge.gianteagle.pojos.webapi.EofferResults;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.pojos.webapi.eadvantage.EAdvantage;
import com.ge.gianteagle.pojos.webapi.eadvantage.Result;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.HeaderView;
import com.ge.gianteagle.uicomponents.SectionableAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.ArrayList;

/**
 * Acts as its own global layout listener so the spacer header can be sized from the measured
 * floating header.
 */
@TaggingAnnotation(key = "eoffers", value = "eoffers:eoffers")
public class EOffersFragment extends GEFragment implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Static, so every instance of this fragment shares it; the shown code only reads it, for the
	 * adapter and the sort options.
	 */
	private static boolean clippedList = false;

	/**
	 * This field and those down to categoryHeaderLayout are set by ButterKnife.inject in
	 * onCreateView, so they are null before that call.
	 */
	Button switchView;

	ListView eOffersListView;

	TextView clippedOffersFooter;

	LinearLayout headerContainerLayout;

	RelativeLayout headerLayout;

	RelativeLayout footerLayout;

	TextView sortFilterInformation;

	TextView header;

	LinearLayout categoryHeaderLayout;
	/**
	 * The single owner of all offer lists, filters, sort type and sections; every response handler
	 * and refresh goes through it.
	 */
	private final EOffersManager offersManager = new EOffersManager(12);
	private EofferSectionableAdapter adapter;
	private ListPopupWindow sortPopup;
	private String categoryName;
	private String sortName;
	private TextView actionBarTitle;
	/**
	 * Set in onCreateView to true when no session exists; onResume then reloads once a session
	 * appears.
	 */
	private boolean pendingOfflineLoad = false;
	/**
	 * Set in onCreateView to true when not kept signed in; onResume reloads once keep-signed-in
	 * becomes true.
	 */
	private boolean pendingOnlineLoad = false;
	private HeaderView headerView;
	/**
	 * True until onGlobalLayout copies the measured header height into the spacer; refreshList
	 * sets it again so the spacer is re-measured.
	 */
	private boolean headerSizePending = true;
	private View sortButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Initial load
		if (!GeConstants.dataLoaded) {
			// onAttach loads only when dataLoaded is false, while onResume reloads when it is
			// true, so the two together cover both states.
			loadOffers();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.offers_fragment_layout, container, false);
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			View getGoLocator = inflater.inflate(R.layout.geappcombinedactbar, container, false);

			actionBar.setIcon(R.drawable.back_button);

			actionBar.setCustomView(getGoLocator, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.genericgredbackground)));

			// Only the title part of the shared action bar layout is used here.
			getGoLocator.findViewById(R.id.getGoLocatorFL).setVisibility(View.GONE);
			actionBarTitle = (TextView) getGoLocator.findViewById(R.id.actionBarTitle);
			actionBarTitle.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.white));
		}

		// Shows a count of zero until offers arrive.
		setOfferCount(0);

		// Must run before the bound fields below are touched.
		ButterKnife.inject(this, view);

		// Records the state at view creation so onResume can tell whether the user signed in
		// meanwhile.
		pendingOfflineLoad = !GEApplication.hasSession();
		pendingOnlineLoad = !GEApplication.getKeepSignedIn();

		categoryName = GEApplication.getInstance().getString(R.string.all_categories);
		sortFilterInformation.setVisibility(View.INVISIBLE);

		// The ListView shows this view whenever its adapter has no rows, including before any
		// adapter is set.
		eOffersListView.setEmptyView(view.findViewById(R.id.empty_offers_list));

		// The same params object is changed by scrollHeaderBy and animateHeader through topMargin;
		// the cast assumes the header container sits in a FrameLayout.
		headerLayoutParams = (FrameLayout.LayoutParams) headerContainerLayout.getLayoutParams();

		// A new list needs its own spacer and adapter, so the spacer is created again on layout.
		headerView = null;
		// onGlobalLayout, called on every layout pass, adds the spacer and the adapter on its
		// first call.
		eOffersListView.getViewTreeObserver().addOnGlobalLayoutListener(this);

		sortButton = view.findViewById(R.id.sort_btn);

		//Scroll observer to flip through list headers and to snap header to visible or invisible
		ListViewScrollObserver listViewScrollObserver = new ListViewScrollObserver(eOffersListView);
		listViewScrollObserver.setOnListViewScrollListener(new ListViewScrollObserver.OnListViewScrollListener() {
			@Override
			public void onScrollIdle() {
				// Snaps the header fully in or out
				snapHeader();
			}

			@Override
			public void onFirstVisibleItemChanged(int firstVisibleItem) {
				if (!offersManager.getDisplayedOffers().isEmpty()) {
					// List row 0 is the spacer header, so rows are shifted down by one to reach
					// offer indexes; row 3 maps to offer 2, while row 0 maps to offer 0.
					int firstVisiblePosition = firstVisibleItem == 0 ? firstVisibleItem : (firstVisibleItem - 1);
					Eoffers firstVisibleOffer;
					// In compact view with sort type 1 or with additional offers the rows are
					// sections, so the row index is translated into an offer index by
					// findPositionForSection.
					if (viewType == 1 && (sortType == 1 || offersManager.countAdditionalOffers() > 0)) {
						firstVisibleOffer = offersManager.getDisplayedOffers().get((Integer) offersManager.findPositionForSection(firstVisiblePosition));
					} else {
						firstVisibleOffer = offersManager.getDisplayedOffers().get(firstVisiblePosition);
					}
					// Update the header
					if (lastHeaderName == null || !lastHeaderName.equals(firstVisibleOffer.getCanonicalId())) {
						updateHeaderText(firstVisibleOffer);
					}

					// While the spacer is at the top no name is recorded, so the header text is
					// recomputed on each such callback.
					if (firstVisibleItem > 0) {
						lastHeaderName = firstVisibleOffer.getCanonicalId();
					}
				}
			}

			@Override
			public void onScrolled(int scrollYDelta, int scrollY, boolean scrollingUp) {
				// The header moves with the list; it counts as locked when its offset equals the
				// observer's scrollY, and snapHeader leaves a locked header alone.
				scrollHeaderBy(scrollYDelta);
				setHeaderLocked(headerOffset == scrollY);
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on each start, so settings changed on another screen are reapplied.
		restoreState();
	}

	private void restoreState() {
		loadPersistedSettings();
		updateSortName();
		// Any nonzero stored view type means compact layout.
		SectionableAdapter.compactLayout = (viewType != 0) ? true : false;
		setViewMode(SectionableAdapter.compactLayout, switchView);

		offersManager.setSortType(sortType);

		// Before the adapter exists this only updates the title count.
		refreshList();
	}

	/**
	 * Creates a fresh adapter only once the manager has at least one section; it is called from
	 * onGlobalLayout and after the offers and eAdvantage responses, so each call replaces the
	 * previous adapter.
	 */
	private void setupAdapter() {
		if (offersManager.getSections().size() > 0) {
			// headerView is null until the first layout pass, so focus order is set only after the
			// spacer exists.
			if (headerView != null) {
				headerView.setNextFocusDownId(R.id.sort_btn);
				headerView.setNextFocusRightId(R.id.sort_btn);
			}

			categoryHeaderLayout.setVisibility(View.VISIBLE);
			// Update header info
			updateSortInformation();
			adapter = new EofferSectionableAdapter(this, activity, clipHandler, LayoutInflater.from(activity), R.layout.eoffer_header, R.id.eoffer_header, R.id.category_list, 0, offersManager);
			if (SectionableAdapter.compactLayout) {
				AccessibilityUtils.announce(eOffersListView, GEApplication.getInstance().getResources().getString(R.string.list_swipe_mode_label_8249));
				// Compact view maps to MODE_INVISIBLE and regular view to MODE_SINGLE, the same
				// mapping setViewMode uses.
				adapter.columnCount = SectionableAdapter.MODE_INVISIBLE;
			} else {
				AccessibilityUtils.announce(eOffersListView, GEApplication.getInstance().getResources().getString(R.string.list_swipe_mode_label_regular));
				adapter.columnCount = SectionableAdapter.MODE_SINGLE;
			}

			// sectionCount must match the manager's sections; refreshList and setViewMode reset it
			// after each rebuild.
			adapter.sectionCount = offersManager.getSections().size();
			adapter.setClipped(clippedList);
			setOfferCount(offersManager.getDisplayedOfferCount());

			updateFooterVisibility();
			eOffersListView.setAdapter(adapter);
		}
	}

	/**
	 * For a count of 5 the title reads the eoffers string followed by " (5)". Needs
	 * actionBarTitle, which is set only when the activity has an action bar.
	 */
	private void setOfferCount(int count) {
		// Update title with count of eOffers
		actionBarTitle.setText(String.format("%s (%d)", GEApplication.getInstance().getResources().getString(R.string.eoffers), count));
	}

	/**
	 * With no network nothing is requested and the list keeps its current data.
	 */
	private void loadOffers() {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			if (GEApplication.hasSession()) {
				loadWithSession();
			} else {
				loadOfflineOffers();
			}
		}
	}

	/**
	 * Starts three independent requests on the thread pool; their replies can arrive in any order,
	 * so each handler works without the others.
	 */
	private void fetchAll() {
		fetchEoffers();
		loadEofferDataset();
		fetchEnrollment();
	}

	/**
	 * Kept-signed-in users get all offers, their clipped offers and enrollment, which then fetches
	 * eAdvantage data; others get all offers and eAdvantage offers directly.
	 */
	private void loadWithSession() {
		if (GEApplication.getKeepSignedIn()) {
			fetchAll();
		} else {
			fetchEoffers();
			fetchEAdvantage();
		}
	}

	private void loadOfflineOffers() {
		fetchEoffers();
		fetchEAdvantage();
	}

	private void fetchEnrollment() {
		EoffersUtility.fetchEnrollmentUpdate(activity, enrollmentHandler);
	}

	/**
	 * Passed to the adapter; the result carries the offer that was clipped or unclipped. Success
	 * sets state 2, flips the clipped flag, sets campaign 40 and adds a newly clipped offer to the
	 * activated list if absent; a rejected or failed call sets state 3. Both paths refresh the
	 * footer and the list.
	 */
	private final WebServiceHandler<ClipUnclipResponse> clipHandler = new WebServiceHandler<ClipUnclipResponse>() {
		@Override
		public void onResult(AsyncResult<ClipUnclipResponse> result) {
			final Eoffers inOffer = result.getEOffers();
			ClipUnclipResponse clipResponse = result.getResponse();
			if (clipResponse.getResults().isSuccess()) {
				// Clip succeeded -- Change status
				inOffer.setState(2);
				inOffer.setClipped(!inOffer.isClipped());
				inOffer.setCampaign(40);
				// The contains check keeps the activated list free of duplicates when the same
				// offer is clipped again.
				if (inOffer.isClipped() && !offersManager.getActivatedOffers().contains(inOffer)) {
					offersManager.getActivatedOffers().add(inOffer);
				}

				AppTagging.trackOfferEvent("eoffers:eoffers", "event.eoffer_clip", inOffer.getEofferId(), inOffer.getEofferSummary());

				refreshAll();
			} else {
				inOffer.setState(3);
				refreshAll();
			}
		}

		@Override
		public void onFailure(AsyncResult<ClipUnclipResponse> result) {
			Eoffers inOffer = result.getEOffers();
			inOffer.setState(3);
			refreshAll();
		}
	};

	private final WebServiceHandler<EofferResults> eOffersHandler = new WebServiceHandler<EofferResults>() {
		@Override
		public void onResult(AsyncResult<EofferResults> result) {
			// An empty result leaves the current offers in place; failures are ignored.
			if (!result.getResponse().getResults().isEmpty()) {
				offersManager.setAllOffers(result.getResponse().getResults());
				// Sections must be rebuilt before setupAdapter, which checks their count and sizes
				// the adapter from them.
				offersManager.buildSections();
				setupAdapter();
			}
		}

		@Override
		public void onFailure(AsyncResult<EofferResults> asyncResult) {
		}
	};

	/**
	 * Clipped offers become the manager's activated list and are also put into the shared
	 * DatasetEOffers singleton, which the clipped-offers screen reads.
	 */
	private final WebServiceHandler<EofferResults> eOffersDatasetHandler = new WebServiceHandler<EofferResults>() {
		@Override
		public void onResult(AsyncResult<EofferResults> result) {
			offersManager.setActivatedOffers(result.getResponse().getResults());
			// Update datasets for transfer
			DatasetEOffers.getInstance().setAllClippedEOffers(result.getResponse().getResults());

			// Show the footer since we've fetched clipped offers
			footerLayout.setVisibility(View.VISIBLE);
			updateClippedFooter();
		}

		// On failure the footer is still shown for kept-signed-in users, with totals from whatever
		// lists are loaded.
		@Override
		public void onFailure(AsyncResult<EofferResults> asyncResult) {
			// Show the footer anyway while the user is logged in
			if (GEApplication.getKeepSignedIn()) {
				footerLayout.setVisibility(View.VISIBLE);
				updateClippedFooter();
			}
		}
	};

	/**
	 * Drops offers whose title contains the filtered phrase in any letter case, converts the rest
	 * with EoffersUtility.appendOffers and rebuilds sections and adapter; failures are ignored.
	 */
	private final WebServiceHandler<EAdvantage> eAdvantageHandler = new WebServiceHandler<EAdvantage>() {
		@Override
		public void onResult(AsyncResult<EAdvantage> result) {
			ArrayList<Result> results = new ArrayList<Result>();
			for (Result r : result.getResponse().getOffers()) {
				if (!r.getOffer().getTitle().toLowerCase().contains("getgo locations")) {
					results.add(r);
				}
			}

			offersManager.setGetgoOffers(EoffersUtility.appendOffers(new ArrayList<Eoffers>(), results, 30));
			offersManager.buildSections();
			setupAdapter();
		}

		@Override
		public void onFailure(AsyncResult<EAdvantage> asyncResult) {
		}
	};
	/**
	 * Index into the eoffers_sorts string array; 1 changes how sections and header text are
	 * chosen.
	 */
	private int sortType;
	/**
	 * 0 for regular layout, 1 for compact, persisted as a string.
	 */
	private int viewType;
	/**
	 * The sort type last reported to tracking, so choosing the same sort again is not tracked.
	 */
	private int lastSortType;
	private String lastHeaderName;
	private FrameLayout.LayoutParams headerLayoutParams;
	private Animation slideAnimation;
	private int headerHeight;
	/**
	 * The header container's topMargin; scrolling keeps it between -headerHeight (hidden) and 0
	 * (fully shown).
	 */
	private int headerOffset;
	private boolean scrollingUp;
	private boolean isHeaderLocked = true;
	/**
	 * Filled by eAdvantageListHandler; the sizes of both lists are added to the clipped count in
	 * the footer.
	 */
	private ArrayList<Eoffers> highPriorityOffers = new ArrayList<Eoffers>();
	private ArrayList<Eoffers> regularOffers = new ArrayList<Eoffers>();


	/**
	 * Both lists are cleared before refilling, so each reply replaces the previous one;
	 * high-priority offers are added only for enrolled users, regular offers always.
	 */
	private final WebServiceHandler<EAdvantage> eAdvantageListHandler = new WebServiceHandler<EAdvantage>() {

		@Override
		public void onResult(AsyncResult<EAdvantage> result) {
			highPriorityOffers.clear();
			regularOffers.clear();
			if (GeConstants.currentlyEnrolled)
				EoffersUtility.appendFilteredOffers(highPriorityOffers, result.getResponse().getOffers(), 30);

			EoffersUtility.appendFilteredOffers(regularOffers, result.getResponse().getOffers(), 20);

			updateClippedFooter();
		}

		@Override
		public void onFailure(AsyncResult<EAdvantage> result) {

		}
	};
	private final WebServiceHandler<EnrollmentUpdate> enrollmentHandler = new WebServiceHandler<EnrollmentUpdate>() {

		@Override
		public void onResult(AsyncResult<EnrollmentUpdate> result) {
			// The enrollment result drives currentlyEnrolled. When not enrolled, eAdvantage offers are
			// loaded; when enrolled, the offer list is cleared. The user-offer list is fetched in
			// both cases.
			GeConstants.currentlyEnrolled = result.getResponse().isCurrentlyEnrolled();
			// Clearing dataLoaded stops onResume from reloading again on its next call.
			GeConstants.dataLoaded = false;
			if (!GeConstants.currentlyEnrolled) {
				fetchEAdvantage();
			} else {
				// Enrolled users lose the additional offers, and refreshList rebuilds sections
				// without them.
				offersManager.setGetgoOffers(null);
				refreshList();
			}
			fetchEAdvantageList();
		}

		@Override
		public void onFailure(AsyncResult<EnrollmentUpdate> result) {
			// A failed enrollment check is treated as not enrolled.
			GeConstants.currentlyEnrolled = false;
			fetchEAdvantage();
			fetchEAdvantageList();
		}
	};

	/**
	 * Results go to eOffersHandler; the request is authenticated only for kept-signed-in users.
	 */
	private void fetchEoffers() {
		final AsyncParams params = new AsyncParams(UrlConstants.allEOffersUrl, activity);
		params.setResponseClass(EofferResults.class);
		params.setRequestMethod(3);
		params.setRequestMethod(1);
		if (GEApplication.getKeepSignedIn()) {
			params.authenticate();
		}
		new RequestFromWebService<EofferResults>(eOffersHandler, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Only kept-signed-in users have clipped offers fetched.
	 */
	private void loadEofferDataset() {
		if (GEApplication.getKeepSignedIn()) {
			final AsyncParams params = new AsyncParams(UrlConstants.clippedEOffersUrl, activity);
			EoffersUtility.fetchClippedOffers(params, eOffersDatasetHandler);
		}
	}

	private void fetchEAdvantage() {
		EoffersUtility.fetchEAdvantage(eAdvantageHandler, activity);
	}

	/**
	 * Missing preferences give view 0 and sort 5; values that do not parse fall back to the same
	 * defaults.
	 */
	private void loadPersistedSettings() {
		try {
			viewType = Integer.parseInt(Utils.getSharedPref("EOFFER_VIEW_PERSISTENCE", "0"));
		} catch (NumberFormatException e) {
			viewType = 0;
		}

		try {
			sortType = Integer.parseInt(Utils.getSharedPref("EOFFER_SORT_PERSISTENCE", "5"));
		} catch (NumberFormatException e) {
			sortType = 5;
		}

		// Starting from the stored sort means tracking fires only for a new choice.
		lastSortType = sortType;
	}

	private void savePersistedSettings() {
		Utils.saveSharedPref("EOFFER_SORT_PERSISTENCE", "" + sortType);
		Utils.saveSharedPref("EOFFER_VIEW_PERSISTENCE", "" + viewType);
	}

	private void updateSortName() {
		// sortType must be a valid index into the eoffers_sorts array.
		sortName = GEApplication.getInstance().getResources().getStringArray(R.array.eoffers_sorts)[sortType];
	}

	private void updateSortInformation() {
		StringBuilder stringBuilder = new StringBuilder();
		// Joins category name, the sorting_order text and sort name, such as "All Categories" then
		// the separator then the sort label.
		stringBuilder.append(categoryName).append(GEApplication.getInstance().getString(R.string.sorting_order)).append(sortName);
		sortFilterInformation.setText(stringBuilder);
		sortFilterInformation.setVisibility(View.VISIBLE);
	}

	/**
	 * Reloads all the info for the screen.
	 */
	private void refreshAll() {
		// The footer is updated before the list so both reflect the same clip state.
		updateClippedFooter();
		refreshList();
	}

	/**
	 * With 3 clipped, 2 high-priority and 4 regular offers the text starts "9", then the clips
	 * label and the total price in parentheses. It also republishes the activated offers to
	 * DatasetEOffers.
	 */
	private void updateClippedFooter() {
		StringBuilder footerString = new StringBuilder();
		footerString.append(String.valueOf(offersManager.getClippedCount() + highPriorityOffers.size() + regularOffers.size()))
				.append(String.format(" %s (%s)", GEApplication.getInstance().getResources().getString(R.string.clipsText),
						Utils.formatDollarHtml(offersManager.getTotalPrice())));

		// Update datasets for transfer
		DatasetEOffers.getInstance().setAllClippedEOffers(offersManager.getActivatedOffers());

		clippedOffersFooter.setText(footerString);
	}

	private void refreshList() {
		if (adapter != null) {
			// Marks the spacer for re-measurement on the next layout pass and clears
			// lastHeaderName so the next scroll callback rewrites the header text.
			headerSizePending = true;
			offersManager.buildSections();
			adapter.sectionCount = offersManager.getSections().size();
			adapter.notifyDataSetChanged();
			updateSortInformation();
			lastHeaderName = null;

			updateFooterVisibility();
		}

		// The title count is updated even before an adapter exists.
		setOfferCount(offersManager.getDisplayedOfferCount());
	}

	/**
	 * Hides the category header when no offers are filtered in, unless sort type 1 is active
	 */
	private void updateFooterVisibility() {
		// getView is null before onCreateView returns or after the view is destroyed.
		if (getView() != null) {
			if (offersManager.countAdditionalOffers() == 0 && sortType != 1) {
				categoryHeaderLayout.setVisibility(View.GONE);
			} else {
				categoryHeaderLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Every click first posts a GEFragmentEvents on the bus, then acts by view id; unknown ids do
	 * nothing more.
	 */
	public void onClick(View v) {
		final GEFragmentEvents event = new GEFragmentEvents(1036, 0, v);
		GEApplication.getBus().post(event);
		Intent i;
		switch (v.getId()) {
			case R.id.sort_btn: {

				// Sorting and filtering are offered only when there are offers; otherwise a toast
				// explains there is no data.
				if (offersManager.getDisplayedOfferCount() > 0) {
					showSortPopup(v);
				} else {
					Utils.showToast(activity, activity.getString(R.string.no_data_available_eoffers));
				}
				break;
			}
			// The filter screen returns its choices under request code 100, handled in
			// onActivityResult.
			case R.id.offer_filter: {
				if (offersManager.getCategoryCount() > 0) {
					ArrayList<FiltersObject> filters = offersManager.getFilters();
					if (filters != null && !filters.isEmpty()) {
						i = new Intent(activity, EOffersFilterActivity.class);
						i.putParcelableArrayListExtra("eOffers_filter_objects", filters);
						startActivityForResult(i, 100);
						activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
					}
				} else {
					Utils.showToast(activity, activity.getString(R.string.no_data_available_eoffers));
				}
				break;
			}
			case R.id.view_style: {
				int titleId;
				// The tracked label depends on the mode before the toggle.
				if (SectionableAdapter.compactLayout) {
					titleId = 2131231059;
				} else {
					titleId = 2131231056;
				}
				String text = GEApplication.getInstance().getString(titleId);
				AppTagging.trackAction("eoffers", "eoffers:eoffers", text);
				if (offersManager.getDisplayedOfferCount() > 0) {
					// The new mode is saved as viewType 1 or 0 and applied to the clicked button
					// and the adapter.
					SectionableAdapter.compactLayout = !SectionableAdapter.compactLayout;
					viewType = SectionableAdapter.compactLayout ? 1 : 0;
					savePersistedSettings();
					setViewMode(SectionableAdapter.compactLayout, v);
				} else {
					Utils.showToast(activity, activity.getString(R.string.no_data_available_eoffers));
				}
				break;
			}
			// The clipped-offers screen reads the activated offers from DatasetEOffers and answers
			// under request code 400.
			case R.id.offers_footer_layout: {
				i = new Intent(activity, ClippedeOffersActivity.class);
				if (offersManager.getActivatedOffers() != null) {
					// Update datasets for transfer
					DatasetEOffers.getInstance().setAllClippedEOffers(offersManager.getActivatedOffers());
					i.putExtra("clippedOffersList", true);
					startActivityForResult(i, 400);
					activity.overridePendingTransition(R.anim.slide_up_in, R.anim.zoom_out);
				}
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ArrayList<Eoffers> result = null;
		switch (requestCode) {
			// A single selected filter named "All" gives "All Categories", any other single name
			// is used as is, and zero or several give "Multiple Categories".
			case 100: {
				if (data != null) {
					AppTagging.trackAction("eoffers", "eoffers:eoffers",
							GEApplication.getInstance().getString(R.string.filteroffers));
					ArrayList<FiltersObject> filters = data.getParcelableArrayListExtra("eOffers_filter_objects");

					offersManager.setFilters(filters);

					// Update the category name header text
					if (offersManager.getSelectedFilterNames().size() == 1) {
						if ("All".equals(offersManager.getSelectedFilterNames().get(0))) {
							categoryName = "All Categories";
						} else {
							categoryName = offersManager.getSelectedFilterNames().get(0);
						}
					} else {
						categoryName = "Multiple Categories";
					}
					refreshList();
				}
				break;
			}
			// Returns from the clipped-offers screen; result stays null unless datachanged is true
			// and a Clipped list is present, and is passed to unclipAll either way.
			case 400: {
				if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("datachanged")) {
					if (GeConstants.currentlyEnrolled) {
						offersManager.setGetgoOffers(null);
					}

					if (data.getBooleanExtra("datachanged", false) && data.hasExtra("Clipped")) {
						result = data.getParcelableArrayListExtra("Clipped");
					}
					offersManager.unclipAll(result);

					// When nothing is shown but categories exist, the filters returned by that
					// screen are applied and the category name recomputed with the same rules as
					// code 100.
					if (offersManager.getDisplayedOfferCount() == 0 && offersManager.getCategoryCount() > 0) {
						ArrayList<FiltersObject> filters = data.getParcelableArrayListExtra("eOffers_filter_objects");
						offersManager.setFilters(filters);

						if (offersManager.getSelectedFilterNames().size() == 1) {
							if ("All".equals(offersManager.getSelectedFilterNames().get(0))) {
								categoryName = "All Categories";
							} else {
								categoryName = offersManager.getSelectedFilterNames().get(0);
							}
						} else {
							categoryName = "Multiple Categories";
						}
					}
					// The activated list is reloaded from the shared dataset, which the
					// clipped-offers screen may have changed.
					offersManager.setActivatedOffers(DatasetEOffers.getInstance().getAllClippedEOffers());
					updateClippedFooter();
					refreshList();
				}
				break;
			}
			// Applies a single changed offer sent back under "eOffer"; only the footer is
			// refreshed here.
			case 300: {
				if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("datachanged")) {
					if (GeConstants.currentlyEnrolled) {
						offersManager.setGetgoOffers(null);
					}

					if (data.getBooleanExtra("datachanged", false) && data.hasExtra("eOffer")) {
						Eoffers offer = data.getParcelableExtra("eOffer");
						offersManager.updateOffer(offer, false);
					}
					updateClippedFooter();
				}
				break;
			}
			case 2006: {
				// A user without a card who signed in to clip links one next, as the clip
				// button of a signed-in user without a card does.
				if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("linkCard", false)) {
					// A successful card link returns under code 900, which reloads the offers.
					Intent linkCard = new Intent(activity, LinkCardActivity.class);
					linkCard.putExtra("linkCardDR", true);
					startActivityForResult(linkCard, 900);
				}
				break;
			}
			case 900: {
				if (resultCode == Activity.RESULT_OK) {
					loadOffers();
				}
				break;
			}
			case 2010: {
				if (resultCode == Activity.RESULT_OK) {
					// Removes the additional offers and rebuilds sections, then refreshes header
					// visibility and the list.
					offersManager.setGetgoOffers(null);
					offersManager.buildSections();
					lastHeaderName = null;

					updateFooterVisibility();
					refreshList();
				}
				break;
			}
		}
	}


	/**
	 * A new popup is built on each call and replaces the field; onStop dismisses it if still
	 * showing. Picking an option applies, persists and tracks the sort, then returns focus to the
	 * anchor.
	 */
	private void showSortPopup(final View anchor) {

		final ArrayList<EofferSort> sorts = EoffersUtility.createSortOptions(clippedList);
		final EofferSortAdapter sortAdapter = new EofferSortAdapter(sorts, activity);

		sortPopup = new ListPopupWindow(activity);

		// Set an adapter for the list view
		sortPopup.setAdapter(sortAdapter);

		sortPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sortType = sorts.get(position).getType();
				offersManager.setSortType(sortType);

				updateSortName();

				savePersistedSettings();

				sortAdapter.notifyDataSetChanged();

				sortPopup.dismiss();
				refreshList();
				// Tracking fires only when the sort actually changed and the option has a display
				// name.
				if ((lastSortType != sortType) && (!sorts.get(position).getDisplayName().equals(""))) {
					AppTagging.trackAction("eoffers", "eoffers:clipped offers", sorts.get(position).getDisplayName());
				}
				lastSortType = sortType;

				AccessibilityUtils.requestFocusDelayed(anchor);
			}
		});

		// Show the list view as dropdown
		sortPopup.setModal(true);
		sortPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupdrawable));
		sortPopup.setAnchorView(anchor);
		sortPopup.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the shared action bar styling that onCreateView replaced.
		Utils.setupActionBar(activity, R.drawable.actionbar_logo, 2130903062, R.drawable.back_arrow_bkg);
	}

	/**
	 * v must be a Button, since its label and content description are set to the mode it switches
	 * to.
	 */
	private void setViewMode(boolean compact, View v) {

		SectionableAdapter.compactLayout = compact;
		if (SectionableAdapter.compactLayout) {
			((Button) v).setText(R.string.list_view_options_label);
			((Button) v).setContentDescription(GEApplication.getInstance().getResources().getString(R.string.list_view_options_label_cont_desc));
		} else {
			((Button) v).setText(R.string.compact_view_options_label);
			((Button) v).setContentDescription(GEApplication.getInstance().getResources().getString(R.string.compact_view_options_label_cont_desc));
		}

		if (adapter != null) {
			if (SectionableAdapter.compactLayout) {
				AccessibilityUtils.announce(eOffersListView, GEApplication.getInstance().getResources().getString(R.string.list_swipe_mode_label_8249));
				adapter.columnCount = SectionableAdapter.MODE_INVISIBLE;
			} else {
				AccessibilityUtils.announce(eOffersListView, GEApplication.getInstance().getResources().getString(R.string.list_swipe_mode_label_regular));
				adapter.columnCount = SectionableAdapter.MODE_SINGLE;
			}

			// The adapter is resized and redrawn only when it already exists; otherwise
			// setupAdapter applies the mode later.
			adapter.sectionCount = offersManager.getSections().size();
			adapter.notifyDataSetChanged();
		}
	}

	private void fetchEAdvantageList() {

		if (NetworkUtils.isNetworkAvailable(activity)) {
			// The user offers URL gets the geac parameter appended; no request is made without
			// network.
			String clippedOfferUrl = UrlConstants.userOffersUrl + "geac=" + GEApplication.getInstance().getGeac();
			AsyncParams asyncParams = new AsyncParams(clippedOfferUrl, activity);
			asyncParams.setResponseClass(EAdvantage.class);
			asyncParams.setRequestMethod(3);
			asyncParams.setRequestMethod(1);
			new RequestFromWebService<EAdvantage>(eAdvantageListHandler, asyncParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	public void onGlobalLayout() {
		// Runs once per list: the spacer takes the floating header's current height and is added
		// before setupAdapter, since on older platform versions header views must be added before
		// setAdapter.
		if (headerView == null) {
			headerView = new HeaderView(activity);

			AbsListView.LayoutParams listViewParams =
					new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerLayout.getHeight());

			headerView.setLayoutParams(listViewParams);

			eOffersListView.addHeaderView(headerView);

			setupAdapter();
		}

		// Once the spacer has been laid out, its height is matched to the header's and the pending
		// flag cleared until the next refreshList.
		if (headerSizePending && headerView.getHeight() > 0) {
			headerHeight = headerLayout.getHeight();
			headerSizePending = false;

			ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();
			headerParams.height = headerHeight;
			headerView.setLayoutParams(headerParams);
		}
	}

	private void snapHeader() {
		// Snaps only an unlocked header that is not fully hidden; with height 120 and offset -50,
		// an upward scroll animates to -120, otherwise to 0.
		if (!isHeaderLocked && headerOffset <= 0 && headerOffset > -headerHeight) {
			if (scrollingUp) {
				collapseHeader();
			} else {
				expandHeader();
			}
		}
	}

	private void expandHeader() {
		animateHeader(headerOffset, 0);
	}

	private void collapseHeader() {
		animateHeader(headerOffset, -headerHeight);
	}

	/**
	 * Each frame sets topMargin to start plus distance times progress; the header from 0 to
	 * -headerHeight takes 400 ms, so moving 70 of 140 pixels takes 200 ms.
	 */
	private void animateHeader(final float startOffset, float endOffset) {
		cancelHeaderAnimation();

		final float distance = endOffset - startOffset;

		slideAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				GeLog.logDebug("Duration", "Duration" + Math.abs(interpolatedTime));

				// headerOffset follows the animation, so a later scroll or snap starts from where
				// the header is.
				headerOffset = (int) (startOffset + distance * interpolatedTime);
				headerLayoutParams.topMargin = headerOffset;
				headerContainerLayout.setLayoutParams(headerLayoutParams);
			}

			@Override
			public void initialize(int width, int height, int parentWidth, int parentHeight) {
				super.initialize(width, height, parentWidth, parentHeight);
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		// Duration scales with the distance to move, 400 ms for the full header height
		long duration = (long) ((distance / headerHeight) * 400);
		slideAnimation.setDuration(Math.abs(duration));
		headerContainerLayout.startAnimation(slideAnimation);
	}

	private void cancelHeaderAnimation() {
		if (slideAnimation != null) {
			// Clearing the animation stops it at its current frame; headerOffset keeps the last
			// applied value.
			headerContainerLayout.clearAnimation();
			slideAnimation = null;
		}
	}

	private void scrollHeaderBy(int scrollYDelta) {
		cancelHeaderAnimation();

		// Make sure the header isn't offset too far past the top or bottom
		if (scrollYDelta > 0) {
			if ((headerOffset + scrollYDelta) > 0) {
				scrollYDelta = -headerOffset;
			}
		} else if (scrollYDelta < 0) {
			// With height 100 and offset -80, a delta of -40 is cut to -20, reaching offset -100.
			if ((headerOffset + scrollYDelta) < -headerHeight) {
				scrollYDelta = -(headerHeight + headerOffset);
			}
		} else {
			// A zero delta has already cancelled any animation but leaves scrollingUp unchanged.
			return;
		}

		// A delta clamped to zero counts as not scrolling up.
		scrollingUp = scrollYDelta < 0;

		headerOffset += scrollYDelta;
		// Skips a layout request when the margin is already at the new offset.
		if (headerLayoutParams.topMargin != headerOffset) {
			headerLayoutParams.topMargin = headerOffset;
			headerContainerLayout.setLayoutParams(headerLayoutParams);
		}
	}

	private void setHeaderLocked(boolean locked) {
		if (isHeaderLocked != locked) {
			isHeaderLocked = locked;
		}
	}

	private void updateHeaderText(Eoffers offer) {
		// Campaign 30 always shows its canonical id; campaigns 40 and 10 do so only under sort
		// type 1; anything else shows the generic additional-coupons title.
		if (offer.getCampaign() == 30 || ((offer.getCampaign() == 40 || offer.getCampaign() == 10) && sortType == 1)) {
			header.setText(offer.getCanonicalId());
		} else {
			header.setText("Additional eCoupons");
		}

		if (getView() != null) {
			applyViewStyle(offer.getCampaign(), categoryHeaderLayout);
		}
	}



	/**
	 * The headerLayout parameter hides the field of the same name. Campaign 10 gets the gray
	 * style, 20 and 30 the red background style, and other values keep the current style.
	 */
	private void applyViewStyle(int headerStyle, final ViewGroup headerLayout) {

		View statusImage = headerLayout.findViewById(R.id.status_image);
		View separatorImage = headerLayout.findViewById(R.id.separator_image);
		TextView headerText = (TextView) headerLayout.findViewById(R.id.eoffer_header);

		switch (headerStyle) {
			case 10:
				headerText.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.gray_star));
				headerText.setBackgroundResource(2131492912);
				statusImage.setBackgroundResource(R.color.gray_status_btn_enable);
				separatorImage.setBackgroundResource(R.color.gray_status_btn_enable);
				break;

			case 20:
			case 30:
				headerText.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.genericgredbackground));
				headerText.setBackgroundResource(2131492954);
				statusImage.setBackgroundResource(R.color.genericgredbackground);
				separatorImage.setBackgroundResource(R.color.genericgredbackground);
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onStop.
		GEApplication.getBus().register(this);

		// Reload when the login state changed or a reload is requested
		if (pendingOfflineLoad && GEApplication.hasSession()
				|| pendingOnlineLoad && GEApplication.getKeepSignedIn()
				|| GeConstants.dataLoaded) {
			pendingOfflineLoad = false;
			// pendingOnlineLoad becomes false only when it was true and the user is now kept
			// signed in; every other combination sets it to true.
			pendingOnlineLoad = pendingOnlineLoad && GEApplication.getKeepSignedIn() ? false : true;
			loadOffers();
		}



		// The footer is shown only for kept-signed-in sessions; enrolled users who still have
		// additional offers get them removed and the list rebuilt.
		if (GEApplication.hasSession() && GEApplication.getKeepSignedIn()) {
			if (GEApplication.hasSession() && GEApplication.getKeepSignedIn()) {
				footerLayout.setVisibility(View.VISIBLE);
				if (GeConstants.currentlyEnrolled && offersManager.countAdditionalOffers() > 0) {
					offersManager.setGetgoOffers(null);
					refreshList();
				}
			}
		} else {
			footerLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Dismissing here keeps the popup from outliving the visible fragment.
		if (sortPopup != null && sortPopup.isShowing()) {
			sortPopup.dismiss();
		}
		if (GEApplication.getBus() != null) {
			GEApplication.getBus().unregister(this);
		}
	}
}
