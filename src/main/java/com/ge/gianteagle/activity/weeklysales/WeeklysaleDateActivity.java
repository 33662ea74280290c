/*
 * Shows the available weekly sale dates as a list and returns the one the user picks. onCreate
 * loads the dates from DatasetWeeklySales.getDateFilter and passes the adapter the date from the
 * selectedDate extra. When the list is empty it shows the no-data message instead. onItemClick
 * moves the checked row and records its date in the adapter, and the done view's onClick sends
 * that date back with result code 222.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.Blocks;
import com.ge.gianteagle.pojos.WeeklySaleDate;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.WeeklySaleDatesAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TaggingAnnotation(key = "weekly sale", value = "weekly sale:sale dates")
public class WeeklysaleDateActivity extends GEActivity {

    /**
     * Package-private, like alertText and separatorImage, so the view injector can assign it.
     */
    ListView dateListView;

    private WeeklySaleDatesAdapter dateAdapter;

    TextView alertText;

    ImageView separatorImage;

    /**
     * Replaced in onCreate by the dataset's list; onItemClick indexes it by row position, so it
     * must line up with the adapter's rows.
     */
    private List<WeeklySaleDate> saleDates = new ArrayList<WeeklySaleDate>();

    @Override
    public CharSequence getScreenName() {
        return this.getClass()
                .getSimpleName();
    }

    /**
     * Plays the slide animation after the default back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(
                R.anim.slide_in_left,
                R.anim.slide_out_left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The selection lives in the adapter; a null or blank date shows a toast and keeps the
            // screen open.
            case R.id.tv_done:
                final Intent intent = new Intent();
                if (dateAdapter.getSelectedDate() != null
                        && dateAdapter
                        .getSelectedDate()
                        .trim()
                        .length() > 0) {
                    intent.putExtra("Date", dateAdapter.getSelectedDate());
                    setResult(222, intent);
                    finish();
                    this.overridePendingTransition(
                            R.anim.slide_in_left,
                            R.anim.slide_out_left);
                    // The tracked action label comes from the view's tag, and a view with no tag
                    // is not tracked.
                    if (view.getTag() != null)
                        AppTagging.trackAction(
                                "weekly sale",
                                "weekly sale:sale dates",
                                (String) view.getTag());
                } else {
                    Toast.makeText(
                            this,
                            R.string.txt_select_date,
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;

        }

    }

    /**
     * Stays -1 until the first tap, then holds the last tapped row so the next tap can uncheck it.
     */
    private int selectedPosition = -1;

    Map<String, List<Blocks>> blocksByDate = new HashMap<String, List<Blocks>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.GETheme);
        this.setTaggedContentView(
                R.layout.weeklysale_date_availability, this.getClass());

        ButterKnife.inject(this);
        // Hidden until the date list turns out to be empty.
        alertText.setVisibility(View.GONE);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setIcon(R.drawable.main_header_selector);
            if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                actionBar.setHomeActionContentDescription(R.string.back);
            }
            actionBar.setTitle(R.string.edit_weekly_sale_activity_title);
            actionBar.setHomeButtonEnabled(true);
        }

        // Populating list data to display in weekly sales dates screen
        Intent i = getIntent();
        // Null when the caller sent no date; it is passed to the adapter as it is.
        String selectedDate = i.getStringExtra("selectedDate");
        saleDates = DatasetWeeklySales
                .getDateFilter();

        dateAdapter = new WeeklySaleDatesAdapter(
                WeeklysaleDateActivity.this,
                R.layout.date_selection_row_layout, saleDates,
                selectedDate);
        // With no dates the list gets no adapter, and the alert text replaces it. The separator is
        // made INVISIBLE, so it keeps its space in the layout.
        if (dateAdapter.getCount() > 0) {
            dateListView.setAdapter(dateAdapter);
        } else {
            alertText.setVisibility(View.VISIBLE);
            separatorImage.setVisibility(View.INVISIBLE);
            alertText.setText(GeConstants
                    .noDataMessage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home icon acts like back, and every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The first tap only checks the row, and later taps uncheck the previous row first. For
     * example, tapping row 2 and then row 4 checks 2, then unchecks 2 and checks 4, and the
     * adapter's date becomes that of saleDates entry 4. A null saleDates makes every tap a no-op.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        if (saleDates != null) {
            if (selectedPosition == -1) {
                dateListView.setItemChecked(position, true);
                dateAdapter.setSelectedDate(saleDates.get(
                        position).getDate());
            } else {
                if (selectedPosition >= 0) {
                    dateListView.setItemChecked(
                            selectedPosition, false);
                    dateListView.setItemChecked(position, true);
                    dateAdapter.setSelectedDate(saleDates.get(
                            position).getDate());
                }
            }
            selectedPosition = position;

        }
    }

}
