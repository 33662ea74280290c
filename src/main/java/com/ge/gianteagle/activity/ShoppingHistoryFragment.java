/*
 * Shows the user's past purchases as a list and opens one purchase's details when it is tapped.
 * onCreateView binds the views and starts the history request when online and signed in. It then
 * attaches an adapter built on historyItems, and onSuccess appends the received entries to that
 * same list before refreshing the adapter. Tapping a row serializes the chosen ShoppingHistory to
 * JSON under the "ShoppingHistory" extra, which ShoppingHistoryItemsActivity reads in onCreate.
 * The action bar is restyled when the view is created and set back on destroy.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.ShoppingHistory;
import com.ge.gianteagle.pojos.ShoppingHistoryDetails;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.ShoppingHistoryAdapter;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.webservices.GenericResponseHandler;
import com.ge.gianteagle.webservices.SecuredRequestAsyncTask;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@TaggingAnnotation(pageName = ShoppingHistoryFragment.TAG_API_NAME, section = ShoppingHistoryFragment.TAG_SECTION_NAME)
public class ShoppingHistoryFragment extends GEFragment implements GenericResponseHandler {
	protected static final String TAG_API_NAME = "shopping history:shopping history";
	protected static final String TAG_SECTION_NAME = "shopping history";

	ListView historyListView;

	private ShoppingHistoryAdapter historyAdapter;
	/**
	 * Replaced with a fresh list in onCreateView before the adapter is built. The adapter and
	 * onSuccess must share that instance for appended entries to show.
	 */
	private List<ShoppingHistory> historyItems = new ArrayList<ShoppingHistory>();

	public void openHistoryDetails(AdapterView<?> parent, View view, int position, long id) {
		Intent detailsIntent = new Intent(getActivity(), ShoppingHistoryItemsActivity.class);
		// position indexes historyItems directly, so the adapter's rows must be in the same order
		// as this list.
		ShoppingHistory selection = historyItems.get(position);
		Gson gson = new Gson();
		String selectedItem = gson.toJson(selection);
		detailsIntent.putExtra("ShoppingHistory", selectedItem);
		startActivity(detailsIntent);
	}
	
	@Override
	public void onSuccess(Object receiveitem, String feature) {
		GeLog.logInfo("Shopping History Received", "successFromShoppingHistory");

		// Responses for other features, or with a null payload, are ignored. Entries are appended,
		// not replaced.
		if(feature.equalsIgnoreCase("successFromShoppingHistory") && receiveitem != null) {
			ShoppingHistoryDetails allDetails = (ShoppingHistoryDetails) receiveitem;
			historyItems.addAll(allDetails.getShoppingHistoryList());
			GeLog.logInfo("Shopping History Received inside if", "Success" + allDetails.getShoppingHistoryList().size());
			historyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(String message, int feature) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.shopping_history_fragment, container, false);

		ButterKnife.inject(this, rootView);

		Utils.setupActionBar(getActivity(), R.drawable.shopping_history_background, R.layout.top_bar_scan_id, R.drawable.shopping_list_nav_top_bar_bg);

		historyItems = new ArrayList<ShoppingHistory>();

		try {
			// When offline, nothing is requested and no message is shown, so the user sees the
			// empty-history hint view.
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				if (GEApplication.getKeepSignedIn()) {
					new SecuredRequestAsyncTask(this, getActivity(),
							109).execute();
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.invalid_history_access), Toast.LENGTH_SHORT).show();
				}

			}

			// The cast holds because historyItems was just set to an ArrayList above.
			historyAdapter = new ShoppingHistoryAdapter(getActivity(), R.layout.shopping_history_list_row, (ArrayList<ShoppingHistory>) historyItems);
			historyListView.setAdapter(historyAdapter);
			historyListView.setEmptyView(rootView.findViewById(R.id.no_shopping_history_hint_view));
			
			AppTagging.trackEventDetail(TAG_API_NAME, "event.view_history");
			
		} catch (Exception e) {
			// Any exception during setup is only logged; the inflated view is still returned.
			GeLog.logError("Exception", e.getMessage());
		}

		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Restores the action bar background and top bar layout that onCreateView changed.
		Utils.setupActionBar(getActivity(), R.drawable.top_bar_background, R.layout.top_bar_scan_only, R.drawable.scan_id_title_background);
	}
}
