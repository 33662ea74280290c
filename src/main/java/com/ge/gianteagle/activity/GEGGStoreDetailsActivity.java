/*
 * Builds the store details screen from intent extras. The perks discounts either come from the
 * DatasetPerks cache or are fetched once in onCreate, and showStoreDetails then fills the header,
 * hours, holidays, a fuel price table and a feature table. The discount fields written by onCreate
 * or by the perks handler feed the discounted-price column, so drawing has to follow them. Taps on
 * the injected rows reach onClick, which opens a call dialog or a maps route. Back and home both
 * finish with result 1400 and a Switch extra.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.tagging.TaggingAnnotation;
import com.ge.gianteagle.utils.CustomTextView;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.TrackCurrentLocation;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDialog;
import com.ge.gianteagle.utils.UtilsStore;
import com.ge.gianteagle.utils.ValidationUtils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;
import com.ge.webservices.pojo.AsyncResult;

import java.util.ArrayList;

/**
 * Shows one store from the "storeAddress" bundle inside the "storeDetails" intent extra. When
 * online, signed in and card-linked, the perks discounts are fetched first and the details are
 * drawn after they arrive.
 */
@TaggingAnnotation(key = "stores", value = "stores:store details")
public class GEGGStoreDetailsActivity extends GEActivity implements
		View.OnClickListener
{
	/**
	 * Bound by the generated injector in onCreate; favoriteImage is a TextView whose visibility
	 * marks the favourite store.
	 */
	TextView storeNameTv;
	TextView favoriteImage;
	TextView lineOneTv;
	TextView storeCityTv;
	TextView storeStateTv;
	TextView storePinTv;
	TextView managerNameTv;

	TextView callStoreTextView;
	RelativeLayout getDirectionsRl;
	RelativeLayout callStoreRl;
	/**
	 * Condition line; its text depends on the card link and the perk match.
	 */
	CustomTextView tvCondition;

	/**
	 * Preferred fuel read from shared preferences; showStoreDetails replaces it with the store's
	 * first fuel when the store does not sell it.
	 */
	private String selectedFuel;
	/**
	 * Phone number from the last drawn bundle; it is null until then, and onClick reports a null
	 * number as invalid.
	 */
	private String storePhoneNumber;
	/**
	 * Set in onStop and never cleared, so store-view tracking fires only on draws that happen
	 * before the first stop.
	 */
	private boolean isStopped;
	/**
	 * Both coordinates stay 0.0 unless the bundle carries both of them.
	 */
	private double storeLatitude;
	private double storeLongitude;
	/**
	 * Both discounts start at 0 and are filled either by the perks response or from the cache;
	 * while drawing, negative values are clamped to 0.
	 */
	private float fuelPerksDiscount;
	private float defaultDiscount;

	private boolean firstLoad = true;

	/* Web service handler that stores the perks discounts and then shows the store details. */
	private final WebServiceHandler<Perks> perksHandler = new WebServiceHandler<Perks>()
	{

		@Override
		public void onResult(AsyncResult<Perks> result)
		{
			// Only a response with data updates the discounts and draws. Each result whose id
			// matches exactly sets one discount, on the field and on the shared DatasetPerks, and
			// any other id is ignored.
			if (result.getResponseData() != null)
			{
				Perks perks = result.getResponseData();
				for (int i = 0; i < perks.getResults().size(); i++)
				{
					if (perks.getResults().get(i).getId()
							.equals("DefaultGGDiscount"))
					{
						defaultDiscount = perks.getResults().get(i).getValue();
						DatasetPerks.getInstance().setGgDiscount(
								defaultDiscount);
					}
					else if (perks.getResults().get(i).getId()
							.equals("FuelPerks"))
					{
						fuelPerksDiscount = perks.getResults().get(i)
								.getValue();
						DatasetPerks.getInstance().setPerksBalance(
								fuelPerksDiscount);
					}
				}
				// Drawing happens after the loop, so the fuel table uses the newly received
				// discounts.
				showStoreDetailsFromIntent();
			}
		}

		@Override
		public void onFailure(AsyncResult<Perks> result)
		{
			UtilsDialog.showMessage(
					GEGGStoreDetailsActivity.this,
					GEGGStoreDetailsActivity.this.getResources().getString(
							R.string.error_perks_details_not_found));
			// The details are still drawn, using whatever discounts the fields already hold.
			showStoreDetailsFromIntent();
		}
	};

	/**
	 * Fills every section from the storeAddress bundle; a null bundle or a missing storeAddress
	 * leaves the screen unchanged.
	 */
	private void showStoreDetails(Bundle bundle)
	{
		if (bundle != null)
		{
			Bundle storeAddressBundle = bundle.getBundle("storeAddress");
			if (storeAddressBundle != null)
			{
				// The perks wording and its match description appear only when the card is linked
				// and there is a perk match.
				if (GEApplication.isCardLinked() && Utils.hasPerkMatch())
				{
					tvCondition.setText(R.string.your_perks_atgiianteagle);
					tvCondition.setContentDescription(GEApplication
							.getInstance().getResources()
							.getString(R.string.match));
				}
				else
				{
					tvCondition.setText(R.string.fuel_up_at_gianteagle);
				}
				String storeId = storeAddressBundle
						.getString("storeId");
				if (!isStopped)
				{
					AppTagging.trackStoreView(
							"event.store_view", storeId);
				}
				// The marker shows only when a favourite is set and its number equals this
				// storeId, ignoring case; a null storeId never matches.
				if (GeConstants.ggFavouriteSet
						&& GeConstants.ggFavouriteStoreNumber
								.equalsIgnoreCase(storeId))
				{
					favoriteImage.setVisibility(View.VISIBLE);
				}
				else
				{
					favoriteImage.setVisibility(View.GONE);
				}
				String storeName = storeAddressBundle.getString("name");
				// Appends a small superscript registered mark after the store name.
				storeNameTv.setText(Html.fromHtml(storeName + "<sup><small>&reg;</small></sup>"));
				lineOneTv.setText(storeAddressBundle.getString("lineOne"));
				// The trailing comma and spaces join the three parts as "City, ST zip".
				storeCityTv.setText(String.format("%s, ", storeAddressBundle.getString("city")));
				storeStateTv.setText(String.format("%s ", storeAddressBundle.getString("stateAbbreviation")));
				storePinTv.setText(storeAddressBundle.getString("zip"));

				// Coordinates are parsed only when both are present, so a lone latitude or
				// longitude leaves both at 0.0; text that is not a number makes parseDouble throw.
				if (storeAddressBundle.getString("latitude") != null
						&& storeAddressBundle.getString("longitude") != null)
				{
					storeLatitude = Double.parseDouble(storeAddressBundle.getString("latitude"));
					storeLongitude = Double.parseDouble(storeAddressBundle.getString("longitude"));
				}
				UtilsStore.bindStoreHours(this, storeAddressBundle,
						"storeHours", (ViewGroup) findViewById(R.id.rl_hours_table));

				// A missing or empty manager name hides the whole manager row.
				if (UtilsStore.hasNonEmptyString(storeAddressBundle,
						"managerName"))
				{
					managerNameTv.setText(storeAddressBundle
							.getString("managerName"));
				}
				else
				{
					findViewById(R.id.rl_manager_name).setVisibility(View.GONE);
				}

				storePhoneNumber = storeAddressBundle
						.getString("storePhoneNumber");
				callStoreTextView.setText(storePhoneNumber);

				UtilsStore.bindHolidays(this, storeAddressBundle,
						"holidayHours", (ViewGroup) findViewById(R.id.ll_holiday_hours));

				// The call row's description embeds the phone number, which may be null at this
				// point.
				callStoreRl.setContentDescription(String.format(GEApplication.getInstance().getString(R.string.cd_call_store_location), storePhoneNumber));

				/** Fuel Info **/
				ArrayList<String> fuelDescriptionList = storeAddressBundle
						.getStringArrayList("fuelDescription");

				ArrayList<String> fuelPriceList = storeAddressBundle
						.getStringArrayList("fuelPrice");

				// The fuel header hides when either list is missing or empty, but the table below
				// is still cleared.
				if (fuelPriceList == null
						|| fuelDescriptionList == null
						|| fuelPriceList.size() == 0
						|| fuelDescriptionList.size() == 0)
				{
					findViewById(R.id.rl_fuel_headr).setVisibility(View.GONE);
				}

				TableLayout tableLayout = (TableLayout) findViewById(R.id.fuel_table);
				if (tableLayout.getChildCount() > 0)
				{
					tableLayout.removeAllViews();
				}
				if (fuelDescriptionList != null)
				{
					boolean fuel = false;
					for (int i = 0; i < fuelDescriptionList.size(); i++)
					{
						if (selectedFuel
								.equalsIgnoreCase(fuelDescriptionList.get(i)))
							fuel = true;
					}
					// Fall back to the first fuel type when the preferred one is not sold here
					if (!fuel && !fuelDescriptionList.isEmpty())
						selectedFuel = fuelDescriptionList.get(0);

					// One row is built per fuel description, and prices are read at the same
					// index, so the two lists must line up.
					for (int i = 0; i < fuelDescriptionList.size(); i++)
					{

						TableRow fuelChild = null;
						LayoutInflater vi = getLayoutInflater();
						View convertView = vi.inflate(
								R.layout.ge_store_details_fuel_row, null);

						fuelChild = (TableRow) convertView
								.findViewById(R.id.fuel_child);
						TextView fuelConditionTv = (TextView) convertView
								.findViewById(R.id.fuel_condition);
						fuelConditionTv.setText(fuelDescriptionList.get(i));

						TextView fuelPriceTv = (TextView) convertView
								.findViewById(R.id.fuel_price);
						ImageView store_match_plus_iv = (ImageView) convertView
								.findViewById(R.id.store_match);

						float fuelPrice = 0;
						// A null, blank or negative price shows as 0; e.g. "-1" and "" both give
						// 0.
						if (fuelPriceList != null
								&& fuelPriceList.get(i) != null
								&& !fuelPriceList.get(i).equals("")
								&& !(Float.parseFloat(fuelPriceList.get(i)) < 0))
						{
							fuelPrice = Float.parseFloat(fuelPriceList.get(i));
						}

						fuelPriceTv.setText(Utils.formatPriceWithAsterisk(fuelPrice, false));
						fuelPriceTv.setContentDescription(String.format("%s actual price",
								fuelPriceTv.getText().toString()));

						if (fuelPerksDiscount < 0)
						{
							fuelPerksDiscount = 0;
						}
						if (defaultDiscount < 0)
						{
							defaultDiscount = 0;
						}
						// Discounted price: fuel price minus the applicable discount, never below zero
						float v;

						// A nonzero fuel perks discount replaces the default discount instead of
						// adding to it; e.g. price 3.49 with perks 0.20 gives 3.29, and with perks
						// 0 and default 0.10 it gives 3.39.
						if (fuelPerksDiscount == 0)
						{
							v = (1000.0F * fuelPrice - defaultDiscount * 1000.0F) / 1000.0F;
						}
						else
						{
							v = (1000.0F * fuelPrice - fuelPerksDiscount * 1000.0F) / 1000.0F;
						}
						// A discount larger than the price yields 0, e.g. 0.10 minus 0.20 shows 0.
						float asterisk = v < 0 ? 0 : v;
						TextView pricing = (TextView) convertView.findViewById(R.id.my_price);
						// Kerosene rows show N/A instead of a discounted price.
						if (fuelDescriptionList.get(i).equalsIgnoreCase("kerosene"))
						{
							pricing.setText("N/A");
						}
						else
						{
							pricing.setText(Utils.formatPriceWithAsterisk(asterisk, true));
							pricing.setContentDescription(String.format("%s discounted price", pricing.getText().toString()));
						}
						// Signed-out users see neither the discounted price nor the pump icon.
						if (!GEApplication.getKeepSignedIn())
						{
							pricing.setVisibility(View.GONE);
							store_match_plus_iv.setVisibility(View.GONE);

						}
						else
						{
							pricing.setVisibility(View.VISIBLE);

							// Only the selected fuel's row shows the pump icon, drawn checked or
							// unchecked depending on the perk match.
							if (selectedFuel
									.equalsIgnoreCase(fuelDescriptionList.get(i)))
							{
								if (Utils.hasPerkMatch())
								{

									store_match_plus_iv
											.setImageResource(R.drawable.pump_no_border);
									store_match_plus_iv
											.setContentDescription(GEApplication
													.getInstance()
													.getResources()
													.getString(
															R.string.perks_match));
								}
								else
								{
									store_match_plus_iv
											.setImageResource(R.drawable.pump_unchecked);
									store_match_plus_iv
											.setContentDescription(GEApplication
													.getInstance()
													.getResources()
													.getString(
															R.string.no_match));
								}
								store_match_plus_iv.setVisibility(View.VISIBLE);
							}
							else
							{
								store_match_plus_iv.setVisibility(View.GONE);
							}
						}
						fuelChild.removeView(fuelChild);
						// Rows are appended to the fuel table in list order.
						tableLayout.addView(fuelChild);
					}
				}
				/** Store Features **/
				ArrayList<String> pharmacyFeatures = storeAddressBundle
						.getStringArrayList("featureList");
				// Each feature gets one row; a missing or empty list hides the features header
				// instead.
				if (pharmacyFeatures != null && pharmacyFeatures.size() > 0)
				{

					TableLayout tableLayout1 = (TableLayout) findViewById(R.id.lv_pharmacy);
					if (tableLayout1.getChildCount() > 0)
					{
						tableLayout1.removeAllViews();
					}
					for (final String features : pharmacyFeatures)
					{
						final LayoutInflater vi = getLayoutInflater();
						View convertView = vi.inflate(
								R.layout.ge_featurelist_item, null);
						final TableRow featureChild = (TableRow) convertView
								.findViewById(R.id.rl_feature);
						TextView featureName = (TextView) convertView
								.findViewById(R.id.tv_feature);
						featureName.setText(features);
						// Feature rows are shown without their check mark.
						convertView.findViewById(R.id.checkmark_feature).setVisibility(View.GONE);
						((ViewGroup) featureChild.getParent())
								.removeView(featureChild);
						// The row is first detached from its inflated parent, because a view that
						// already has a parent can't be added to the table.
						tableLayout1.addView(featureChild, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
					}
				}
				else
				{
					findViewById(R.id.rl_pharmacy_features_header)
							.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Draws only when the storeDetails extra exists; without it nothing is filled in.
	 */
	private void showStoreDetailsFromIntent()
	{

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("storeDetails");
		if (bundle != null)
			showStoreDetails(bundle);
	}

	@Override
	public CharSequence getScreenName()
	{
		// Returns the simple class name, GEGGStoreDetailsActivity.
		return getClass().getSimpleName();
	}

	/**
	 * Sets result code 1400 with the Switch extra before finishing, the same result the home
	 * button gives.
	 */
	@Override
	public void onBackPressed()
	{
		Intent intent = new Intent();
		intent.putExtra("Switch", "Switch");
		setResult(1400, intent);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			// A null number shows an error message instead of the call dialog.
			case R.id.rl_call_store:
				if (storePhoneNumber != null)
				{
					UtilsDialog.showCallDialog(this, storePhoneNumber, null, null, false);
				}
				else
				{
					UtilsDialog.showMessage(this, GEApplication.getInstance()
							.getString(R.string.invalid_phone_no));
				}
				// The view is tagged after it is handled, so the super onClick call below receives
				// it already tagged.
				v.setTag(GEApplication.getInstance().getResources().getString(R.string.link_phone_tag));
				break;
			case R.id.rl_get_directions:
				// The route runs from the location read after updateLocation to the store
				// coordinates, which are 0.0 if the bundle lacked them.
				if (ValidationUtils.isGpsEnabled())
				{
					TrackCurrentLocation currentLocation = TrackCurrentLocation
							.getInstance();
					currentLocation.updateLocation();

					double currentLatitude = currentLocation.getLatitude();
					double currentLongitude = currentLocation.getLongitude();

					Intent intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("http://maps.google.com/maps?saddr="
									+ currentLatitude + "," + currentLongitude
									+ "&daddr=" + storeLatitude + ","
									+ storeLongitude));
					startActivity(intent);
				}
				else
				{
					UtilsDialog
							.showLocationSettingsDialog(
									this,
									R.string.gps_dialog);
				}
				v.setTag(GEApplication.getInstance().getResources().getString(R.string.link_map_address_tag));
				break;
		}
		// Every click, whether matched above or not, also reaches the superclass handler.
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_GG);
		// The content view is set before inject, so the injector can find the views by id.
		setTaggedContentView(R.layout.ge_store_details, getClass());
		ButterKnife.inject(this);
		Utils.setupActionBarWithTitle(this,
				R.drawable.back_arrow, R.drawable.barcode, R.string.store_details);

		// Kerosene is never kept as the preference: it is rewritten to Unleaded and saved back.
		selectedFuel = Utils.getSharedPref("fuel_preference", "");
		if (selectedFuel.equalsIgnoreCase("kerosene"))
		{
			selectedFuel = "Unleaded";
			Utils.saveSharedPref("fuel_preference", selectedFuel);
		}

		// With perksLoaded, discounts come from the DatasetPerks cache and onResume draws
		// the details. Otherwise they are drawn here or after the request.
		if (!GEApplication.perksLoaded)
		{
			// Without network, sign-in or a linked card, the details are drawn at once with both discounts
			// at their initial 0.
			if (NetworkUtils.isNetworkAvailable(this) && GEApplication.getKeepSignedIn()
					&& GEApplication.isCardLinked())
			{
				// Builds an authenticated perks request and runs it on the thread-pool executor;
				// perksHandler stores the result and then draws the details.
				AsyncParams perksParams = new AsyncParams(
						UrlConstants.perksUrl, this);
				perksParams.setClazz(Perks.class);
				perksParams.setMethod(1);
				perksParams.setServiceType(3);
				perksParams.authenticate();
				new RequestFromWebService<Perks>(perksHandler, perksParams,
						true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				showStoreDetailsFromIntent();
			}
		}
		else
		{
			// The cached discounts are read here, and drawing waits for onResume.
			fuelPerksDiscount = DatasetPerks.getInstance()
					.getPerksBalance();
			defaultDiscount = DatasetPerks.getInstance().getGgDiscount();
		}
		GeLog.logInfo("fuelPerks", "fuelPerks" + fuelPerksDiscount);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.slider_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Home matches the back button: result 1400 with the Switch extra, then finish.
			case android.R.id.home:
				Intent intent = new Intent();
				intent.putExtra("Switch", "Switch");
				setResult(1400, intent);
				finish();
				break;
			// Guests go to sign-in with the guest extra. Signed-in users with a loyalty card open
			// the card screen, and all other signed-in users, including a null current user, go to
			// card linking.
			case R.id.scan:
				if (GEApplication.getKeepSignedIn())
				{
					User user = GEApplication.getCurrentUser();
					if (user != null)
					{
						if (user.getProfile().hasLoyaltyCard())
						{
							Intent IntentAdvantage = new Intent(
									GEGGStoreDetailsActivity.this,
									AdvantageCardActivity.class);
							startActivity(IntentAdvantage);
						}
						else
						{
							Intent IntentLinkcard = new Intent(
									GEGGStoreDetailsActivity.this,
									LinkCardActivity.class);
							startActivity(IntentLinkcard);
						}
					}
					else
					{
						Intent IntentLinkcard = new Intent(
								GEGGStoreDetailsActivity.this,
								LinkCardActivity.class);
						startActivity(IntentLinkcard);
					}
				}
				else
				{
					Intent signInIntent = new Intent(
							GEGGStoreDetailsActivity.this,
							SignInActivity.class);
					signInIntent.putExtra("GUESTUSERADVANTAGECARD",
							"GUEST USER");
					startActivity(signInIntent);
				}
				break;
			default:

				break;
		}
		// Every item, handled or not, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// With perks loaded the details are redrawn on every resume. The table clears in
		// showStoreDetails prevent duplicate rows.
		if (GEApplication.perksLoaded)
		{
			showStoreDetailsFromIntent();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// From here on, redraws from onResume skip the store-view tracking call.
		isStopped = true;
	}
}
