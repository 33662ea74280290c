/*
 * Shows Item objects as checkable rows and reports which are checked. The checked state lives on
 * each Item, not on the row, so getSelectedItems reads it straight from the adapter's items and a
 * recycled row is rebound from its item.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ge.gianteagle.pojos.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items that can be added to shopping lists, one checkable row each. Tapping a row
 * checks or unchecks its item.
 */
public class AddToShoppingListItemsAdapter extends ArrayAdapter<Item> {

    private final int textViewId;

    public AddToShoppingListItemsAdapter(Context context, int layoutRes, int textViewId, List<Item> items) {
        super(context, layoutRes, textViewId, items);
        this.textViewId = textViewId;
    }

    /**
     * The checked items, in list order.
     */
    public List<Item> getSelectedItems() {
        // Walks the adapter's current items by index, so items added or removed through the
        // adapter are counted.
        List<Item> selectedItems = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).isChecked()) {
                selectedItems.add(getItem(i));
            }
        }
        return selectedItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final Item item = getItem(position);
        final CheckedTextView nameView = (CheckedTextView) row.findViewById(textViewId);
        nameView.setText(item.getName());
        // Rows are recycled, so the check mark is set from the item on every bind and the click
        // listener is replaced with one for this item.
        nameView.setChecked(item.isChecked());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the model first, then mirrors it on the view.
                item.setChecked(!item.isChecked());
                nameView.setChecked(item.isChecked());
            }
        });
        return row;
    }
}
