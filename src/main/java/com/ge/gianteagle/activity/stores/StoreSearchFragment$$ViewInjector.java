/*
 * Binds the views of the store search layout to fields of a StoreSearchFragment and sends their
 * clicks to the fragment's onClick. inject must run after the layout is inflated, with that layout
 * as source. Views the fragment keeps in fields are looked up as required. Four views that only
 * need a click listener are looked up as optional and wired only when present. reset nulls the
 * nine fields inject assigns, so the fragment holds no views once its layout is gone; it leaves
 * the listeners as they were set.
 */
package com.ge.gianteagle.activity.stores;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.CustomButton;
import com.ge.gianteagle.utils.CustomTextView;

public class StoreSearchFragment$$ViewInjector {
    /**
     * Each required lookup passes a description of its field, which the ButterKnife finder uses to
     * report a view missing from source. Lookups and casts run in order, so the fields before a
     * failing lookup are already set when it fails.
     */
    public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.stores.StoreSearchFragment target, Object source) {
        target.getDirectionImage = (ImageView) finder.findRequiredView(source, R.id.iv_getdirection, "field \'getDirection\'");
        target.searchBar = (RelativeLayout) finder.findRequiredView(source, R.id.rl_map_view, "field \'searchBar\'");
        target.searchEditText = (EditText) finder.findRequiredView(source, R.id.et_searchStore, "field \'et_searchStore\'");
        // One local view is reused for every lookup. It is cast into its field, then gets a
        // listener that forwards to target.onClick, where the switch on the view id picks the
        // action.
        View view = finder.findRequiredView(source, R.id.iv_storeList, "field \'iv_storeList\'");
        target.storeListButton = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_storeMap, "field \'iv_storeMap\'");
        target.storeMapButton = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View v) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.currentLocationBtn, "field \'currentLocationBtn\'");
        target.currentLocationButton = (CustomButton) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(
                            android.view.View v) {
                        target.onClick(v);
                    }
                });
        target.filterHintText = (CustomTextView) finder.findRequiredView(source, R.id.filterHintTv, "field \'filterHintTv\'");
        target.orText = (CustomTextView) finder.findRequiredView(source, R.id.orTv, "field \'orTv\'");
        target.homeFragmentContainer = (LinearLayout) finder.findRequiredView(source, R.id.homeFragmentLl, "field \'homeFragmentLl\'");
        // findOptionalView may return null, so a listener is set only when the layout has that
        // view. These four views get no field. The fragment looks up the tab views itself through
        // its activity when it styles them.
        view = finder.findOptionalView(source, R.id.currentLocationBtn_et);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(
                                android.view.View v) {
                            target.onClick(v);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.btn_et_searchstore);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(
                                android.view.View v) {
                            target.onClick(v);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.tv_ge);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(
                                android.view.View v) {
                            target.onClick(v);
                        }
                    });
        }
        view = finder.findOptionalView(source, R.id.tv_getgo);
        if (view != null) {
            view.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(
                                android.view.View v) {
                            target.onClick(v);
                        }
                    });
        }
    }

    /**
     * Nulls exactly the fields inject sets, for use once the fragment's layout has been torn down.
     */
    public static void reset(com.ge.gianteagle.activity.stores.StoreSearchFragment target) {
        target.getDirectionImage = null;
        target.searchBar = null;
        target.searchEditText = null;
        target.storeListButton = null;
        target.storeMapButton = null;
        target.currentLocationButton = null;
        target.filterHintText = null;
        target.orText = null;
        target.homeFragmentContainer = null;
    }
}
