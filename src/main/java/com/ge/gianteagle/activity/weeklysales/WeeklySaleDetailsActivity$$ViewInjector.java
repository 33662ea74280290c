/*
 * Binds WeeklySaleDetailsActivity's views. inject looks up each required view by resource id in
 * the given source, casts it and stores it in the matching activity field, then sends clicks on
 * the add-to-list view to the activity's onClick. reset nulls those same eight fields, so the
 * activity must not touch them afterwards.
 */
package com.ge.gianteagle.activity.weeklysales;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WeeklySaleDetailsActivity$$ViewInjector {
  public static void inject(butterknife.ButterKnife.Finder finder, final com.ge.gianteagle.activity.weeklysales.WeeklySaleDetailsActivity target, Object source) {
    View view;
    // Each lookup passes a label that the finder uses for the binding it serves; every cast
    // assumes the layout's view type matches, and a mismatch throws ClassCastException.
    view = finder.findRequiredView(source, 2131624106, "field 'mProductnametxt'");
    target.productNameText = (TextView) view;
    view = finder.findRequiredView(source, 2131624107, "field 'mPricetxt'");
    target.priceText = (TextView) view;
    view = finder.findRequiredView(source, 2131624110, "field 'mDetailstxt'");
    target.detailsText = (TextView) view;
    view = finder.findRequiredView(source, 2131624108, "field 'mVaritiestxt'");
    target.varietiesText = (TextView) view;
    view = finder.findRequiredView(source, 2131624109, "field 'mInstantlytxt'");
    target.instantlyText = (TextView) view;
    view = finder.findRequiredView(source, 2131624111, "field 'mValiditytxt'");
    target.validityText = (TextView) view;
    view = finder.findRequiredView(source, 2131624112, "field 'mStoretxt'");
    target.storeText = (TextView) view;
    // The add-to-list view is both stored and wired; its listener forwards every click unchanged
    // to the activity's onClick, which dispatches on the view id.
    view = finder.findRequiredView(source, 2131624113, "field 'addToListBtn' and method 'onClick'");
    target.addToListButton = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.ge.gianteagle.activity.weeklysales.WeeklySaleDetailsActivity target) {
    target.productNameText = null;
    target.priceText = null;
    target.detailsText = null;
    target.varietiesText = null;
    target.instantlyText = null;
    target.validityText = null;
    target.storeText = null;
    target.addToListButton = null;
  }
}
