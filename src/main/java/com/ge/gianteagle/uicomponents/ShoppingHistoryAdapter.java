/*
 * Shows each shopping history entry as a row with its transaction date, store name, total, savings
 * and item count, reusing recycled rows through a tag-stored holder of the row's views.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ge.gianteagle.pojos.ShoppingHistory;
import com.gianteagle.android.R;

import java.util.ArrayList;
import java.util.List;

public class ShoppingHistoryAdapter extends ArrayAdapter<ShoppingHistory> {

	private List<ShoppingHistory> histories;
	private LayoutInflater inflater;
	private int itemCount;

	public ShoppingHistoryAdapter(Context context, int resource, ArrayList<ShoppingHistory> objects) {
		super(context, resource, objects);
		histories = objects;

		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Reports zero rows when the adapter was given a null list.
	 */
	public int getCount() {
		return histories != null ? super.getCount() : 0;
	}

	static class ShoppingListHolder {
		TextView titleView;
		TextView countView;
		TextView detailView;
		TextView priceView;
		TextView savingsView;
		ImageView imageView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ShoppingListHolder holder;

		if (v == null) {
			holder = new ShoppingListHolder();
			v = inflater.inflate(R.layout.layout_tracking_list_row_1, null);

			holder.titleView = (TextView) v.findViewById(R.id.shoppinglistTitle);
			holder.countView = (TextView) v.findViewById(R.id.shoppinglistCount);
			holder.detailView = (TextView) v.findViewById(R.id.shoppinglistDetail);
			holder.priceView = (TextView) v.findViewById(R.id.shoppinglistPrice);
			holder.savingsView = (TextView) v.findViewById(R.id.shoppinglistSavings);
			holder.imageView = (ImageView) v.findViewById(R.id.tracking_list_row_1_image_view);

			v.setTag(holder);
		} else {
			holder = (ShoppingListHolder)v.getTag();
		}

		if (histories != null) {
			ShoppingHistory currentShopping = histories.get(position);
			// The item count is the size of the entry's details list, so that list must be
			// non-null; it is recomputed for every bound row.
			itemCount = currentShopping.getDetails().size();

			if (currentShopping.getFormattedTransactionDate() != null) {
				holder.titleView.setText(currentShopping.getFormattedTransactionDate());
			}

			if (currentShopping.getStoreName() != null) {
				// A store name without a colon is shown trimmed; otherwise the text between the
				// first colon and any second one is shown, e.g. "12: Main St" shows "Main St".
				if (currentShopping.getStoreName().indexOf(":") == -1) {
					holder.detailView.setText(currentShopping.getStoreName().trim());
				} else {
					String[] storeName = currentShopping.getStoreName().trim().split(":");
					holder.detailView.setText(storeName[1].trim());
				}
			}

			if (currentShopping.getTransactionTotal() != null) {
				// Total and savings are shown with a dollar sign in front of their values.
				holder.priceView.setText("$" + currentShopping.getTransactionTotal());
			}

			if (currentShopping.getTransactionSavings() != null) {
				holder.savingsView.setText("$" + currentShopping.getTransactionSavings());
			}

			holder.countView.setText(itemCount + " items");
		}

		return v;
	}

}
