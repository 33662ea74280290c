/*
 * Gives store markers a custom info window and opens a store details screen when that window is
 * tapped. The owner registers each marker id with addStore and empties the maps with clearStores.
 * getInfoWindow looks up the stored MarkerOptions and Location by the marker id and fills one
 * balloon view, which is reused for every marker. useGetGoDetails chooses between GetGo fuel
 * prices with GetGo details and a view without those extras that opens full store details.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEGGStoreDetailsActivity;
import com.ge.gianteagle.activity.GEMyStoreDetailsActivity;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsStore;
import com.ge.gianteagle.webapi.storesearch.FuelPrice;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;

public class MapStoreInfoWindow extends FrameLayout implements GoogleMap.InfoWindowAdapter, GoogleMap.OnInfoWindowClickListener {
	/**
	 * Both maps are keyed by Marker id and always filled and cleared together.
	 */
	private HashMap<String, MarkerOptions> markerOptionsByKey = new HashMap<String, MarkerOptions>();
	private HashMap<String, Location> locationsByKey = new HashMap<String, Location>();
	private Activity activity;
	private View balloonView;
	private LinearLayout balloonLayout;
	private boolean useGetGoDetails;

	public MapStoreInfoWindow(Activity activity, boolean useGetGoDetails) {
		super(activity);
		this.activity = activity;
		this.useGetGoDetails = useGetGoDetails;
		setBalloonLayout(R.layout.info_window_map);
	}
	
	/**
	 * The gap is the fuel price minus the perks balance, worked in thousandths and floored at 0.
	 * For a price of 3.199 and a balance of 0.5, (3199 - 500) / 1000 = 2.699.
	 * Utils.isDistanceGreaterThanMile picks which ring icon and spoken label are shown.
	 */
	private void showDistance(float localPrice) {
		float localDistance = DatasetPerks.getInstance().getPerksBalance() * 1000f;
		float receivedDistance = localPrice*1000f;
		float delta = (receivedDistance - localDistance) / 1000f;
		if (delta < 0f) delta = 0f;
		
		TextView distanceTextView = (TextView) balloonView.findViewById(R.id.itemFuelDistance);
		distanceTextView.setVisibility(View.VISIBLE);
		distanceTextView.setText(Utils.formatPriceWithAsterisk(delta, false));

		ImageView distanceIcon = (ImageView) balloonView.findViewById(R.id.itemDistanceIcon);
		if (Utils.isDistanceGreaterThanMile()) {
			distanceIcon.setImageResource(R.drawable.ic_getgo_greather_than_ring);
			distanceIcon.setContentDescription(GEApplication.getInstance().getResources().getString(R.string.mileGreater));
		} else {
			distanceIcon.setImageResource(R.drawable.ic_getgo_less_than_ring);
			distanceIcon.setContentDescription(GEApplication.getInstance().getResources().getString(R.string.mileLess));
		}
		distanceIcon.setVisibility(View.VISIBLE);
	}

	private void hideExtras() {
		LinearLayout deptsAndPharmacyLayout = (LinearLayout) balloonView.findViewById(R.id.deptsAndPharmacyLayout);
		deptsAndPharmacyLayout.setVisibility(View.GONE);

		View storeDetailsExtrasView = balloonView.findViewById(R.id.storeDetailsExtrasView);
		storeDetailsExtrasView.setVisibility(View.GONE);
	}

	private void hideDistance() {
		TextView distanceTextView = (TextView) balloonView.findViewById(R.id.itemFuelDistance);
		distanceTextView.setVisibility(View.GONE);
		ImageView distanceIcon = (ImageView) balloonView.findViewById(R.id.itemDistanceIcon);
		distanceIcon.setVisibility(View.GONE);
	}

	/**
	 * The marker has to be registered with addStore first. The snippet is split at its first
	 * comma: "1 Main St,Springfield, PA 15000" becomes "1 Main St" and "Springfield, PA 15000".
	 */
	private void populateWindow(Marker marker) {
		TextView titleTextView = (TextView) balloonView.findViewById(R.id.fuel_station_name);
		TextView line1TextView = (TextView) balloonView.findViewById(R.id.fuel_station_address_line_1);
		TextView line2TextView = (TextView) balloonView.findViewById(R.id.fuel_station_address_line_2);

		MarkerOptions markerOptions = markerOptionsByKey.get(marker.getId());
		titleTextView.setText(markerOptions.getTitle());
		int index = markerOptions.getSnippet().indexOf(",");
		line1TextView.setText(markerOptions.getSnippet().substring(0, index));
		line2TextView.setText(markerOptions.getSnippet().substring(index + 1));
		if (useGetGoDetails) {
			showFuelPrice(marker);
		} else {
			hideExtras();
		}
	}

	private void showFuelPrice(Marker marker) {
		TextView priceTextView = (TextView) balloonView.findViewById(R.id.itemFuelPrice);
		TextView descriptionTextView = (TextView) balloonView.findViewById(R.id.itemFuelDescription);

		Location location = locationsByKey.get(marker.getId());
		List<FuelPrice> fuelPrices = location.getDetails().getFuelInfo().getFuelPrices();

		boolean matchingFuelEntry = false;
		float localPrice = 0f;
		if (fuelPrices != null) {
			// The first entry whose type matches GeConstants.selectedFuel wins. A null price
			// list shows the fuel type as not available.
			for (FuelPrice fuelPrice : fuelPrices) {
				if (fuelPrice.getDescription() != null && fuelPrice.getDescription().equals(GeConstants.selectedFuel)) {
					localPrice = (float) fuelPrice.getPrice().getValue();
					matchingFuelEntry = true;
					break;
				}
			}
		}

		// Without a match, or with a null price list, the price and gap are hidden and the fuel
		// name is marked not available.
		if (matchingFuelEntry) {
			priceTextView.setText(Utils.formatPriceWithAsterisk(localPrice, true));
			priceTextView.setVisibility(View.VISIBLE);
			descriptionTextView.setText(GeConstants.selectedFuel);
			if (GEApplication.hasFuelPerks()) {
				showDistance(localPrice);
			} else {
				hideDistance();
			}
		} else {
			priceTextView.setVisibility(View.GONE);
			hideDistance();
			descriptionTextView.setText(GeConstants.selectedFuel + " " + activity.getString(R.string.notAvailableShort));
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		populateWindow(marker);
		return balloonView;
	}

	public void clearStores() {
		markerOptionsByKey.clear();
		locationsByKey.clear();
	}

	public void addStore(String markerKey, MarkerOptions markerOptions, Location location) {
		markerOptionsByKey.put(markerKey, markerOptions);
		locationsByKey.put(markerKey, location);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Location location = locationsByKey.get(marker.getId());
		if (location != null) {
			Bundle storeBundle;
			Intent intent = new Intent();
			if (useGetGoDetails) {
				intent.setClass(activity, GEGGStoreDetailsActivity.class);
				storeBundle = UtilsStore.buildStoreBundle(location);
			} else {
				intent.setClass(activity, GEMyStoreDetailsActivity.class);
				storeBundle = UtilsStore.buildFullStoreBundle(location);
			}
			intent.putExtra("storeDetails", storeBundle);
			activity.startActivityForResult(intent, 1400);
		}
	}

	/**
	 * Inflating with a root attaches the layout to balloonLayout and returns that root, so
	 * balloonView is the wrapper and findViewById searches inside it.
	 */
	public void setBalloonLayout(int layoutResource) {
		balloonLayout = new LinearLayout(activity);
		balloonLayout.setVisibility(FrameLayout.VISIBLE);

		balloonView = View.inflate(activity, layoutResource, balloonLayout);
		balloonView.setVisibility(FrameLayout.VISIBLE);
	}
}
