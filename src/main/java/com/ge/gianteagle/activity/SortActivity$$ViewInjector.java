/*
 * Binds SortActivity's list view into its sortList field and forwards item clicks to
 * SortActivity.onItemClick; reset nulls the field. It looks up the same view id as
 * ShoppingListSortActivity's injector, and both screens set the sort_activity layout.
 */
package com.ge.gianteagle.activity;

import android.view.View;

public class SortActivity$$ViewInjector
{
    public static void inject ( final butterknife.ButterKnife.Finder finder , final com.ge.gianteagle.activity.SortActivity target , Object source )
    {
        View view;
        view = finder.findRequiredView(source, 2131624265, "field 'sortList' and method 'onItemClick'");
        target.sortList = (android.widget.ListView) view;
        ( (android.widget.AdapterView) view ).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick (android.widget.AdapterView parent, android.view.View itemView, int position, long id )
            {
                target.onItemClick(parent, itemView, position, id);
            }
        });
    }

    public static void reset ( com.ge.gianteagle.activity.SortActivity target )
    {
        target.sortList = null;
    }
}
