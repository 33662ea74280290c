/*
 * Lets the user pick one weekly-sale category for a given date and hands it back to the caller.
 * onCreate loads that date's category filters from DatasetWeeklySales, puts an "All" entry first,
 * shows them through FiltersAdapter and pre-checks the entry named by the "categoryName" extra.
 * onItemClick keeps a single entry checked and keeps selectedPosition, selectedFilter and
 * selectedCategoryName in step while updating the result count. The done button returns
 * selectedFilter through setResult and finishes.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.uicomponents.FiltersAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;

import java.util.ArrayList;
import java.util.List;

@TaggingAnnotation(key = "weekly sale", value = "weekly sale:sale filter")
public class WeeklySaleFilterActivity extends GEActivity implements View.OnClickListener {

	ListView subCategoryListView;
	TextView alertMsgText;
	TextView resultsTextView;
	private FiltersAdapter filtersAdapter;
	private ArrayList<FiltersObject> filters;
	private String selectedCategoryName;
	/**
	 * Becomes null only when the user unchecks the checked entry, which is the case where onClick
	 * shows a toast instead of returning a result.
	 */
	private FiltersObject selectedFilter = new FiltersObject();
	/**
	 * -1 means no entry has been checked yet; onItemClick clears a previous check only when this
	 * is 0 or more.
	 */
	private int selectedPosition = -1;

	// Shows the result count of the checked category
	private void showResultCount() {
		// If several entries are checked, the last one in list order supplies the count; with none
		// checked it stays 0 and the no-results text shows. For a count of 3, 3 goes to the plural
		// resource as both the quantity and the format argument.
		int count = 0;
		for (int i = 0; i < filters.size(); i++) {
			if (filters.get(i).isCheckedStatus()) {
				count = filters.get(i).getCount();
			}
		}
		if (count == 0) {
			resultsTextView.setText(R.string.weeklysales_no_results);
		} else {
			resultsTextView.setText(getResources().getQuantityString(R.plurals.weeklysale_plural_results, count, count));
		}

	}

	@Override
	public CharSequence getScreenName() {
		return this.getClass().getSimpleName();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_done:
			if (selectedFilter != null) {
				AppTagging.trackAction("weekly sale", "weekly sale:sale filter",
						"weekly sale:" + selectedFilter.getDescription().toLowerCase());
				Intent intent = new Intent();
				// The FiltersObject travels as an intent extra, so it has to be Serializable or
				// Parcelable; the caller receives it with result code 333.
				intent.putExtra("categoryList", selectedFilter);
				setResult(333, intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			} else {
				Toast.makeText(this, R.string.weeklysales_filter_select_category_msg, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.My_AlertDialog_Theme);
		final ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setIcon(R.drawable.ge_logo);
			if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				bar.setHomeActionContentDescription(R.string.home);
			}
			bar.setTitle(R.string.webAgent_shopping_list_category);
			bar.setHomeButtonEnabled(true);
		}

		setTaggedContentView(R.layout.activity_weeklysale_filter, getClass());
		ButterKnife.inject(this);

		alertMsgText.setVisibility(View.GONE);

		String mSelectedDate = getIntent().getStringExtra("Date");
		FiltersObject All = new FiltersObject();
		All.setDescription(GEApplication.getInstance().getResources().getString(R.string.weeklysale_deals_all));
		if (DatasetWeeklySales.hasWeeklySaleBlocks()) {
			All.setCount(((List) DatasetWeeklySales.getWeeklySalesByDate().get(mSelectedDate)).size());
			filters = (ArrayList<FiltersObject>) DatasetWeeklySales.getCategoryFilterFreqByDate().get(mSelectedDate);
			// Comparing against the first description keeps "All" from being added a second time
			// when the list already starts with it.
			if (!filters.get(0).getDescription().equals(GEApplication.getInstance().getResources().getString(R.string.weeklysale_deals_all))) {
				filters.add(0, All);
			}
		}

		if (getIntent().hasExtra("categoryName")) {
			selectedCategoryName = getIntent().getExtras().getString("categoryName");

		}

		if (filters != null && !filters.isEmpty()) {
			filtersAdapter = new FiltersAdapter(this, R.layout.weekly_sale_filter_item, R.id.category_item_name, filters);

			if (filtersAdapter.getCount() > 0)
				subCategoryListView.setAdapter(filtersAdapter);
			else {
				alertMsgText.setVisibility(View.VISIBLE);
				alertMsgText.setText(GeConstants.noDataMessage);
			}
			// At this point only entries that already carry a checked status count, so this
			// usually shows no results; the pre-check loop below calls it again.
			showResultCount();
		} else {
			alertMsgText.setVisibility(View.VISIBLE);
			alertMsgText.setText(GeConstants.noDataMessage);
		}

		// The category name must equal a description exactly, with case mattering; if several
		// match, the last one becomes the selection.
		if (selectedCategoryName != null && filters != null) {
			for (int i = 0; i < filters.size(); i++) {
				if (selectedCategoryName.equals(filters.get(i).getDescription())) {
					filters.get(i).setCheckedStatus(true);
					selectedPosition = i;
					selectedFilter = filters.get(i);

				}
			}
			if (!filters.isEmpty()) {
				showResultCount();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.category_sublist:

			// Tapping the checked entry unchecks it and clears the selection, leaving nothing to
			// return; tapping any other entry moves the single check to it.
			if (filters.get(position).isCheckedStatus()) {
				filters.get(position).setCheckedStatus(false);
				subCategoryListView.setItemChecked(position, false);
				selectedCategoryName = null;
				selectedFilter = null;

				resultsTextView.setText(R.string.weeklysales_no_results);
			} else {

				GeLog.logDebug("pos", selectedPosition + "");
				if (selectedPosition >= 0) {
					// The previous check is cleared both in the ListView and in checkedStatus, so
					// the two stay in agreement.
					subCategoryListView.setItemChecked(selectedPosition, false);
					filters.get(selectedPosition).setCheckedStatus(false);
				}
				subCategoryListView.setItemChecked(position, true);
				filters.get(position).setCheckedStatus(true);

				// The count is read from the row's ViewHolder text rather than from filters, so it
				// matches what the row displays; text that is not numeric would make parseInt
				// throw NumberFormatException.
				int count = Integer.parseInt(((FiltersAdapter.ViewHolder) view.getTag()).filterCount);

				if (count == 0) {
					resultsTextView.setText(R.string.weeklysales_no_results);
				} else {
					resultsTextView.setText(getResources().getQuantityString(R.plurals.weeklysale_plural_results, count, count));
				}

				selectedPosition = position;
				selectedFilter = filters.get(position);
				selectedCategoryName = selectedFilter.getDescription();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		// Returns true for every item, so no menu selection reaches the superclass.
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

}
