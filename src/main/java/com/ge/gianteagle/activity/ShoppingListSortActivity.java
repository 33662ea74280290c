/*
 * Shows three fixed shopping-list filters (All, Completed and Needed), pre-checks the one whose
 * text matches the "SortType" extra, and returns the tapped one to the caller. onCreate must set
 * the content view before ButterKnife.inject so sortList exists. It then builds the option list,
 * and both the adapter rows and onItemClick use that list by position. A pick is sent back as the
 * "sortby" extra with result code 700. The home button closes the screen without setting a result.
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

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.ShoppingListSortAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen to choose which shopping list items are shown
 *
 */
@TaggingAnnotation(section = "shopping list", pageName = "shopping list:list filter")
public class ShoppingListSortActivity extends GEActivity {
    /**
     * Must stay non-private because ShoppingListSortActivity$$ViewInjector, in the same package,
     * assigns it directly during ButterKnife.inject.
     */
    ListView sortList;
    /**
     * The order of this list is the row order, and onItemClick maps a clicked position straight to
     * an entry here.
     */
    private List<FiltersObject> sortOptions;
    private ShoppingListSortAdapter adapter;
    private LayoutInflater inflater;

    @Override
    public CharSequence getScreenName() {

        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTaggedContentView(R.layout.sort_activity, getClass());

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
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
            ((TextView) view.findViewById(R.id.ab_screen_title_id)).setText(getResources().getString(R.string.sort_criteria));
        }
        ButterKnife.inject(this);
        // Setting the  options into the  list
        sortOptions = new ArrayList<FiltersObject>();

        FiltersObject allObject = new FiltersObject();
        allObject.setDescription("All");

        FiltersObject completedObject = new FiltersObject();
        completedObject.setDescription("Completed");

        FiltersObject neededObject = new FiltersObject();
        neededObject.setDescription("Needed");
        // Options to display
        sortOptions.add(allObject);
        sortOptions.add(completedObject);
        sortOptions.add(neededObject);

        // Selecting option that was selected
        for (FiltersObject pojo : sortOptions) {
            // Matching is exact and case-sensitive. If "SortType" is missing, getStringExtra gives
            // null and equals(null) is false, so no row starts checked; "completed" in lower case
            // also checks nothing.
            if (pojo.getDescription().equals(getIntent().getStringExtra("SortType")))
                pojo.setCheckedStatus(true);

        }
        adapter = new ShoppingListSortAdapter(this, R.layout.adapter_single_choice, R.id.sort_option, sortOptions);
        sortList.setAdapter(adapter);

    }

    /**
     * Marks the clicked option as selected and returns it to the caller
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every flag is cleared first so that only the tapped option ends up checked, which keeps
        // the list single choice.
        for (FiltersObject pojo : sortOptions)
            pojo.setCheckedStatus(false);
        sortOptions.get(position).setCheckedStatus(true);
        adapter.notifyDataSetChanged();

        Intent intent = new Intent();
        // The description text itself is returned; for example, tapping position 2 sends "Needed".
        intent.putExtra("sortby", sortOptions.get(position).getDescription());
        // The caller receives 700 as the result code, not RESULT_OK, so it must test for 700.
        setResult(700, intent);
        finish();
        // Called right after finish to replace the default exit animation with a fade in and slide
        // down.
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
