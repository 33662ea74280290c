/*
 * Lists the item details of one purchase as checkboxes whose checked state is kept on the detail
 * objects, so recycled rows show the right state and getSelectedItems can read the choices back.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.ge.gianteagle.pojos.ShoppingHistoryItemDetails;
import com.gianteagle.android.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingHistoryitemsAdapter extends ArrayAdapter<ShoppingHistoryItemDetails> {

	private List<ShoppingHistoryItemDetails> items;
	private LayoutInflater inflater;

	public ShoppingHistoryitemsAdapter(Context context, int resource, List<ShoppingHistoryItemDetails> objects) {
		super(context, resource, objects);
		items = objects;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns descriptions of checked items in list order; the list given to the constructor must
	 * be non-null.
	 */
	public List<String> getSelectedItems(){

		List<String> selectedItems = new ArrayList<String>();

		for(int i=0;i<items.size();i++){
			if(items.get(i).isChecked()){
				selectedItems.add(items.get(i).getDescription());
			}
		}

		return selectedItems;
	}

	@Override
	public int getCount() {
		return items != null ? super.getCount() : 0;
	}

	static class ShoppingHistoryHolder {
		CustomCheckBox checkBox;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ShoppingHistoryHolder holder;

		ShoppingHistoryItemDetails details = null;

		if (items != null) {
			details = items.get(position);

		}

		if (v == null) {
			holder = new ShoppingHistoryHolder();
			v = inflater.inflate(R.layout.layout_shopping_history_item_details, null);
			holder.checkBox = (CustomCheckBox) v.findViewById(R.id.shoppinghistorylistCheck);
			v.setTag(holder);
		} else {
			holder = (ShoppingHistoryHolder)v.getTag();
		}

		if (details != null) {
			// One placeholder description is replaced by a fixed message; every description must
			// be non-null.
			if(details.getDescription().equalsIgnoreCase("NOT ON RP AT TIME OF SALE")){
				holder.checkBox.setText("ITEM DETAIL NOT FOUND");
			} else{
				holder.checkBox.setText( details.getDescription());
			}
		}

		// The tag is updated before setChecked so that a listener left from the row's previous
		// use, fired by the state change, writes to this position and only copies the item's own
		// state back.
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(details != null && details.isChecked());

		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int getPosition = Integer.parseInt(buttonView.getTag().toString());
				items.get(getPosition).setChecked(isChecked);
			}
		});

		return v;
	}

}
