/*
 * Base fragment that holds a store search result list next to the subset shown on screen, and lets
 * a single filter narrow that subset. loadResults seeds this state from a StoreSearchResults
 * object. openFilter launches GEStoresFilterActivity with request code 1, and its answer returns
 * through onActivityResult into applyFilter. applyFilter recomputes displayedStores through
 * GEStoresFilterManager, then refreshes the label, the subclass list via updateList and the
 * StoreSearchFragment tagged "content". searchResults must be loaded before openFilter or
 * applyFilter runs.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEFragment;
import com.ge.gianteagle.activity.weeklysales.WeeklySalesFragment;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.ArrayList;
import java.util.List;

public abstract class GEStoreSearchResultsHandler extends GEFragment {

	/**
	 * Name of the one active filter, or null when none; sent to the filter screen as the
	 * preselected option and shown in the label.
	 */
	protected String filterName;
	/**
	 * Full, unfiltered results; applyFilter always filters from this list, so picking a new filter
	 * never narrows an already filtered subset.
	 */
	protected List<LocationAndDistance> searchResults;
	/**
	 * What the list actually shows: either the same list object as searchResults or the filtered
	 * list returned by GEStoresFilterManager.
	 */
	protected List<LocationAndDistance> displayedStores;
	/**
	 * True when displayedStores is a filtered subset; decides whether the label is shown and which
	 * refresh path updateContentFragment takes.
	 */
	protected boolean filtered;
	
	protected void openFilter(){
		// With no results there is nothing to filter, so a toast is shown instead of the filter
		// screen.
		if(searchResults.isEmpty()){
			Utils.showToast((Context) getActivity(), getActivity().getString(R.string.search_no_stores));
		}
		else{
			final Intent intent = new Intent(getActivity(), GEStoresFilterActivity.class);
			// The filter screen reads an ArrayList under "filterNames" and preselects its first
			// entry, so the current name is wrapped in a one-element list.
			ArrayList<String> filter = new ArrayList<String>();
			filter.add(filterName);
			intent.putExtra("filterNames", filter);
			// Request code 1 is what onActivityResult checks to recognise the filter screen's
			// answer.
			startActivityForResult(intent, 1);
			AppTagging.trackLinkClick("stores", "stores:store search", GEApplication.getInstance().getString(R.string.ga_search_filter));
		}
	}
	
	
	@Override
	 public void onActivityResult (int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);

		// A result carrying a storeId is turned into a WeeklySalesFragment, with storeId and name
		// as its arguments, and posted on the application bus with the event code as given.
		if(requestCode == 1400 && intent != null && intent.getExtras().getString("storeId") != null){
			Bundle args = new Bundle();
			args.putString("storeId", intent.getExtras().getString("storeId"));
			args.putString("name", intent.getExtras().getString("name"));
			
			WeeklySalesFragment fragment = new WeeklySalesFragment();
			fragment.setArguments(args);
			GEApplication.getBus().post(new GEFragmentEvents(1030, fragment));
			
		}
		else if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			filterName = intent.getStringExtra("filterName");
			applyFilter();
		}
	}


	/**
	 * Sets state only and refreshes no views; callers build or update the list from
	 * displayedStores afterwards.
	 */
	protected void loadResults(StoreSearchResults results) {
		searchResults = results.getResults();
		// The filtered state is taken from results.isFiltered(). When it is set, the first entry of
		// getFilters() becomes the active filter.
		filtered = results.isFiltered();
		
		if(filtered){
			displayedStores = results.getFilteredResults();
			filterName = results.getFilters().get(0);
		}
		else{
			displayedStores = searchResults;
		}
	}
	
	
	/**
	 * Rebuilds the shown list from searchResults, then refreshes the label, the subclass list and
	 * the content fragment, all of which read the new filtered flag and list.
	 */
	private void applyFilter(){
		if(filterName == null){
			filtered = false;
			displayedStores = searchResults;
		}
		else{
			filtered = true;
			displayedStores = GEStoresFilterManager.filterStores(filterName, searchResults);			
		}
		updateFilterLabel();
		updateList();
		updateContentFragment();	
	}
	
	protected void hideFilterBar(){
		LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.filter_bar);
		
		if(layout != null){
			layout.setVisibility(View.GONE);
		}
	}
	
	protected void updateFilterLabel(){
		// The base text gets a " : " suffix only when a filter name is shown after it.
		String label = getResources().getString(R.string.filters_filtered_by);
		
		TextView filter = (TextView) getActivity().findViewById(R.id.filtered_by);
		if(filtered){
			label = label + " : ";
			filter.setVisibility(TextView.VISIBLE);
			filter.setText(filterName);
		}
		else{
			filter.setVisibility(TextView.GONE);
		}
		
		TextView physical = (TextView) getActivity().findViewById(R.id.physical_df);
		physical.setText(label);
	}

	protected abstract void updateList();
	
	protected void updateContentFragment(){
		// Expects a StoreSearchFragment tagged "content"; it receives the filter name with the
		// filtered stores, or re-shows its full results when no filter is active.
		StoreSearchFragment fragment = (StoreSearchFragment) getActivity().getFragmentManager().findFragmentByTag("content");
		
		if(filtered){
			List<String> filters = new ArrayList<String>();
			filters.add(filterName);
			fragment.updateStoresWithNames(filters, displayedStores);
		}
		else{
			fragment.refreshResults();
		}
	}


}
