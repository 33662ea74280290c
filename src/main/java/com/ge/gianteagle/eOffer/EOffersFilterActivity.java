/*
 * Shows a list of filter options that arrives under the "eOffers_filter_objects" extra, lets the
 * user check them, and returns the edited list under the same key. onCreate hands the same list to
 * EOffersFilterAdapter. Row clicks, the adapter's checkbox listener and selectAllFilters therefore
 * all change the objects that applyFilters sends back. The up button and the apply button both
 * return RESULT_OK with the list.
 */
package com.ge.gianteagle.eOffer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.Utils;

import java.util.ArrayList;

@TaggingAnnotation(key = "eoffers", value = "eoffers:offer filter")
public class EOffersFilterActivity extends GEActivity {

    /**
     * Package-private so the generated view injector can assign it; it stays null until
     * ButterKnife.inject runs in onCreate.
     */
    ListView filterOptionsList;

    private EOffersFilterAdapter filterAdapter;
    private ArrayList<FiltersObject> filterObjects;

    @Override
    public CharSequence getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "Clear all" checks the "All" option and unchecks the rest, rather than leaving
            // nothing checked.
            case R.id.eOffers_footer_tv_clear_all:
                selectAllFilters();
                break;
            case R.id.eOffers_footer_btn_apply:
                applyFilters();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.DialogTheme);
        this.setTaggedContentView(R.layout.activity_eoffers_filter, getClass());
        // This has to come after setTaggedContentView, because injection looks the views up in the
        // inflated layout; filterOptionsList is set here.
        ButterKnife.inject(this);

        Utils.setupActionBarWithTitle(this, R.drawable.up_arrow, R.drawable.x_close_button, R.string.filter);
        filterObjects = getIntent().getParcelableArrayListExtra("eOffers_filter_objects");
        // The adapter receives the same list instance, so toggles made here and in the adapter act
        // on the same FiltersObject items.
        filterAdapter = new EOffersFilterAdapter(getApplicationContext(), R.layout.eoffers_filter_item_layout, R.id.filter_description_tv, filterObjects);
        filterOptionsList.setAdapter(filterAdapter);
        filterOptionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {

                final FiltersObject filterObject = filterObjects.get(position);
                // Flips the tapped option. Checking "All" also unchecks every other option through
                // selectAllFilters; checking any other option leaves "All" as it is here.
                final boolean checkedStatus = !filterObject.isCheckedStatus();
                filterObject.setCheckedStatus(checkedStatus);
                if (checkedStatus) {
                    if ("All".equals(filterObject.getDescription())) {
                        selectAllFilters();
                    }
                }
                filterOptionsList.setItemChecked(position, checkedStatus);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow applies the edits and returns them to the caller.
                applyFilters();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.slide_up_inverse, R.anim.hold);
    }

    /**
     * Checks every option described "All" and unchecks all the others, then redraws the list so
     * the rows show the new state.
     */
    private void selectAllFilters() {
        for (final FiltersObject filterObject : filterObjects) {
            if ("All".equals(filterObject.getDescription())) {
                filterObject.setCheckedStatus(true);
            } else {
                filterObject.setCheckedStatus(false);
            }
        }
        filterAdapter.notifyDataSetChanged();
    }

    // Returns the edited filters to the caller and closes the screen.
    protected void applyFilters() {
        final Intent intent = new Intent();
        intent.putParcelableArrayListExtra("eOffers_filter_objects", filterObjects);
        setResult(Activity.RESULT_OK, intent);
        finish();
        // The exit animation is set right after finish so that it applies to this screen closing.
        overridePendingTransition(R.anim.slide_up, R.anim.hold);
    }
}
