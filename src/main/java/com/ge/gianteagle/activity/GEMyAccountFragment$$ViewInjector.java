/*
 * Binds a GEMyAccountFragment to its inflated layout. inject looks up two text views and stores
 * them in the fragment's fields, then routes clicks from five views to the fragment's single
 * onClick. reset clears the stored text views. inject must run after the layout exists, because
 * every lookup is required.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class GEMyAccountFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final GEMyAccountFragment target, Object source)
    {
        // findRequiredView fails with the quoted description if the id is missing from source, so
        // the layout must contain all seven of these ids.
        target.storeNameTextView = (TextView) finder.findRequiredView(source,
                R.id.loyalty_identifier_txt, "field 'storeNameTextView'");
        target.myStoreTextView = (TextView) finder.findRequiredView(source,
                R.id.my_store_textview, "field 'myStoreTextView'");

        finder.findRequiredView(source, R.id.my_profile_layout,
                "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onClick(view);
            }
        });
        finder.findRequiredView(source, R.id.edit_myclub,
                "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onClick(view);
            }
        });
        finder.findRequiredView(source, R.id.my_sub_layout,
                "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onClick(view);
            }
        });
        finder.findRequiredView(source, R.id.receipt_layout,
                "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onClick(view);
            }
        });
        finder.findRequiredView(source, R.id.logout_button,
                "method 'onClick'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * Only the two text-view fields are cleared; the click listeners stay on their views and still
     * call back into the fragment.
     */
    public static void reset(GEMyAccountFragment target)
    {
        target.storeNameTextView = null;
        target.myStoreTextView = null;
    }
}
