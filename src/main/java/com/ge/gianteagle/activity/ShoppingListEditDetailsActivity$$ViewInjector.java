/*
 * Connects the item-details layout to ShoppingListEditDetailsActivity. inject looks up views by
 * resource id in the given source and stores five of them in the activity's fields. It also routes
 * clicks on three views to the activity's single onClick, which tells them apart by view id. reset
 * sets the stored fields back to null.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ShoppingListEditDetailsActivity$$ViewInjector
{

    public ShoppingListEditDetailsActivity$$ViewInjector()
    {
    }

    public static void inject(ButterKnife.Finder finder, final ShoppingListEditDetailsActivity target, Object source)
    {
        // findRequiredView fails when the id is absent from the source, and the quoted text names
        // the field and method for that failure, so the layout must carry every id used here.
        View view = finder.findRequiredView(source, 0x7f0e0300, "field 'increaseButton' and method 'onClick'");
        target.increaseButton = (ImageView)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onClick(view);
            }

        }
);
        view = finder.findRequiredView(source, 0x7f0e02fe, "field 'decreaseButton' and method 'onClick'");
        target.decreaseButton = (ImageView)view;
        view.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onClick(view);
            }

        }
);
        target.itemCountText = (EditText)finder.findRequiredView(source, 0x7f0e02ff, "field 'itemCountText'");
        target.description = (EditText)finder.findRequiredView(source, 0x7f0e008f, "field 'description'");
        target.itemNameTextView = (TextView)finder.findRequiredView(source, 0x7f0e008c, "field 'itemNameTextView'");
        // This view only gets a click listener; no field keeps a reference to it.
        finder.findRequiredView(source, 0x7f0e008e, "method 'onClick'").setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View view)
            {
                target.onClick(view);
            }

        }
);
    }

    public static void reset(ShoppingListEditDetailsActivity target)
    {
        // Only the fields are cleared; the click listeners set by inject stay on their views.
        target.increaseButton = null;
        target.decreaseButton = null;
        target.itemCountText = null;
        target.description = null;
        target.itemNameTextView = null;
    }
}
