package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.FiltersObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class ShoppingListSortAdapter.
 */
public class ShoppingListSortAdapter extends ArrayAdapter<FiltersObject> {
	
	/** The inflater. */
	private LayoutInflater inflater;
	
	/** The filters. */
	private List<FiltersObject> filters;

	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder {
		
		/** The checked text. */
		CheckedTextView checkedText;
	}

	/**
	 * Instantiates a new shopping list sort adapter.
	 *
	 * @param context the context
	 * @param resource the resource
	 * @param textViewResourceId the text view resource id
	 * @param filters the filters
	 */
	public ShoppingListSortAdapter(Context context, int resource,
			int textViewResourceId, List<FiltersObject> filters) {
		super(context, resource, textViewResourceId, filters);
		// The list must be an ArrayList or the constructor throws ClassCastException.
		this.filters = (ArrayList<FiltersObject>) filters;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return filters != null ? super.getCount() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_single_choice,
					null);
			holder = new ViewHolder();
			holder.checkedText = (CheckedTextView) convertView
					.findViewById(2131624727);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (filters != null) {
			holder.checkedText.setText(filters.get(position).getDescription());
			// The check state is pushed onto the ListView each time a row is bound, so the parent
			// must be a ListView. The item's isCheckedStatus is what decides the state.
			if (filters.get(position).isCheckedStatus()) {
				((ListView) parent).setItemChecked(position, true);
			} else {
				((ListView) parent).setItemChecked(position, false);
			}
		}

		return convertView;
	}

}
