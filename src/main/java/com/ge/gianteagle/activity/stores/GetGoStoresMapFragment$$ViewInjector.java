/*
 * Binds the fragment's views and click handlers, and unbinds them later. inject copies the views
 * from GetGoStoresMapFragment's inflated layout into its fields and sends clicks on the fuel
 * preference row and the filter button to the fragment's onClick. reset sets those fields back to
 * null. inject has to run before the fragment uses any of these fields, and each lookup passes a
 * label so ButterKnife can name a missing required view in its error.
 */
package com.ge.gianteagle.activity.stores;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.google.android.m4b.maps.MapView;

public class GetGoStoresMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GetGoStoresMapFragment target, Object source) {
    target.mapView = (MapView) finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.sortButton = (TextView) finder.findRequiredView(source, R.id.storeSortview, "field 'sortButton'");
    target.fuelPreference = (TextView) finder.findRequiredView(source, R.id.fuelPrefView, "field 'fuelPreference'");
    target.fuelPerksLabelView = (TextView) finder.findRequiredView(source, R.id.fuelPerksLabelView, "field 'fuelPerksLabelView'");
    target.fuelPerksBalanceTextView = (TextView) finder.findRequiredView(source, R.id.fuelBalanceView, "field 'fuelPerksBalanceTextView'");
    View view;
    // The fuel preference row is kept as a field and also gets a listener, so the fragment can
    // place the fuel popup on it.
    view = finder.findRequiredView(source, R.id.fuelPreferenceLayout, "field 'fuelPrefLayout' and method 'onClick'");
    target.fuelPrefLayout = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onClick(view);
      }
    });
    // The filter button is not kept in a field; only its listener holds it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.filter_button, "method 'onClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onClick(view);
      }
    });
  }

  public static void reset(GetGoStoresMapFragment target) {
    target.mapView = null;
    target.sortButton = null;
    target.fuelPreference = null;
    target.fuelPerksLabelView = null;
    target.fuelPerksBalanceTextView = null;
    target.fuelPrefLayout = null;
  }
}
