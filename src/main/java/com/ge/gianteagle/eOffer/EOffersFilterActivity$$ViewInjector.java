/*
 * Binds EOffersFilterActivity's views. inject finds the filter ListView in source and wires the
 * clear-all text and the apply button so that a click on either one goes to the activity's
 * onClick, which tells them apart by view id. reset drops only the list reference.
 */
package com.ge.gianteagle.eOffer;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class EOffersFilterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.eOffer.EOffersFilterActivity target, Object source) {
        target.filterOptionsList = (ListView) finder.findRequiredView(source, R.id.eOffers_filter_option_lv, "field 'filterOptionsLv'");
        ((View) finder.findRequiredView(source, R.id.eOffers_footer_tv_clear_all, "method 'onClick'")).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(android.view.View p0) {
                    target.onClick(p0);
                }
            }
        );
        ((View) finder.findRequiredView(source, R.id.eOffers_footer_btn_apply, "method 'onClick'")).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(android.view.View p0) {
                    target.onClick(p0);
                }
            }
        );
    }

    public static void reset(com.ge.gianteagle.eOffer.EOffersFilterActivity target) {
        // The click listeners stay attached to their views; only the field is cleared.
        target.filterOptionsList = null;
    }
}
