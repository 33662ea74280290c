/*
 * Fills and clears the view references of a store row's ViewHolder. The ViewHolder constructor
 * calls ButterKnife.inject, which reaches inject here with the inflated row as source. reset sets
 * the same fourteen fields back to null. A field added to the holder needs a line in both methods,
 * or it stays unset or keeps its view after reset.
 */
package com.ge.gianteagle.activity.stores;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Assigns each ViewHolder field from finder.findRequiredView using a fixed numeric id and a label naming the
 * field. These ids must match the views in the row layout. If the returned object is of another
 * type, the cast throws ClassCastException.
 */
public class GetGoStoresListAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final GetGoStoresListAdapter.ViewHolder target, Object source)
    {
        // The quoted string only labels the error that findRequiredView raises when the id is
        // absent; it does not return null.
        target.storeDetailsLayout = (RelativeLayout) finder.findRequiredView(source, 2131624445, "field 'storeDetailsLayout'");
        target.storeName = (TextView) finder.findRequiredView(source, 2131624448, "field 'tv_storeName'");
        target.favouriteStoreIcon = (TextView) finder.findRequiredView(source, 2131624449, "field 'iv_favouriteStore'");
        target.distanceText = (TextView) finder.findRequiredView(source, 2131624447, "field 'tv_distance'");
        target.storeAddress = (TextView) finder.findRequiredView(source, 2131624450, "field 'tv_storeAddress'");
        target.storeCity = (TextView) finder.findRequiredView(source, 2131624451, "field 'tv_storeCity'");
        target.storeDetailsIcon = (ImageView) finder.findRequiredView(source, 2131624454, "field 'iv_storeDetails'");
        target.subShopIcon = (ImageView) finder.findRequiredView(source, 2131624452, "field 'iv_subShop'");
        target.subShopLabel = (TextView) finder.findRequiredView(source, 2131624453, "field 'tv_subShop'");
        target.fuelPriceLayout = (LinearLayout) finder.findRequiredView(source, 2131624440, "field 'fuelPriceLayout'");
        target.fuelPriceText = (TextView) finder.findRequiredView(source, 2131624444, "field 'tv_fuelPrice'");
        target.fuelNameText = (TextView) finder.findRequiredView(source, 2131624443, "field 'tv_fuelName'");
        target.reducedFuelPriceText = (TextView) finder.findRequiredView(source, 2131624442, "field 'tv_reducedFuelPrice'");
        target.fuelPerksImage = (ImageView) finder.findRequiredView(source, 2131624441, "field 'fuelPerksImage'");
    }

    public static void reset(GetGoStoresListAdapter.ViewHolder target)
    {
        // Clearing every reference lets the holder stop pointing at the row's views.
        target.storeDetailsLayout = null;
        target.storeName = null;
        target.favouriteStoreIcon = null;
        target.distanceText = null;
        target.storeAddress = null;
        target.storeCity = null;
        target.storeDetailsIcon = null;
        target.subShopIcon = null;
        target.subShopLabel = null;
        target.fuelPriceLayout = null;
        target.fuelPriceText = null;
        target.fuelNameText = null;
        target.reducedFuelPriceText = null;
        target.fuelPerksImage = null;
    }
}
