/*
 * Fills the seven view fields of a GEStoresListAdapter.ViewHolder from the given source view
 * through ButterKnife's required lookup, which fails when a view is absent, and reset sets the
 * same seven fields back to null. The holder's constructor triggers this by calling
 * ButterKnife.inject with the row view.
 */
package com.ge.gianteagle.activity.stores;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GEStoresListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, GEStoresListAdapter.ViewHolder holder, Object source) {
    holder.storeName = (TextView)finder.findRequiredView(source, 2131624448, "field 'tv_storeName'");
    holder.distance = (TextView)finder.findRequiredView(source, 2131624447, "field 'tv_distance'");
    holder.address = (TextView)finder.findRequiredView(source, 2131624450, "field 'tv_storeAddress'");
    holder.city = (TextView)finder.findRequiredView(source, 2131624451, "field 'tv_storeCity'");
    holder.detailsArrow = (ImageView)finder.findRequiredView(source, 2131624454, "field 'iv_storeDetailsArrow'");
    holder.favourite = (TextView)finder.findRequiredView(source, 2131624449, "field 'iv_favouriteStore'");
    holder.storeLayout = (RelativeLayout)finder.findRequiredView(source, 2131624483, "field 'layoutStoreItem'");
  }
  
  public static void reset(GEStoresListAdapter.ViewHolder holder) {
    holder.storeName = null;
    holder.distance = null;
    holder.address = null;
    holder.city = null;
    holder.detailsArrow = null;
    holder.favourite = null;
    holder.storeLayout = null;
  }
}
