/*
 * Full-screen picker that lists store filter options and hands the chosen one back to its caller
 * as an activity result. The first entry of the "filterNames" extra becomes the preselected option
 * in GEStoresFilterAdapter. A tap in the adapter calls returnFilter, which sets RESULT_OK with a
 * "filterName" extra and finishes. The close button finishes without setting a result.
 */
package com.ge.gianteagle.activity.stores;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;

import java.util.ArrayList;

/**
 * 
 * GEStoresFilterActivity to display store filter options to customer
 * 
 */
@TaggingAnnotation(key="stores",value="stores:search filter")
public class GEStoresFilterActivity extends GEActivity {

	ListView filterOptionsList;
	private GEStoresFilterAdapter adapter;

	@Override
	public CharSequence getScreenName() {
		return this.getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setting the content view, because the platform
		// rejects window features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setTaggedContentView(R.layout.store_filter_screen, getClass());
		ButterKnife.inject(this);

		final ArrayList<String> filters = getIntent().getStringArrayListExtra("filterNames");
		// A missing or empty extra means no option starts checked.
		if(filters == null || filters.isEmpty()){
			adapter = new GEStoresFilterAdapter(this, null);
		}
		else{
			adapter = new GEStoresFilterAdapter(this, filters.get(0));
		}

		// Looked up by id after injection, so the adapter is set on the list with this id.
		filterOptionsList = (ListView) findViewById(R.id.get_go_filter_options_lv);
		filterOptionsList.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
	}
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_go_filter_close_button:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Called by the adapter on each tap; filter is null when the user unchecked the current
	 * option, which the caller reads as clearing the filter.
	 */
	public void returnFilter(String filter){
		final Intent intent = new Intent();
		intent.putExtra("filterName", filter);
		setResult(RESULT_OK, intent);
		finish();
		// Called after finish so this exit slide replaces the default closing animation.
		overridePendingTransition(R.anim.none, R.anim.slide_to_right);
		
		// Tag the search filter result
		AppTagging.trackLinkClick("stores", "stores:search filter", GEApplication.getInstance().getString(R.string.ga_search_filter_results));

	}
}
