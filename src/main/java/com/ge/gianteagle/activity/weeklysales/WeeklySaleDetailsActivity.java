/*
 * Shows one weekly-sale item. onCreate sets the layout, binds views through ButterKnife, rebuilds
 * a Blocks object from the JSON in the "weeklysale" extra, and fills the name, price, varieties,
 * sale story, disclaimer and validity views from it, hiding optional views that have no data. When
 * the add-to-list button is tapped, the same Blocks object is turned back into JSON for
 * AddShoppingListActivity, or a sign-in prompt appears if the user is not kept signed in. Home and
 * back both leave with a left-slide transition.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.AddShoppingListActivity;
import com.ge.gianteagle.activity.GEActivity;
import com.ge.gianteagle.pojos.Attributes;
import com.ge.gianteagle.pojos.Blocks;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@TaggingAnnotation(key = "weekly sale", value = "weekly sale:sale item details")
public class WeeklySaleDetailsActivity extends GEActivity {

	private Blocks blocks;
	private ArrayList<Attributes> attributes;
	TextView productNameText;
	TextView priceText;
	TextView detailsText;
	TextView varietiesText;
	TextView instantlyText;
	TextView validityText;
	TextView storeText;
	RelativeLayout addToListButton;

	// Formats two MM/dd/yyyy dates as "MMM dd - MMM dd, yyyy"
	private String formatDateRange(String startDateString, String endDateString) {
		// New formatters are made on each call, which keeps the non-thread-safe SimpleDateFormat
		// out of shared state; month names follow the device locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
		SimpleDateFormat df = new SimpleDateFormat("MMM dd", Locale.getDefault());

		Date startDate = null;
		Date endDate = null;
		try {
			startDate = dateFormat.parse(startDateString);
			endDate = dateFormat.parse(endDateString);
		} catch (ParseException e) {
			GeLog.logException(e);
		}
		SimpleDateFormat df2 = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
		String startDateTime = df.format(startDate);

		return startDateTime + " - " + df2.format(endDate);
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setHomeButtonEnabled(true);
			actionBar.setIcon(R.drawable.ge_logo_home);
			// setHomeActionContentDescription exists only from API 18 (JELLY_BEAN_MR2), so the
			// version check keeps older devices from calling a missing method.
			if (AccessibilityUtils.isAccessibilityEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				actionBar.setHomeActionContentDescription(R.string.home);
			}
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_layout));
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
		// super runs first so the activity finishes, then the left slide replaces the default exit
		// animation.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_to_listbtn:
			// Adding to a list needs a kept-signed-in session; without one, the user only sees the
			// sign-in prompt and no activity is started.
			if (GEApplication.getKeepSignedIn()) {
				Intent intent = new Intent(WeeklySaleDetailsActivity.this, AddShoppingListActivity.class);
				intent.putExtra("RequestFrom", 117);
				// weeklysale: pass this bean object into json convertor.
				String itemDetails = new Gson().toJson(blocks);
				intent.putExtra("weeklysale", itemDetails);
				startActivity(intent);
			} else {
				UtilsDialog.showSignInPrompt(WeeklySaleDetailsActivity.this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.inject, because inject looks the views up in
		// it; every setText call below depends on that binding.
		setTaggedContentView(R.layout.activity_weeklysale_details, getClass());
		ButterKnife.inject(this);

		setupActionBar();
		if (getIntent().hasExtra("weeklysale")) {
			Gson gson = new Gson();
			String saleJson = getIntent().getExtras().getString("weeklysale");
			blocks = gson.fromJson(saleJson, Blocks.class);
		}
		if (getIntent().hasExtra("SaleStore")) {
			storeText.setText(getIntent().getStringExtra("SaleStore"));
		}

		if (blocks != null) {
			if (blocks.getAttributes() != null) {
				attributes = (ArrayList<Attributes>) blocks.getAttributes();
				if (attributes != null) {
					for (int i = 0; i < attributes.size(); i++) {
						// Names are matched case-insensitively, and if a name repeats, the later
						// attribute's value wins because setText is simply called again.
						if (attributes.get(i).getName().equalsIgnoreCase("p_name")) {
							productNameText.setText(attributes.get(i).getValue());
						}
						if (attributes.get(i).getName().equalsIgnoreCase("p_price")) {
							priceText.setText(attributes.get(i).getValue());
						}
						if (attributes.get(i).getName().equalsIgnoreCase("p_extraDescription")) {
							varietiesText.setText(attributes.get(i).getValue());
						}

					}
				}
			}
			// Optional texts use GONE rather than being left blank, so the layout closes the gap;
			// both null and the empty string count as missing.
			if (blocks.getSaleStory() != null && !blocks.getSaleStory().equals("")) {
				instantlyText.setText(blocks.getSaleStory());
			} else {
				instantlyText.setVisibility(View.GONE);
			}
			if (blocks.getDisclaimer() != null && !blocks.getDisclaimer().equals("")) {
				String htmlString = blocks.getDisclaimer();

				SpannableString str = new SpannableString(htmlString);
				// The span runs from 0 to the full length, so the whole disclaimer is italic; the
				// text is set as plain characters, with no HTML parsing.
				str.setSpan(new StyleSpan(Typeface.ITALIC), 0, str.length(), 0);
				detailsText.setText(str);
			} else {
				detailsText.setVisibility(View.GONE);
			}
			if ((blocks.getDuration() != null) && (blocks.getDuration().getStartsOn() != null) && (blocks.getDuration().getEndsOn() != null) && ((!blocks.getDuration().getStartsOn().isEmpty()) && (!blocks.getDuration().getEndsOn().isEmpty()))) {

				// formatDateRange parses its inputs as MM/dd/yyyy, so jsonDateToString's output
				// must be in that form.
				validityText.setText(String.format("Valid %s", formatDateRange(DateUtility.jsonDateToString(blocks.getDuration().getStartsOn()), DateUtility.jsonDateToString(blocks.getDuration().getEndsOn()))));
				// For screen readers each hyphen becomes "to", so the range reads as "Valid from X
				// to Y", while the visible text keeps the dash.
				validityText.setContentDescription(String.format("Valid from %s", formatDateRange(DateUtility.jsonDateToString(blocks.getDuration().getStartsOn()), DateUtility.jsonDateToString(blocks.getDuration().getEndsOn())).replace("-", "to")));
			} else {
				validityText.setVisibility(View.GONE);
			}

		}
		AppTagging.trackEvent("weekly sale:sale item details", (CharSequence) "event.product_view");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.offer_details_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// finish alone would use the default animation; overriding right after finish matches
			// the transition used by onBackPressed.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;

		case R.id.menu_share:
			Utils.shareApp(WeeklySaleDetailsActivity.this);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
