/*
 * Binds GetGoStoresListFragment's six view fields from its root view and routes clicks to the
 * fragment. inject looks up each view by a fixed id, casts it and assigns it. The fuel preference
 * layout and two views that have no field each get a listener that calls target.onClick, which
 * then switches on the view id. reset nulls only the six fields and leaves the listeners in place.
 */
package com.ge.gianteagle.activity.stores;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GetGoStoresListFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final GetGoStoresListFragment target, Object source)
    {
        target.storeListView = (ListView) finder.findRequiredView(source, 2131624455, "field 'storeListView'");
        target.fuelPerksLabelView = (TextView) finder.findRequiredView(source, 2131624428, "field 'fuelPerksLabelView'");
        target.fuelPerksBalanceView = (TextView) finder.findRequiredView(source, 2131624429, "field 'fuelPerksBalanceTextView'");
        View v;
        v = finder.findRequiredView(source, 2131624430, "field 'fuelPrefLayout' and method 'onClick'");
        target.fuelPrefLayout = (LinearLayout) v;
        v.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onClick(view);
            }
        });
        target.fuelPreferenceLabel = (TextView) finder.findRequiredView(source, 2131624431, "field 'fuelPreferenceLabel'");
        target.fuelPreference = (TextView) finder.findRequiredView(source, 2131624432, "field 'fuelPreference'");
        // These two views are looked up only to attach a listener; the fragment keeps no reference
        // to them.
        finder.findRequiredView(source, 2131624426, "method 'onClick'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onClick(view);
            }
        });
        finder.findRequiredView(source, 2131624427, "method 'onClick'").setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                target.onClick(view);
            }
        });
    }

    public static void reset(GetGoStoresListFragment target)
    {
        target.storeListView = null;
        target.fuelPerksLabelView = null;
        target.fuelPerksBalanceView = null;
        target.fuelPrefLayout = null;
        target.fuelPreferenceLabel = null;
        target.fuelPreference = null;
    }
}
