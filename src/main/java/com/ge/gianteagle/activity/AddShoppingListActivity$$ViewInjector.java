/*
 * Binds AddShoppingListActivity's view fields and click handlers to its layout. inject looks up
 * each view by id through the ButterKnife finder and casts it into the matching field on the
 * target. It routes clicks from four buttons to the target's single onClick, which dispatches on
 * the view id. reset clears the seven view fields again but does not remove the click listeners.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.CustomButton;
import com.ge.gianteagle.utils.CustomTextView;

public class AddShoppingListActivity$$ViewInjector {
    /**
     * Every lookup is required, so the layout must contain each id used here. The string argument
     * names the field or method the view serves. Each cast must match the view type in the layout,
     * or a ClassCastException is thrown.
     */
    public static void inject(final ButterKnife.Finder finder, final AddShoppingListActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.layout_creating_net_list, "field 'listLayout'");
        target.listLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.items_list, "field 'itemsListView'");
        target.itemsListView = (ListView) view;
        view = finder.findRequiredView(source, R.id.edt_list_name, "field 'nameEditText'");
        target.nameEditText = (EditText) view;
        view = finder.findRequiredView(source, R.id.btn_create_list, "field 'createListButton' and method 'onClick'");
        target.createListButton = (CustomButton) view;
        // The create-list button is both stored in a field and wired to onClick, so its clicks
        // reach the R.id.btn_create_list case there.
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View clicked) {
                    target.onClick(clicked);
                }
            });
        view = finder.findRequiredView(source, R.id.txt_default_list_view, "field 'defaultShoppingListTextView'");
        target.defaultShoppingListTextView = (CustomTextView) view;
        view = finder.findRequiredView(source, R.id.lst_shopping_lists, "field 'shoppingListNames'");
        target.shoppingListNames = (ListView) view;
        view = finder.findRequiredView(source, R.id.btn_show_hide_shopping_list, "field 'showHideShoppingList'");
        target.showHideShoppingList = (ToggleButton) view;
        // The add, cancel and select-all buttons are only wired, not stored, so reset has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.button_add, "method 'onClick'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View clicked) {
                    target.onClick(clicked);
                }
            });
        view = finder.findRequiredView(source, R.id.button_cancel, "method 'onClick'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View clicked) {
                    target.onClick(clicked);
                }
            });
        view = finder.findRequiredView(source, R.id.btn_select_all, "method 'onClick'");
        view.setOnClickListener(
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(
                    android.view.View clicked) {
                    target.onClick(clicked);
                }
            });
    }

    public static void reset(AddShoppingListActivity target) {
        target.listLayout = null;
        target.itemsListView = null;
        target.nameEditText = null;
        target.createListButton = null;
        target.defaultShoppingListTextView = null;
        target.shoppingListNames = null;
        target.showHideShoppingList = null;
    }
}
