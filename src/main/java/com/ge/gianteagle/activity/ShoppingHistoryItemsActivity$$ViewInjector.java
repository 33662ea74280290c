/*
 * Binds ShoppingHistoryItemsActivity's item list view and sends clicks on the add-to-list button
 * to its onClick. reset clears only the list field and leaves the listener in place.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class ShoppingHistoryItemsActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShoppingHistoryItemsActivity target, Object source) {
        // findRequiredView fails with the quoted text if the id is absent from the layout.
        target.itemsListView = (ListView) finder.findRequiredView(source, R.id.shopping_history_items_list_view, "field 'shoppingHistoryListView'");
        View view;
        view = finder.findRequiredView(source, R.id.btnAddToShoppingList, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {

                target.onClick(clickedView);
            }
        });
    }

    public static void reset(ShoppingHistoryItemsActivity target) {
        target.itemsListView = null;
    }
}
