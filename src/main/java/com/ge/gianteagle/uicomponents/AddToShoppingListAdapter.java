package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ge.gianteagle.pojos.ShoppingList;
import com.ge.gianteagle.utils.AddShoppingListHelper;

import java.util.List;

/**
 * Lists the user's shopping lists, one checkable row each. Tapping a row checks or unchecks it; the
 * ids of the checked lists are kept in AddShoppingListHelper's chosen list ids, where the screens read the
 * chosen lists.
 */
public class AddToShoppingListAdapter extends ArrayAdapter<ShoppingList> {

    private final int textViewId;

    /**
     * Every screen starts with no list chosen.
     */
    public AddToShoppingListAdapter(Context context, int layoutRes, int textViewId, List<ShoppingList> shoppingLists) {
        super(context, layoutRes, textViewId, shoppingLists);
        this.textViewId = textViewId;
        AddShoppingListHelper.getInstance().getChosenListIds().clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        final ShoppingList shoppingList = getItem(position);
        final CheckedTextView nameView = (CheckedTextView) row.findViewById(textViewId);
        nameView.setText(shoppingList.getLabel());
        nameView.setChecked(AddShoppingListHelper.getInstance().getChosenListIds().contains(shoppingList.getId()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> chosenIds = AddShoppingListHelper.getInstance().getChosenListIds();
                if (chosenIds.contains(shoppingList.getId())) {
                    chosenIds.remove(shoppingList.getId());
                    shoppingList.setChecked(false);
                } else {
                    chosenIds.add(shoppingList.getId());
                    shoppingList.setChecked(true);
                }
                nameView.setChecked(shoppingList.isChecked());
            }
        });
        return row;
    }
}
