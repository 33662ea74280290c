/*
 * Binds a GEStoresMapFragment to its layout. inject sets mapView from a required view in source
 * and routes clicks on a second required view to the fragment's onClick. reset clears the mapView
 * reference.
 */
package com.ge.gianteagle.activity.stores;

import android.view.View;

import butterknife.ButterKnife;

import com.google.android.m4b.maps.MapView;

public class GEStoresMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.stores.GEStoresMapFragment target, Object source) {
    target.mapView = ((MapView) finder.findRequiredView(source, 2131624457, "field 'mapView'"));
    View view;
    view = finder.findRequiredView(source, 2131624515, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View clicked) {
          target.onClick(clicked);
        }
      });
  }

  public static void reset(com.ge.gianteagle.activity.stores.GEStoresMapFragment target) {
    target.mapView = null;
  }
}
