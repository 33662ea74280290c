/*
 * Store list screen built on GEStoreSearchResultsHandler: onCreateView loads results from the
 * StoreSearchFragment tagged "content" and shows displayedStores through a GEStoresListAdapter. A
 * click on the filter bar opens the filter screen. updateList pushes whatever list the base class
 * currently shows into the adapter.
 */
package com.ge.gianteagle.activity.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

/**
 * 
 * GEStoresListFragment populates and manages layout for store list screen
 * 
 */
public class GEStoresListFragment extends GEStoreSearchResultsHandler implements View.OnClickListener {


	ListView storeListView;
	
	private GEStoresListAdapter adapter;

	public GEStoresListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.store_list_screen, container,
				false);
		
		ButterKnife.inject(this, view);
		

		StoreSearchFragment fragment = null;
		// The instanceof check also covers a missing "content" fragment, in which case nothing
		// loads and no adapter is set.
		if(getActivity().getFragmentManager().findFragmentByTag("content") instanceof StoreSearchFragment){
			fragment = (StoreSearchFragment) getActivity().getFragmentManager().findFragmentByTag("content");

		}

		if(fragment != null){
			loadResults(fragment.getGeResults());
		}
		
		if (displayedStores != null) {
			adapter = new GEStoresListAdapter(this.getActivity(), displayedStores);
			storeListView.setAdapter(adapter);
		}
		
		TextView textView = (TextView) view.findViewById(R.id.empty);
		// The empty text shows whenever the list has no adapter or no rows, including an empty
		// filter result.
		storeListView.setEmptyView(textView);

		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		// A null list means nothing was loaded, so the bar stays; only a loaded but empty list
		// hides it.
		if(searchResults!= null && searchResults.isEmpty()) {
			hideFilterBar();
		}
			
		// Restores the label when the view is rebuilt with a filter already active.
		if(filtered){
			updateFilterLabel();
		}
		updateList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void updateList(){
		if(displayedStores != null){
			// Hands the adapter the current list object, then notifies so the rows are rebuilt.
			adapter.setStores(displayedStores);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.filter_bar:
				openFilter();
				break;
			default:
				break;
		}
	}


}
