/*
 * Binds the shopping list fragment's views and click handlers from a root view, and later clears
 * those references. inject looks up each id through ButterKnife's Finder, casts the view onto the
 * matching package-private field of ShoppingListFragment, and attaches listeners that forward to
 * the fragment. reset nulls the same eight fields. The fragment's onCreateView reaches inject
 * through ButterKnife.inject, so its layout must contain every id used here.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class ShoppingListFragment$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing, and its third argument is the description used
   * in that error. So each lookup here either yields a view or stops the injection.
   */
  public static void inject(ButterKnife.Finder finder, final ShoppingListFragment target, Object source) {
    View view;
    target.sortTextView = (TextView) finder.findRequiredView(source, R.id.shoppinglist_filter, "field 'sortTextView'");
    target.listTitle = (TextView) finder.findRequiredView(source, R.id.listname_textview, "field 'listTitle'");
    view = finder.findRequiredView(source, R.id.shoppinglist_listview, "field 'shoppingListView' and method 'onItemClick'");
    target.shoppingListView = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.openItemDetails(parent, itemView, position, id);
        }
      });
    target.dimLayout = (FrameLayout) finder.findRequiredView(source, R.id.dim_layout, "field 'dimLayout'");
    view = finder.findRequiredView(source, R.id.shoppinglist_offer_footer, "field 'clippedOfferFooterLayout' and method 'onClick'");
    target.clippedOfferFooterLayout = (RelativeLayout) view;
    // Every click listener in this method calls the same target.onClick, which tells the views
    // apart by their id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.clippedeOffersCountSavings = (TextView) finder.findRequiredView(source, R.id.shoppinglist_savings, "field 'clippedeOffersCountSavings'");
    view = finder.findRequiredView(source, R.id.shop_edit_text, "field 'itemNameEditText' and method 'onClick'");
    target.itemNameEditText = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    target.listtext = (TextView) finder.findRequiredView(source, R.id.listtext, "field 'listtext'");
    // The last three views get a listener but no field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.shoppinglist_filter_layout, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.listname_button, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.shoppinglist_addnew, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onClick(clicked);
        }
      });
  }

  /**
   * Only fields are cleared; the listeners set in inject stay on the views.
   */
  public static void reset(ShoppingListFragment target) {
    target.sortTextView = null;
    target.listTitle = null;
    target.shoppingListView = null;
    target.dimLayout = null;
    target.clippedOfferFooterLayout = null;
    target.clippedeOffersCountSavings = null;
    target.itemNameEditText = null;
    target.listtext = null;
  }
}
