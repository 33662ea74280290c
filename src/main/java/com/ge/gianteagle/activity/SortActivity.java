/*
 * Offers a sort-order picker whose options depend on the "sort_criteria" extra: five for e-offers,
 * one for recipes and two for the weekly sale. The chosen option's text goes back to the caller as
 * the "sortby" extra with result code 200. Back and the home item close the screen with a fade and
 * slide and set no result. onCreate reads the extra, injects sortList, sets up the action bar and
 * builds the option list, which onItemClick uses by position.
 */
package com.ge.gianteagle.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.uicomponents.SortAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;

import java.util.ArrayList;

/**
 * <code>SortActivity</code> is used to select the sorting order criteria
 */

public class SortActivity extends GEActivity {
    ListView sortList;
    private LayoutInflater inflater;
    private SortAdapter adapter;
    private ArrayList<FiltersObject> sortOptions;
    /**
     * Read from the extras in onCreate and compared with equals, so callers must pass
     * "sort_criteria"; it is never given a default.
     */
    private String sortCriteria;


    @Override
    public CharSequence getScreenName() {

        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // Back finishes without a result and replaces the default exit animation.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTaggedContentView(R.layout.sort_activity, getClass());
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            sortCriteria = bundle.getString("sort_criteria");

        // Injection here still follows setTaggedContentView, which is all findRequiredView needs.
        ButterKnife.inject(this);
        ActionBar actionBar = getActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            View view = inflater.inflate(R.layout.action_bar_sub_screen_title, null);
            actionBar.setIcon(R.drawable.ab_icon_back);
            // Accessibility
            if (AccessibilityUtils.isAccessibilityEnabled()
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                actionBar.setHomeActionContentDescription(R.string.talkback_back_button_label);
            }
            // Setting title
            actionBar.setCustomView(view);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.background_blue)));
            ((TextView) view.findViewById(R.id.ab_screen_title_id)).setText(R.string.sort_results);
        }
        // Setting the  options into the  list
        sortOptions = new ArrayList<FiltersObject>();

        FiltersObject newestObject = new FiltersObject();
        newestObject.setDescription(getString(R.string.newest));

        FiltersObject popularObject = new FiltersObject();
        popularObject.setDescription(getString(R.string.popular));

        FiltersObject nameAObject = new FiltersObject();
        nameAObject.setDescription(getString(R.string.name_a_z));

        FiltersObject nameZObject = new FiltersObject();
        nameZObject.setDescription(getString(R.string.name_z_a));

        FiltersObject nameA1Object = new FiltersObject();
        nameA1Object.setDescription(getString(R.string.name_a_1));


        // Matching is exact. Any other value, such as "sortDeals", leaves the list empty.
        if (sortCriteria.equals("sortEOffers")) {

            // Options to display
            sortOptions.add(newestObject);
            sortOptions.add(popularObject);
            sortOptions.add(nameAObject);
            sortOptions.add(nameZObject);
            sortOptions.add(nameA1Object);
        } else if (sortCriteria.equals("sortRecipes")) {
            sortOptions.add(newestObject);
        } else if (sortCriteria.equals("sortWeeklySale")) {
            // The weekly sale reuses the newest and name A–Z entries and tags them with talkback
            // price strings. Their descriptions stay as set above, so the caller still receives
            // those texts.
            newestObject.setTag(GEApplication.getInstance().getResources().getString(R.string.talkback_price_low2hight));
            nameAObject.setTag(GEApplication.getInstance().getResources().getString(R.string.talkback_price_hight2low));
            sortOptions.add(newestObject);
            sortOptions.add(nameAObject);
        }


        adapter = new SortAdapter(this, R.layout.adapter_single_choice,
                R.id.sort_option, sortOptions);
        sortList.setAdapter(adapter);

    }

    /**
     * Returns the clicked sort option to the caller
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The superclass handler receives the clicked view, but a null parent and -1 for both
        // position and id.
        super.onItemClick(null, view, -1, -1);
        Intent intent = new Intent();
        // The position maps straight into sortOptions. For example, tapping position 1 in the
        // weekly sale list returns the name A–Z description.
        intent.putExtra("sortby", sortOptions.get(position).getDescription());
        // The caller receives 200 as the result code, not RESULT_OK.
        setResult(200, intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.slide_down_out);
                break;
            default:
                break;

        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;

    }

}
