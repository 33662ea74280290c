/*
 * Binds ShoppingHistoryDetailsActivity's views from the given source and routes their clicks to
 * its single onClick method. inject must run after the content view is set, and reset clears the
 * bound fields.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class ShoppingHistoryDetailsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShoppingHistoryDetailsActivity target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from the
        // layout, so each of these ids must exist in the inflated view tree.
        target.addtoShoppingListView = (ListView) finder.findRequiredView(source, R.id.add_to_shopping_list, "field 'addtoShoppingListView'");
        target.showHideShoppingList = (ToggleButton) finder.findRequiredView(source, R.id.show_hide_lists, "field 'showHideShoppingList'");
        target.nameEditText = (EditText) finder.findRequiredView(source, R.id.shoppingListNameEditText, "field 'nameEditText'");
        View view;
        // One lookup serves two purposes: the view is stored in createListButton and also given a
        // click listener.
        view = finder.findRequiredView(source, R.id.createListNameButton, "field 'createListButton' and method 'onClick'");
        target.createListButton = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                target.onClick(clickedView);
            }
        });
        target.listLayout = (RelativeLayout) finder.findRequiredView(source, R.id.addToShoppingListLayout, "field 'listLayout'");
        // The two header buttons get listeners but no fields. All three listeners call the same
        // onClick, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.btnHeaderRight, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btnHeaderLeft, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                target.onClick(clickedView);
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners set in inject stay on their views.
     */
    public static void reset(ShoppingHistoryDetailsActivity target) {
        target.addtoShoppingListView = null;
        target.showHideShoppingList = null;
        target.nameEditText = null;
        target.createListButton = null;
        target.listLayout = null;
    }
}
