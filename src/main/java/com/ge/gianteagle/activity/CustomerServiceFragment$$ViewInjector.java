/*
 * Binds the customer service fragment's views from an inflated layout into its package-private
 * fields. It also routes clicks on four views to the fragment's handleClick, which tells them
 * apart by view ID. inject must run after the layout exists and before any field is used, and
 * reset sets the eleven fields back to null. Each lookup uses findRequiredView, so a layout
 * lacking any of these IDs makes ButterKnife throw instead of leaving a field null.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class CustomerServiceFragment$$ViewInjector
{

    /**
     * source is the root view handed over by the fragment, and the finder resolves every ID
     * against it. Each quoted string only names the field or method for ButterKnife's error
     * message.
     */
    public static void inject(ButterKnife.Finder finder, final CustomerServiceFragment target, Object source)
    {
        target.storeLabel = (TextView)finder.findRequiredView(source, 0x7f0e00de, "field 'storeLabel'");
        target.topicsLabel = (TextView)finder.findRequiredView(source, 0x7f0e00da, "field 'topicsLabel'");
        // One lookup serves both the topicsLayout field and a click listener; handleClick answers
        // a click on it by opening the topic context menu.
        View view = finder.findRequiredView(source, 0x7f0e00d9, "field 'topics' and method 'OnClick'");
        target.topicsLayout = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View clickedView)
            {
                target.handleClick(clickedView);
            }

        });
        target.topicsSpinner = (TextView)finder.findRequiredView(source, 0x7f0e00db, "field 'topics_spinner'");
        target.advantageTextView = (TextView)finder.findRequiredView(source, 0x7f0e00c7, "field 'advantageTextView'");
        target.emailEditText = (EditText)finder.findRequiredView(source, 0x7f0e00bf, "field 'emailEditText'");
        target.phoneEditText = (EditText)finder.findRequiredView(source, 0x7f0e00c2, "field 'phoneEditText'");
        target.nameEditText = (EditText)finder.findRequiredView(source, 0x7f0e00bc, "field 'nameEditText'");
        target.messageEditText = (EditText)finder.findRequiredView(source, 0x7f0e00c5, "field 'messageEditText'");
        target.storeNameLabel = (TextView)finder.findRequiredView(source, 0x7f0e00df, "field 'storeNameLabel'");
        view = finder.findRequiredView(source, 0x7f0e00dd, "field 'storeLayout' and method 'OnClick'");
        target.storeLayout = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {

            public void onClick(View clickedView)
            {
                target.handleClick(clickedView);
            }

        });
        // The last two views are not kept in fields: only their click listeners are set, and
        // handleClick is their sole use.
        finder.findRequiredView(source, 0x7f0e00d8, "method 'OnClick'").setOnClickListener(new View.OnClickListener() {

            public void onClick(View clickedView)
            {
                target.handleClick(clickedView);
            }

        });
        finder.findRequiredView(source, 0x7f0e00ca, "method 'OnClick'").setOnClickListener(new View.OnClickListener() {

            public void onClick(View clickedView)
            {
                target.handleClick(clickedView);
            }

        });
    }

    /**
     * Clears only the field references; the listeners set in inject stay attached to the views.
     */
    public static void reset(CustomerServiceFragment target)
    {
        target.storeLabel = null;
        target.topicsLabel = null;
        target.topicsLayout = null;
        target.topicsSpinner = null;
        target.advantageTextView = null;
        target.emailEditText = null;
        target.phoneEditText = null;
        target.nameEditText = null;
        target.messageEditText = null;
        target.storeNameLabel = null;
        target.storeLayout = null;
    }
}
