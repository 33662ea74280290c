/*
 * Binds ShoppingHistoryFragment's history list view within the given source and forwards each row
 * click to openHistoryDetails. reset clears that field.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;

public class ShoppingHistoryFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ShoppingHistoryFragment target, Object source) {
        View view;
        // The row position passed on here is used by openHistoryDetails as an index into the
        // fragment's historyItems.
        view = finder.findRequiredView(source, R.id.shopping_history_list_view, "field 'shoppingHistoryListView' and method 'onItemClick'");
        target.historyListView = (ListView) view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

                target.openHistoryDetails(parent, itemView, position, id);
            }
        });
    }

    public static void reset(ShoppingHistoryFragment target) {
        target.historyListView = null;
    }
}
