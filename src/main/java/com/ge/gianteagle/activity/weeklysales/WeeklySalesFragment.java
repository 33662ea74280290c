/*
 * Loads weekly-sale blocks for a store, either through a web request handled by webServiceHandler
 * or from data already held in DatasetWeeklySales. It keeps the visible subset in the static
 * blocks list and redraws the grid and header labels whenever that subset changes. onCreateView
 * binds the views, then picks a starting path from its arguments: a store fetch, a category or
 * all-category view, or a background PendingTasks thread that waits for data. Picker screens for
 * store, date, category and sort report back through onActivityResult by request codes 111, 222,
 * 333 and 200, and each case swaps or reorders blocks. Search terms entered in a shared pop-up
 * filter the circular's blocks by title and are kept as recent searches.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.activity.WeeklySaleSortActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.loader.WeeklySalesTask;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.Attributes;
import com.ge.gianteagle.pojos.Blocks;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.pojos.WeeklySaleDate;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.DrawableClickListener;
import com.ge.gianteagle.uicomponents.WeeklySaleSearchPopUp;
import com.ge.gianteagle.uicomponents.WeeklySalesAdapter;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shows the weekly sale items of the selected store, with filtering by date and category,
 * sorting and search.
 */

@TaggingAnnotation(key = "weekly sale", value = "weekly sale:weekly sale")
@SuppressLint("DefaultLocale")
public class WeeklySalesFragment extends GEFragment {

	/**
	 * These view fields are filled by the view injector in onCreateView and are null before that
	 * and after its reset.
	 */
	GridView weeklySaleList;
	TextView weeklySaleCount;
	TextView weeklySaleDateTxt;
	TextView mySelectedStoreTxt;
	TextView weeklySaleCategoryTxt;
	TextView weeklySaleSortByText;
	TextView weeklySaleFilterText;
	/**
	 * This list is static, so every instance of the fragment shares it. It is the list currently
	 * shown, the one the grid click handler indexes by position, and the one the sort case
	 * reorders in place; the filter paths replace it.
	 */
	public static ArrayList<Blocks> blocks = new ArrayList<Blocks>();
	FrameLayout dimLayout;
	/**
	 * A new adapter is built by showBlocks, by the date case and by onResult when none exists yet;
	 * the sort case only asks the existing one to redraw.
	 */
	private WeeklySalesAdapter adapter;
	private Bundle arguments;
	/**
	 * The pop-up is static and is replaced on each onCreateView; saveSearch and filterBySearch
	 * read and clear its edit text.
	 */
	private static WeeklySaleSearchPopUp searchPopUp;
	private String storeName = "";
	/**
	 * Key used both for getWeeklySalesByDate and for getBlocksByCategory; it is set from the first
	 * date filter in onCreateView or from the date picker's result.
	 */
	private String selectedDate;
	/**
	 * Kept so onCreateView does not start a second PendingTasks while one is still alive.
	 */
	private Thread loadThread;
	private static final String WEEKLY_SALE = "weekly sale";


	/**
	 * Rebuilt by buildFilters: the first entry carries the total block count, followed by one
	 * entry per category.
	 */
	private final ArrayList<FiltersObject> filters = new ArrayList<FiltersObject>();

	/**
	 * Each call builds a fresh adapter over the given list instead of updating the old adapter.
	 */
	private void showBlocks(ArrayList<Blocks> list) {
		adapter = new WeeklySalesAdapter(getActivity(),
				R.layout.fragment_weeklysale_item, R.id.weeklysaleFragment_productList, list, weeklySaleList);
		weeklySaleList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each distinct validDates value is taken once, and every attribute of every block is checked.
	 * The value is split on " - " into at most two parts. The label is rebuilt from the start date
	 * plus six days. The start date parses as MM/dd with no year, so "12/29 - 01/04" yields the
	 * label "12/29 - 01/04", startOn "12/29" and endsOn "01/04". The result is sorted by start
	 * date.
	 */
	private ArrayList<WeeklySaleDate> buildDates(final List<Blocks> blocks) {
		final Calendar startDate = Calendar.getInstance();
		final Calendar endDate = Calendar.getInstance();
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.getDefault());
		final Set<WeeklySaleDate> dupSetDates = new HashSet<WeeklySaleDate>();
		final ArrayList<String> uniqueDates = new ArrayList<String>();
		for (final Blocks obj : blocks) {
			for (final Attributes attrs : obj.getAttributes()) {
				if (attrs.getName().trim().equalsIgnoreCase("validDates") && !uniqueDates.contains(attrs.getValue())) {
					uniqueDates.add(attrs.getValue());
					final WeeklySaleDate filter = new WeeklySaleDate();
					final String[] dates = attrs.getValue().split(" - ", 2);
					GeLog.logDebug("date", attrs.getValue());
					try {
						// If parsing fails, the exception is logged and the label is formatted
						// from whatever the calendars already hold.
						startDate.setTime(sdf.parse(dates[0]));
						endDate.setTime(startDate.getTime());
						endDate.add(Calendar.DAY_OF_MONTH, 6);
					} catch (final ParseException e) {
						GeLog.logException(e);
					}
					filter.setDate(sdf.format(startDate.getTime()) + " - " + sdf.format(endDate.getTime()));
					filter.setStartOnDate(dates[0]);
					filter.setEndsOnDate(dates[1]);
					dupSetDates.add(filter);
					// Both calendars are cleared so the next value starts from a blank calendar.
					startDate.clear();
					endDate.clear();
				}
			}
		}
		final ArrayList<WeeklySaleDate> listSet = new ArrayList<WeeklySaleDate>();
		listSet.addAll(dupSetDates);
		Collections.sort(listSet, new DateFilterComparator());
		return listSet;
	}

	private void saveSearch() {
		final String newSearch = searchPopUp.searchEditText.getText().toString();
		if (!newSearch.equals("")) {
			// filterBySearch empties the pop-up's text box, so the term has already been read into
			// newSearch before this call.
			filterBySearch(newSearch);
			GeLog.logInfo("search criteria", "Search criteria " + newSearch);
			ArrayList<String> storedSearch = new ArrayList<String>();
			// The stored list is read only when the count is positive and the object exists;
			// otherwise the search history starts empty.
			final int listSize = UtilsDB.getObjectCount(getActivity(), "weekly_sale_saved_search_stack");
			if (listSize > 0 && UtilsDB.getObject("weekly_sale_saved_search_stack") != null) {
				storedSearch = (ArrayList<String>) UtilsDB.getObject("weekly_sale_saved_search_stack");
			}

			// Removing an earlier copy first moves a repeated term to the newest end: [a, b, c]
			// plus b gives [a, c, b].
			if (storedSearch.contains(newSearch)) {
				storedSearch.remove(newSearch);
			}
			// With up to five entries, the new search is appended. With six stored, the oldest
			// entry at index 0 is dropped and the new search is appended, so the size stays at six.
			if (storedSearch.size() <= 5) {
				storedSearch.add(newSearch);
			} else {
				storedSearch.remove(0);
				storedSearch.add(newSearch);
			}
			UtilsDB.saveObject(storedSearch, "weekly_sale_saved_search_stack");
		}
	}

	/**
	 * The store id is appended to the circular URL, and the response is parsed as WeeklySale and
	 * delivered to webServiceHandler.onResult.
	 */
	private void fetchStoreSales(String storeId) {
		AsyncParams params = new AsyncParams(UrlConstants.circularUrl + storeId, getActivity());
		params.setProgressMessage(R.string.async_weeklysale_loading);
		params.setClazz(WeeklySale.class);
		RequestFromWebService<WeeklySale> request = new RequestFromWebService<WeeklySale>(
				webServiceHandler, params);
		request.execute();
	}

	/**
	 * With no blocks the list stays empty. Categories come from a HashSet, so their order is not
	 * sorted.
	 */
	private void buildFilters() {
		filters.clear();
		if (blocks != null && !blocks.isEmpty()) {
			FiltersObject categoryFiltersObj = new FiltersObject();
			categoryFiltersObj.setDescription(getString(2131231247));
			categoryFiltersObj.setCount(blocks.size());
			filters.add(categoryFiltersObj);

			final Set<String> catList = collectCategories(blocks);

			for (final String catName : catList) {
				final FiltersObject filter = new FiltersObject();
				filter.setDescription(catName);
				filter.setCount(countCategory(blocks, catName));
				filters.add(filter);
			}
		}
	}

	/**
	 * Stores the response, resets blocks to the first date filter's list, and applies that date by
	 * calling onActivityResult with code 222 and a built intent. It then fixes the store label,
	 * rebuilds filters and posts event 1041 on the application bus.
	 */
	private final WebServiceHandler<WeeklySale> webServiceHandler = new WebServiceHandler<WeeklySale>() {

		@Override
		public void onResult(final AsyncResult<WeeklySale> result) {
			DatasetWeeklySales.setWeeklySale(result.getResponseData());
			// The previous list object is emptied in place before blocks is reassigned.
			if (blocks != null) {
				blocks.clear();
			}
			if (DatasetWeeklySales.hasWeeklySaleBlocks() && DatasetWeeklySales.getDateFilter().size() > 0) {
				blocks = (ArrayList<Blocks>) DatasetWeeklySales.getWeeklySalesByDate()
						.get(DatasetWeeklySales.getDateFilter().get(0).getDate());
				if (blocks != null && !blocks.isEmpty()) {
					final ArrayList<WeeklySaleDate> dateFilters = (ArrayList<WeeklySaleDate>) DatasetWeeklySales.getDateFilter();
					if (dateFilters != null && !dateFilters.isEmpty()) {
						weeklySaleDateTxt.setText(dateFilters.get(0).getDate());
						final Intent resultDate = new Intent();
						resultDate.putExtra("Date", weeklySaleDateTxt.getText().toString());
						// The label is split on "-" and its first and last pieces are trimmed:
						// "03/05 - 03/11" gives start "03/05" and end "03/11".
						final String[] dateSet = weeklySaleDateTxt.getText().toString().split("-");
						resultDate.putExtra("DateStartOn", dateSet[0].trim());
						resultDate.putExtra("DateEndsOn", dateSet[dateSet.length - 1].trim());
						// Going through the date case sets selectedDate and the labels, attaches
						// an adapter when there are items, and hides the progress indicator.
						onActivityResult(222, Activity.RESULT_OK, resultDate);
						weeklySaleCategoryTxt.setText(R.string.All);
						weeklySaleCount.setText(String.format("(%d)", blocks.size()));
						weeklySaleFilterText.setText(R.string.All);
					} else {
						weeklySaleCount.setText(String.format("(%d)", blocks.size()));
					}
				}
			} else {
				// Labels are reset only when blocks is non-null and empty; a null blocks leaves
				// them as they are.
				if (blocks != null && blocks.isEmpty())
					resetLabels();
			}
			// The store label comes from the saved preference, not from the store id that was
			// requested.
			storeName = Utils.getSharedPref("primary_store_guest_user", "");
			// When an adapter exists only the store label changes. Otherwise an adapter is built
			// over blocks, and the category and count labels are filled only if the list has
			// items.
			if (adapter != null) {
				mySelectedStoreTxt.setText(storeName);
			} else if (blocks != null) {
				adapter = new WeeklySalesAdapter(getActivity(),
						R.layout.fragment_weeklysale_item, R.id.weeklysaleFragment_productList, blocks, weeklySaleList);
				if (blocks.size() > 0) {
					weeklySaleCategoryTxt.setText(R.string.All);
					weeklySaleCount.setText(String.format("(%d)", blocks.size()));
				}
				mySelectedStoreTxt.setText(storeName);
			}
			buildFilters();
			GEApplication.getBus().post(new GEFragmentEvents(1041));
		}

		// A failed request changes no state or labels.
		@Override
		public void onFailure(AsyncResult<WeeklySale> result) {
		}

	};

	/**
	 * Handles clicks on the store, date, category filter and sort controls.
	 */
	public void onClick2(final View view) {
		// The bus event is posted for every click before the switch on the view id. The request
		// codes used here match the cases in onActivityResult. Sort, category and date need loaded
		// blocks and otherwise show a toast; the store picker always opens.
		GEApplication.getBus().post(new GEFragmentEvents(1036, 0, view));
		switch (view.getId()) {
			case R.id.wesaleFragment_sortby_button:
				if (DatasetWeeklySales.hasWeeklySaleBlocks()) {
					final Intent intent = new Intent(getActivity(), WeeklySaleSortActivity.class);
					intent.putExtra("sort_criteria", "sortWeeklySale");
					startActivityForResult(intent, 200);
					getActivity().overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
				} else {
					Toast.makeText(getActivity(), "Please select a different store to sort",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.wesaleFragment_FirstCategory_layout:
				if (DatasetWeeklySales.hasWeeklySaleBlocks()) {
					Intent intentFilter = new Intent(getActivity(), WeeklySaleFilterActivity.class);
					intentFilter.putExtra("categoryName", weeklySaleCategoryTxt.getText().toString());
					intentFilter.putExtra("Date", selectedDate);
					startActivityForResult(intentFilter, 333);
					getActivity().overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
				} else {
					Toast.makeText(getActivity(), "Please select a different store to filter by category",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.wesaleFragment_MystoreCategory_layout:
				startActivityForResult(new Intent(getActivity(), WeeklySaleStoreActivity.class), 111);
				getActivity().overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
				break;
			case R.id.wesaleFragment_datelayout:
				if (DatasetWeeklySales.hasWeeklySaleBlocks()) {
					Intent intentDate = new Intent(getActivity(), WeeklysaleDateActivity.class);
					intentDate.putExtra("selectedDate", weeklySaleDateTxt.getText().toString());
					startActivityForResult(intentDate, 222);
					getActivity().overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
				} else {
					Toast.makeText(getActivity(), "Please select a different store to filter by date",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Method filterBySearch keeps the weekly sale blocks whose title contains the search text.
	 * @param filter the search text
	 */
	public void filterBySearch(String filter) {
		// The search always runs over all of the circular's blocks, not over the current date or
		// category subset.
		final ArrayList<Blocks> filteredList = (ArrayList<Blocks>) DatasetWeeklySales.getWeeklySale().getCircular().getBlocks();
		final ArrayList<Blocks> temp = new ArrayList<Blocks>();
		// Both sides are lower-cased, so "APP" matches the title "Apple Juice"; an empty term
		// matches every block.
		for (int index = 0; index < filteredList.size(); index++) {
			if (filteredList.get(index).getTitle().toLowerCase().contains(filter.toLowerCase())) {
				temp.add(filteredList.get(index));
			}
		}
		GeLog.logInfo("Blocks", "Blocks" + temp.size());
		blocks = temp;
		searchPopUp.searchEditText.setText("");
		searchPopUp.dismiss();
		// The search term takes the place of the category label, and the count shows the number of
		// matches.
		weeklySaleCategoryTxt.setText(filter);
		weeklySaleCount.setText(String.format("(%d)", blocks.size()));
		showBlocks(blocks);
		AppTagging.trackWeeklySaleSearch(filter);
	}

	/**
	 * Runs off the UI thread. When no sale is loaded it waits in WeeklySalesTask.awaitThread, then
	 * hands the UI work to the activity's UI thread, but only while the fragment is still added.
	 */
	class PendingTasks implements Runnable {
		@Override
		public void run() {
			if (DatasetWeeklySales.getWeeklySale() == null)
				WeeklySalesTask.awaitThread();
			if (isAdded())
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((GEActivity) getActivity()).hideProgress();

						if (DatasetWeeklySales.hasWeeklySaleBlocks()) {
							// Blocks are taken for selectedDate. When that date has none and a
							// favourite store is set with the network up, the saved store name is
							// cleared and the favourite store's sales are fetched instead.
							blocks = (ArrayList<Blocks>) DatasetWeeklySales.getWeeklySalesByDate().get(selectedDate);
							if (blocks != null && blocks.size() > 0) {
								weeklySaleFilterText.setText(R.string.All);
								// "%s" with an int prints the same digits as "%d".
								weeklySaleCount.setText(String.format("(%s)", blocks.size()));
								showBlocks(blocks);
							}
							else if (GeConstants.geFavouriteSet && NetworkUtils.isNetworkAvailable(getActivity())) {
								Utils.saveSharedPref("primary_store_guest_user", "");
								fetchStoreSales(GeConstants.geFavouriteStoreNumber);
								storeName = GeConstants.geFavouriteStoreName;
							}

						} else {
							resetLabels();
						}
					}

				});
		}
	}

	/**
	 * Shown when there is no data: a count of zero, an empty category and NA in the sort, filter
	 * and date labels.
	 */
	private void resetLabels() {
		weeklySaleCount.setText("(" + 0 + ")");
		weeklySaleCategoryTxt.setText("");
		weeklySaleSortByText.setText(R.string.NA);
		weeklySaleFilterText.setText(R.string.NA);
		weeklySaleDateTxt.setText(R.string.NA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// Every case ignores resultCode and acts only when the result intent is non-null. Request
		// 600 from the detail screen falls to the default case.
		switch (requestCode) {
			case 200: {
				if (resultIntent != null) {
					if (blocks != null) {
						final String sortBy = resultIntent.getStringExtra("sortby");
						weeklySaleSortByText.setText(sortBy);
						
						// Implementation of Comparator using Anonymous class.
						Collections.sort(blocks, new Comparator<Blocks>() {
							// Blocks are compared by the first item's name for "Name" or by the
							// first category's label for "Category", with non-word characters
							// removed, so "Tom's" becomes "Toms". String.compareTo is
							// case-sensitive, so "Banana" (B is 66) sorts before "apple" (a is
							// 97). Any other value returns 0, and the stable sort keeps the
							// current order.
							@Override
							public int compare(final Blocks currentBlock, final Blocks previousBlock) {
								if (sortBy.equals("Name")) {
									return currentBlock.getItems().get(0).getName().replaceAll("\\W", "")
											.compareTo(previousBlock.getItems().get(0).getName().replaceAll("\\W", ""));
								} else if (sortBy.equals("Category")) {
									return currentBlock.getCategories().get(0).getLabel().replaceAll("\\W", "")
											.compareTo(previousBlock.getCategories().get(0).getLabel().replaceAll("\\W", ""));
								} else {
									return 0;
								}
							}
						});
						// The list is reordered in place, so the adapter is only told to redraw,
						// and the grid returns to the top.
						adapter.notifyDataSetChanged();
						weeklySaleList.smoothScrollToPosition(0);
					}
				}
				break;
			}
			case 111: {
				if (resultIntent != null) {
					// The store data sits in a bundle nested inside "store_bundle". A fetch
					// happens only with a store id and a network connection, but the name is saved
					// and shown either way.
					Bundle storebundle = resultIntent.getBundleExtra("store_bundle").getBundle("storeAddress");
					if (storebundle != null) {
						if (storebundle.get("storeId") != null) {
              if(NetworkUtils.isNetworkAvailable(getActivity())) {
                fetchStoreSales(storebundle.getString("storeId"));
              }
						}
						if (storebundle.getString("name") != null) {
							storeName = storebundle.getString("name");
							// Saving the store name in the shared preferences.
							Utils.saveSharedPref("primary_store_guest_user", storeName);
							mySelectedStoreTxt.setText(storeName);
						}
					}
				}
				break;
			}
			case 333: {
				if (resultIntent != null) {
					weeklySaleList.smoothScrollToPosition(0);
					// The picker returns the chosen FiltersObject, and its description selects
					// blocks for the current date.
					FiltersObject selectedFilter = resultIntent.getExtras().getParcelable("categoryList");
					if(selectedFilter != null) {
						blocks = DatasetWeeklySales.getBlocksByCategory(selectedDate, selectedFilter.getDescription());
						weeklySaleFilterText.setText(selectedFilter.getDescription());
						weeklySaleCategoryTxt.setText(selectedFilter.getDescription());
						// The new subset is unsorted, so the sort label goes back to NA.
						weeklySaleSortByText.setText(R.string.NA);
						// Only a non-empty result replaces the grid's adapter. For "All" the count
						// is the list size; for a category it is the count stored on the filter.
						if (blocks != null && !blocks.isEmpty()) {
							showBlocks(blocks);
							if (selectedFilter.getDescription().equalsIgnoreCase(getActivity().getString(R.string.All)))
								weeklySaleCount.setText(String.format("(%s)", blocks.size()));
							else
								weeklySaleCount.setText(String.format("(%s)", selectedFilter.getCount()));
						}
					}
				}
				break;
			}
			case 222: {
				if (resultIntent != null) {
					// Choosing a date resets the category and filter labels to All and the sort
					// label to NA.
					selectedDate = resultIntent.getExtras().getString("Date");
					weeklySaleDateTxt.setText(selectedDate);
					weeklySaleCategoryTxt.setText(R.string.All);
					weeklySaleFilterText.setText(R.string.All);
					weeklySaleSortByText.setText(R.string.NA);

					blocks = (ArrayList<Blocks>) DatasetWeeklySales.getWeeklySalesByDate().get(selectedDate);
					// The count is set to zero first, so a date with no blocks shows "(0)".
					weeklySaleCount.setText("(" + 0 + ")");

					if (blocks != null) {
						adapter = new WeeklySalesAdapter(getActivity(),
								R.layout.fragment_weeklysale_item, R.id.weeklysaleFragment_productList, blocks, weeklySaleList);
						// The adapter is attached only when it has items; the progress indicator
						// is hidden in either case.
						if (adapter.getCount() > 0) {
							weeklySaleList.setAdapter(adapter);
						}
						weeklySaleCount.setText(String.format("(%d)", blocks.size()));
					}
					((GEActivity) getActivity()).hideProgress();
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		arguments = getArguments();

		final ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			// The custom action bar view holds the search button. Tapping it opens the pop-up and
			// shows the dim layer at half opacity, and dismissing the pop-up hides the keyboard
			// and the dim layer again.
			final View view = inflater.inflate(R.layout.custom_title_view, null);
			actionBar.setIcon(R.drawable.ic_action_menu);
			actionBar.setCustomView(view);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.weekly_sale_bg)));

			final View search_button = view.findViewById(R.id.main_actionbar_searchbtn);
			search_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					searchPopUp.showSearch(v);
					dimLayout.setVisibility(View.VISIBLE);
					dimLayout.setAlpha(0.5f);
					searchPopUp.setOnDismissListener(new WeeklySaleSearchPopUp.OnDismissListener() {
						@Override
						public void onSearchDismissed() {
							final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									WeeklySaleSearchPopUp.searchEditText.getWindowToken(), 0);
							dimLayout.setVisibility(View.GONE);
						}
					});
				}
			});
		}

		// Tracks the weekly sale page view.
		AppTagging.trackEventDetail(WEEKLY_SALE + ":" + WEEKLY_SALE, (CharSequence) "event.view_weekly_sale");

		// A new pop-up replaces the static one on each view creation, and the listeners below are
		// set on its static fields.
		searchPopUp = new WeeklySaleSearchPopUp(getActivity());
		final View weeklySaleView = inflater.inflate(R.layout.fragment_weeklysale_items_list, null);

		// Injection has to come before any use of the view fields below.
		ButterKnife.inject(this, weeklySaleView);
		// The empty view shows whenever the grid has no adapter or the adapter has no items.
		weeklySaleList.setEmptyView(weeklySaleView.findViewById(R.id.weeklysale_list_empty));

		weeklySaleSortByText.setText(R.string.NA);
		weeklySaleFilterText.setText(R.string.NA);
		weeklySaleDateTxt.setText(R.string.NA);

		// selectedDate defaults to the first date filter; with no filters it keeps its current
		// value, which may be null.
		if (DatasetWeeklySales.getDateFilter().size() > 0)
			selectedDate = DatasetWeeklySales.getDateFilter().get(0).getDate();

		if (selectedDate != null && selectedDate.trim().length() > 0) {
			weeklySaleDateTxt.setText(selectedDate);
		}

		// A store name argument saves and shows the store and fetches it when the network is up. A
		// "category" or "categoryALL" argument shows stored data for selectedDate. Anything else
		// resets the labels.
		if (arguments != null) {
			storeName = arguments.getString("name");
			if (storeName != null && storeName.trim().length() > 0) {
				// Save the store name to the shared preferences.
				Utils.saveSharedPref("primary_store_guest_user", storeName);
				mySelectedStoreTxt.setText(storeName);
        if(NetworkUtils.isNetworkAvailable(getActivity())) {
				    fetchStoreSales(arguments.getString("storeId"));
        }
			} else if (arguments.getString("category") != null && DatasetWeeklySales.hasWeeklySaleBlocks()) {
				weeklySaleCategoryTxt.setText(arguments.getString("category"));
				blocks = DatasetWeeklySales.getBlocksByCategory(selectedDate, arguments.getString("category"));
				weeklySaleCount.setText(String.format("(%d)", blocks.size()));
				showBlocks(blocks);
				weeklySaleFilterText.setText(arguments.getString("category"));
				// The date label takes the earliest range found among the category's own blocks.
				ArrayList<WeeklySaleDate> allFilterDates = buildDates(blocks);
				if (allFilterDates != null && !allFilterDates.isEmpty()) {
					weeklySaleDateTxt.setText(allFilterDates.get(0).getDate());
				}
			} else if (arguments.getString("categoryALL") != null && DatasetWeeklySales.hasWeeklySaleBlocks()) {
				weeklySaleCategoryTxt.setText(arguments.getString("categoryALL"));
				blocks = (ArrayList<Blocks>) DatasetWeeklySales.getWeeklySalesByDate().get(selectedDate);
				weeklySaleFilterText.setText(R.string.NA);
				weeklySaleCount.setText(String.format("(%d)", blocks.size()));
				showBlocks(blocks);
			} else {
				resetLabels();
			}
		} else {
			// Without arguments, a background PendingTasks loads the data. The progress indicator
			// is shown only when no sale is loaded yet, and PendingTasks hides it.
			if (loadThread == null || !loadThread.isAlive()) {
				if (DatasetWeeklySales.getWeeklySale() == null)
					((GEActivity) getActivity()).showProgress();
				loadThread = new Thread(new PendingTasks());
				loadThread.start();
			}
		}

		// When signed out, the saved store is shown even if it is empty. When signed in,
		// GeConstants.geFavouriteStoreName is shown when no store is saved.
		final String primaryStoreGuestUser = Utils.getSharedPref("primary_store_guest_user", "");

		if (!GEApplication.getKeepSignedIn()) {
			mySelectedStoreTxt.setText(primaryStoreGuestUser);
		} else {
			if ("".equals(primaryStoreGuestUser)) {
				mySelectedStoreTxt.setText(GeConstants.geFavouriteStoreName);
			} else
				mySelectedStoreTxt.setText(primaryStoreGuestUser);
		}

		// Tapping the left drawable of the search box acts as a search button.
		WeeklySaleSearchPopUp.searchEditText.setDrawableClickListener(new DrawableClickListener() {
			@Override
			public void onDrawableClicked(final DrawablePosition target) {
				switch (target) {
					case LEFT:
						// The term is read before saveSearch clears the box, so the filterBySearch
						// call after it still gets the typed text.
						final String clickSearch = WeeklySaleSearchPopUp.searchEditText.getText().toString();
						if (!clickSearch.equals("")) {
							saveSearch();
							filterBySearch(clickSearch);
						}
						break;
					default:
						break;
				}
			}
		});

		// Choosing a recent search filters by that term without saving it again.
		WeeklySaleSearchPopUp.searchResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position,
					final long id) {
				filterBySearch(WeeklySaleSearchPopUp.recentSearches.get(position));
			}
		});

		WeeklySaleSearchPopUp.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				boolean handled = false;
				// The action id is masked with IME_MASK_ACTION. Only Done is handled, and it
				// returns true to consume the event even when the box is empty; other actions
				// return false.
				switch (actionId & EditorInfo.IME_MASK_ACTION) {
					case EditorInfo.IME_ACTION_DONE:
						handled = true;
						if (!WeeklySaleSearchPopUp.searchEditText.getText().toString().equals("")) {
							saveSearch();
						}
				}
				return handled;
			}
		});

		weeklySaleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				Intent detailIntent = new Intent(getActivity(), WeeklySaleDetailsActivity.class);
				final Gson gson = new Gson();
				String weeklySaleStr;
				// The position indexes straight into blocks, and that block is sent to the detail
				// screen as Gson JSON together with the store label.
				if (blocks != null) {
					weeklySaleStr = gson.toJson(blocks.get(position));
					detailIntent.putExtra("weeklysale", weeklySaleStr);
				}
				detailIntent.putExtra("SaleStore", mySelectedStoreTxt.getText().toString());
				startActivityForResult(detailIntent, 600);
				getActivity().overridePendingTransition(R.anim.fragment_open_enter, R.anim.fragment_open_exit);
			}
		});

		return weeklySaleView;
	}

	@Override
	public void onDestroy() {
		// The activity's action bar is set back to another icon and layout before the fragment is
		// destroyed.
		Utils.setupActionBar(getActivity(), R.drawable.ic_promo, R.layout.generic_action_label,
				R.drawable.ic_find_store);
		super.onDestroy();
	}

	/**
	 * Only each block's first category is checked, with a case-insensitive match, and null labels
	 * are skipped. Labels "Dairy", "dairy" and "Meat" give 2 for "DAIRY".
	 */
	public int countCategory(List<Blocks> block, String categoryName) {
		int count = 0;

		for (final Blocks block2 : block) {
			if (block2.getCategories().get(0).getLabel() != null
					&& block2.getCategories().get(0).getLabel().equalsIgnoreCase(categoryName)) {
				count++;
			}
		}
		return count;
	}
	/**
	 * Raw comparator that casts each argument to WeeklySaleDate, used to sort buildDates' result
	 * by start date. Since no year is parsed, "01/05" sorts before "12/29" even when it falls in
	 * the following year.
	 */
	@SuppressWarnings("rawtypes")
	class DateFilterComparator implements Comparator {

		@Override
		public int compare(final Object firstDate, final Object secondDate) {
			return compareByDate((WeeklySaleDate) firstDate, (WeeklySaleDate) secondDate);
		}

		private int compareByDate(final WeeklySaleDate fDate, final WeeklySaleDate sDate) {
			final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd", Locale.getDefault());
			int compare = 0;
			try {
				// Compares the first range's start with the second range's start. Both parse as
				// "MM/dd" without a year. Unparseable values count as equal.
				compare = sdf.parse(fDate.getStartOnDate()).compareTo(sdf.parse(sDate.getStartOnDate()));
			} catch (ParseException e) {
				GeLog.logException(e);
			}
			return compare;
		}
	}


	/**
	 * Takes the first category label of each block and skips nulls; duplicates merge only on
	 * exact, case-sensitive string equality.
	 */
	public Set<String> collectCategories(List<Blocks> blocks) {
		Set<String> catList = new HashSet<String>();
		for (Blocks block : blocks) {
			final String cat = block.getCategories().get(0).getLabel();
			if (cat != null)
				catList.add(cat);

		}
		return catList;
	}
}
