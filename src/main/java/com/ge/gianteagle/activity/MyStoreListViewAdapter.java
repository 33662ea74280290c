/*
 * Lists stores for the user to pick one. Each row shows the store name, its distance and its city
 * and state, and the favourite store is highlighted under certain conditions. Rows are recycled
 * through a ViewHolder kept in each view's tag. Tapping a row puts the chosen store's bundle into
 * a result Intent, sets result code 555 on the hosting activity, turns off Utils.guestMode and
 * finishes the activity.
 */
package com.ge.gianteagle.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsStore;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.List;

public class MyStoreListViewAdapter extends BaseAdapter {

  /**
   * Used to inflate rows, look up colours and strings, and receive the result before it finishes.
   */
  private final Activity activity;
  private final List<LocationAndDistance> stores;

  public MyStoreListViewAdapter(Activity activity, List<LocationAndDistance> stores) {
    this.activity = activity;
    this.stores = stores;
  }

  @Override
  public int getCount() {
    // A null list is shown as zero rows.
    return (stores != null) ? stores.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the store; code that needs the store indexes stores
    // directly.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    final ViewHolder holder;

    // A recycled view already carries its holder in its tag, so view lookups run only once for
    // each inflated row.
    if (view == null) {
      view = activity.getLayoutInflater().inflate(R.layout.store_list_layout, null);
      holder = new ViewHolder(view);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    // A recycled view can move to a new position, so the holder is updated here. The click
    // listener reads this value at tap time.
    holder.position = position;
    final double dist = stores.get(position).getDistance();
    Location store = stores.get(position).getLocation();
    final String storeNumber = String.valueOf(store.getNumber().getValue());
    // Distance arrives in miles and is shown with two decimals, e.g. "1.00 mi". Default-locale
    // formatting may use a comma as the decimal mark.
    holder.distanceTextView.setText(String.format("%.2f mi", dist));

    // A row is highlighted only when keep-signed-in is on, a favourite is set and its number
    // matches this store, ignoring case. Even then, the green style is applied only in guest mode.
    if (GEApplication.getKeepSignedIn()
            && GeConstants.geFavouriteSet && GeConstants.geFavouriteStoreNumber.equalsIgnoreCase(storeNumber)) {
      if (Utils.guestMode) {
        holder.favImage.setText(activity.getResources().getString(R.string.radio_selected));
        holder.rowBackgroundLayout.setBackgroundColor(activity.getResources().getColor(R.color.my_store_green));
        holder.storeDetailsTextView.setTextColor(activity.getResources().getColor(R.color.white));
        holder.distanceTextView.setTextColor(activity.getResources().getColor(R.color.white));
        holder.municipalityTextView.setTextColor(activity.getResources().getColor(R.color.white));
      }
    } else {
      // Every other row resets all the colours and the mark, because a recycled view may still
      // carry the highlight from another position.
      holder.favImage.setText("");
      holder.rowBackgroundLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
      holder.storeDetailsTextView.setTextColor(activity.getResources().getColor(R.color.my_store_green));
      holder.distanceTextView.setTextColor(activity.getResources().getColor(R.color.my_store_gray));
      holder.municipalityTextView.setTextColor(activity.getResources().getColor(R.color.my_store_gray));
    }

    // The store name is parsed as HTML, so entities and tags in it are rendered rather than shown
    // as raw text.
    holder.storeDetailsTextView.setText(Html.fromHtml(store.getName()));

    // For example, city "Town" with abbreviation "ST" shows "Town, ST".
    if (holder.municipalityTextView != null)
      holder.municipalityTextView.setText(String.format("%s, %s", store.getAddress().getCity(), store.getAddress().getState().getAbbreviation()));

    // A new listener is set on each bind. It reads holder.position when tapped, so it always uses
    // the row's current store.
    view.setOnClickListener(
       new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Location location = stores.get(holder.position).getLocation();
            Intent intentToReturnForAddressResult = new Intent();
            // The same store bundle is put under "storeDetails" here and again under
            // "store_bundle" in returnStoreResult, so the result carries it under both keys.
            intentToReturnForAddressResult.putExtra("storeDetails", UtilsStore.buildFullStoreBundle(location));
            returnStoreResult(intentToReturnForAddressResult, location);
          }
        }
    );

    return view;
  }

  class ViewHolder {
    TextView storeDetailsTextView;
    TextView distanceTextView;
    TextView municipalityTextView;
    RelativeLayout rowBackgroundLayout;
    RelativeLayout favImgLayout;
    TextView favImage;
    int position;

    public ViewHolder(View view) {
      ButterKnife.inject(this, view);
    }
  }

  /**
   * Hands the picked store back to the activity that started this one, using result code 555, then
   * closes the screen.
   */
  private void returnStoreResult(Intent intentToReturnForAddressResult, Location store) {
    intentToReturnForAddressResult.putExtra("store_bundle", UtilsStore.buildFullStoreBundle(store));

    activity.setResult(555, intentToReturnForAddressResult);

    Utils.guestMode = false;
    activity.finish();
  }

}
