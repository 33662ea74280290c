/*
 * Lets the user choose store names to filter by, through a GetGoStoresFilterAdapter seeded from
 * the filterNames extra. Applying returns the adapter's selected names with RESULT_OK, which
 * GetGoStoreSearchResultsHandler.onActivityResult reads. Closing or going back finishes without
 * returning names, so the caller keeps its current filter.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Activity;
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

@TaggingAnnotation(key="stores", value="stores:search filter")
public class GetGoStoresFilterActivity extends GEActivity {

    /** The filter options lv. */
    ListView filterOptionsList;

    /** The adapter. */
    private GetGoStoresFilterAdapter filter_adapter;

    /**
     * Returns the currently selected options to the previous activity.
     */
    public void applyFilter(){
        Intent filtersIntent = new Intent();
        // getSelectedNames never returns null, so the caller always gets a list; an empty one
        // means no filter.
        filtersIntent.putStringArrayListExtra("filterNames", filter_adapter.getSelectedNames());
        setResult(Activity.RESULT_OK, filtersIntent);
        GetGoStoresFilterActivity.this.finish();
        // The transition is set right after finish, which is when Android applies the exit
        // animation.
        overridePendingTransition(2130968582,
                2130968586);

        AppTagging.trackClick("stores",
                "stores:search filter",
                GEApplication.getInstance().getString(
                        2131231503));
    }

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_go_filter_select_all:
                // This control clears every checkbox; applying afterwards returns an empty list,
                // which the caller treats as no filter.
                filter_adapter.clearSelections();
                break;
            case R.id.apply_filter:
                applyFilter();
                break;
            case R.id.get_go_filter_close_button:
                // Finishing without setResult gives the caller RESULT_CANCELED, so its filter is
                // unchanged.
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this comes before
        // super.onCreate and setTaggedContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setTaggedContentView(2130903102, getClass());
        // Bind using butterknife
        ButterKnife.inject(this);

        // Previously chosen names, if passed, pre-check the matching options; otherwise the
        // adapter starts with an empty selection.
        if(getIntent().getStringArrayListExtra("filterNames") != null){
            filter_adapter = new GetGoStoresFilterAdapter(GetGoStoresFilterActivity.this, getIntent().getStringArrayListExtra("filterNames"));
        }else{
            filter_adapter = new GetGoStoresFilterAdapter(GetGoStoresFilterActivity.this, null);
        }

        filterOptionsList = (ListView)findViewById(R.id.get_go_filter_options_lv);
        filterOptionsList.setAdapter(filter_adapter);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(2130968585,
                2130968586);
    }

}
