/*
 * List adapter for store search results: each row shows the name, distance, street and city line
 * of one LocationAndDistance, with favourite-store styling. Tapping a row starts
 * GEMyStoreDetailsActivity for a result with request code 1400 and a bundle from UtilsStore. The
 * owning fragment swaps data through setStores and must call notifyDataSetChanged itself. Rows are
 * recycled through ViewHolder, whose position field tells the row's click listener which store it
 * shows.
 */
package com.ge.gianteagle.activity.stores;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEMyStoreDetailsActivity;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsStore;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.List;

/**
 * 
 * GEStoresListAdapter shows list of stores
 * 
 */
public class GEStoresListAdapter extends BaseAdapter {

	/**
	 * May be null, which gives an empty list; it is the list object passed in, not a copy.
	 */
	private List<LocationAndDistance> stores;
	private final Activity activity;

	public GEStoresListAdapter(Activity activity,
			List<LocationAndDistance> stores) {
		this.activity = activity;
		this.stores = stores;
	}

	/******
	 * 
	 * ViewHolder class to store list item content
	 * 
	 */
	class ViewHolder {
		TextView storeName;
		TextView distance;
		TextView address;
		TextView city;
		ImageView detailsArrow;
		TextView favourite;
		RelativeLayout storeLayout;
		/**
		 * Row index last bound to this holder, read by the click listener.
		 */
		int position;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}

	}

	private void bindStore(ViewHolder holder, Location location) {

		// The name goes through Html.fromHtml, so markup and entities in it are rendered rather
		// than shown literally.
		holder.storeName.setText(Html.fromHtml(location.getName()));
		holder.address.setText(location.getAddress().getLineOne());
		// Builds "City, ST Zip", e.g. "Springfield, OH 45501"; address and state must be non-null.
		StringBuilder sb = new StringBuilder();
		sb.append(location.getAddress().getCity());
		sb.append(", ");
		sb.append(location.getAddress().getState().getAbbreviation());
		sb.append(" ");
		sb.append(location.getAddress().getZip());
		holder.city.setText(sb);
	}


	/**
	 * Sends no change notice; callers follow with notifyDataSetChanged, as updateList does.
	 */
	public void setStores(List<LocationAndDistance> stores) {

		this.stores = stores;
	}

	@Override
	public int getCount() {

		return stores != null ? stores.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Called only for positions below getCount, so stores is non-null here.
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = this.activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.store_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Get Store details for given position
		holder.position = position;
		// The value from UtilsStore.roundToTenth is printed with two decimals, e.g. 2.4 shows as
		// "2.40 mi".
		double distance = stores.get(position).getDistance();
		Location location =  stores.get(position).getLocation();

		// The store number is compared as text with the saved favourite numbers below.
		String storeNo = String.valueOf(location.getNumber().getValue());
		// Set distance
		holder.distance.setText(String.format("%.2f mi",
				Double.valueOf(UtilsStore.roundToTenth(distance))));

		// A row is marked favourite only when the user stays signed in and the store number equals
		// GeConstants.geFavouriteStoreNumber under geFavouriteSet, or GeConstants.mdFavouriteStoreNumber under
		// mdFavouriteSet. The compared field must be non-null when its flag is set.
		if (GEApplication.getKeepSignedIn()
				&& ((GeConstants.geFavouriteSet && GeConstants.geFavouriteStoreNumber
						.equalsIgnoreCase(storeNo)) || (GeConstants.mdFavouriteSet && GeConstants.mdFavouriteStoreNumber
						.equalsIgnoreCase(storeNo)))) {
			holder.favourite.setVisibility(View.VISIBLE);

			// Colour highlighting is optional on top of the visible favourite marker.
			if (Utils.favoriteHighlightEnabled) {
				holder.storeLayout.setBackgroundColor(activity.getResources()
						.getColor(R.color.blue));
				holder.storeName.setTextColor(activity.getResources().getColor(
						R.color.white));
				holder.distance.setTextColor(activity.getResources().getColor(
						R.color.white));
				holder.address.setTextColor(activity.getResources().getColor(
						R.color.white));

			}
		} else {
			// This branch resets every colour the highlight branch may set, since a recycled row
			// may have shown a favourite before.
			holder.favourite.setVisibility(View.GONE);
			holder.storeLayout.setBackgroundColor(activity.getResources()
					.getColor(R.color.white));
			holder.storeName.setTextColor(activity.getResources().getColor(
					R.color.blue));
			holder.distance.setTextColor(activity.getResources().getColor(
					R.color.grey));
			holder.address.setTextColor(activity.getResources().getColor(
					R.color.grey));
		}

		// Bind Store details to layout
		bindStore(holder, location);
		// The holder is captured instead of the position parameter so a click reads the holder's
		// latest position.
		final ViewHolder capturedHolder = holder;

		// navigate to store detail screen
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				LocationAndDistance locDis = stores.get(capturedHolder.position);
				Location store = locDis.getLocation();
				Intent myIntent = new Intent();
				myIntent.putExtra("storeDetails", UtilsStore.buildFullStoreBundle(store));
				myIntent.setClass(activity,GEMyStoreDetailsActivity.class);
				// Started on the activity, so the result arrives at the activity's
				// onActivityResult; 1400 is the code GEStoreSearchResultsHandler checks.
				activity.startActivityForResult(myIntent, 1400);
			}
		});

		return convertView;

	}


}
