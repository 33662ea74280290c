/*
 * Binds the views of the store-details layout onto fields of a GEMyStoreDetailsActivity and
 * connects their clicks back to it. The activity's onCreate calls ButterKnife.inject, which
 * reaches inject here, and reset clears the same fields again. Every lookup goes through the
 * Finder against source. Every click listener forwards the clicked view to the activity's single
 * onClick, which picks the action by view id.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class GEMyStoreDetailsActivity$$ViewInjector {
    /**
     * Each required view is found by resource id and cast to its field's type. The description
     * string names the field or method being bound, so a view missing from the layout gives a
     * readable failure instead of a null field later on.
     */
    public static void inject(ButterKnife.Finder finder, final GEMyStoreDetailsActivity target, Object source) {
        target.storeNameTv = (TextView) finder.findRequiredView(source, R.id.textview_name, "field 'storeNameTv'");
        target.lineOneTv = (TextView) finder.findRequiredView(source, R.id.textview_lineone, "field 'lineOneTv'");
        target.storeCityTv = (TextView) finder.findRequiredView(source, R.id.textview_city, "field 'storeCityTv'");
        target.storeStateTv = (TextView) finder.findRequiredView(source, R.id.textview_state, "field 'storeStateTv'");
        target.storePinTv = (TextView) finder.findRequiredView(source, R.id.textview_pin, "field 'storePinTv'");
        target.favouriteStoreTv = (TextView) finder.findRequiredView(source, R.id.textview_favourite_store, "field 'favouriteStoreTv'");
        View view;
        // This view both fills favouriteLayout and receives a click listener, so the shared local
        // view is used for both the cast and the listener.
        view = finder.findRequiredView(source, R.id.layout_favourite, "field 'favouriteLayout' and method 'onClick'");
        target.favouriteLayout = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tableLayoutFeatures = (TableLayout) finder.findRequiredView(source, R.id.table_layout_features, "field 'tableLayoutFeatures'");
        target.managerNameTv = (TextView) finder.findRequiredView(source, R.id.text_manager_name, "field 'managerNameTv'");
        target.favoriteImage = (TextView) finder.findRequiredView(source, R.id.favorite_image, "field 'favoriteImage'");
        target.imageTextView = (TextView) finder.findRequiredView(source, R.id.image_text, "field 'imageTextView'");
        // The weekly sale, call, pharmacy call and directions views are bound only for clicks and
        // are not kept in fields, which is why reset never touches them.
        view = finder.findRequiredView(source, R.id.layout_weekly_sale, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.button_call, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.button_call_phar, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.button_get_directions, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Nulls exactly the eleven fields that inject assigns. The click listeners stay on the views
     * themselves.
     */
    public static void reset(GEMyStoreDetailsActivity target) {
        target.storeNameTv = null;
        target.lineOneTv = null;
        target.storeCityTv = null;
        target.storeStateTv = null;
        target.storePinTv = null;
        target.favouriteStoreTv = null;
        target.favouriteLayout = null;
        target.tableLayoutFeatures = null;
        target.managerNameTv = null;
        target.favoriteImage = null;
        target.imageTextView = null;
    }
}
