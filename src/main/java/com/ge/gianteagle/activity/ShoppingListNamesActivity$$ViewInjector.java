/*
 * Connects the list-names layout to ShoppingListNamesActivity. inject stores the name field and
 * the list view, forwards item clicks to onItemClick and sends clicks on two more views to
 * onClick. reset sets the two stored fields back to null.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ShoppingListNamesActivity$$ViewInjector
{

    public ShoppingListNamesActivity$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final ShoppingListNamesActivity target, Object source)
    {
        target.nameEditText = (EditText)finder.findRequiredView(source, 0x7f0e0080, "field 'nameEditText'");
        // The quoted name differs from the field it fills; it is only the label used when the view
        // is missing.
        View view = finder.findRequiredView(source, 0x7f0e0081, "field 'shoppinglistnameslistView' and method 'onItemClick'");
        target.listView = (ListView)view;
        ((AdapterView)view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView adapterview, View view1, int i, long l)
            {
                target.onItemClick(adapterview, view1, i, l);
            }

        }
);
        // These two views get only listeners, and the activity's onClick tells them apart by id.
        finder.findRequiredView(source, 0x7f0e007f, "method 'onClick'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view1)
            {
                target.onClick(view1);
            }

        }
);
        finder.findRequiredView(source, 0x7f0e007d, "method 'onClick'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view1)
            {
                target.onClick(view1);
            }

        }
);
    }

    public static void reset(ShoppingListNamesActivity target)
    {
        // Listeners stay attached; only the fields are cleared.
        target.nameEditText = null;
        target.listView = null;
    }
}
