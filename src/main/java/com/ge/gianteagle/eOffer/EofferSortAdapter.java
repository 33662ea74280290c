/*
 * Feeds the sort menu. Each row shows one EofferSort name and is checked when its type equals the
 * sort type persisted in shared preferences.
 */
package com.ge.gianteagle.eOffer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ge.gianteagle.R;
import com.ge.gianteagle.uicomponents.DropDownCheckedView;
import com.ge.gianteagle.utils.Utils;

import java.util.ArrayList;

public class EofferSortAdapter extends BaseAdapter {

	private ArrayList<EofferSort> sorts;
	private Context context;

	EofferSortAdapter(ArrayList<EofferSort> sortList, Context context) {
		this.sorts = sortList;
		this.context = context;
	}

	private int getPersistedSort() {
		// With no stored value this yields 0, the savings type. A non-numeric stored value makes
		// parseInt throw NumberFormatException.
		String persisted = Utils.getSharedPref("EOFFER_SORT_PERSISTENCE", "0");
		return Integer.parseInt(persisted);
	}

	@Override
	public int getCount() {
		return sorts.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView, and rereads the persisted
	 * sort for each row. The value 5 written by EoffersUtility.resetSortPersistence checks the
	 * popularity row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EofferSort sort = sorts.get(position);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.sort_by_list_item, null);

		DropDownCheckedView sortByText = (DropDownCheckedView) convertView
				.findViewById(R.id.option);
		sortByText.setText(sort.getName());

		if (sort.getType() == getPersistedSort()) {
			sortByText.setChecked(true);
		} else {
			sortByText.setChecked(false);
		}

		return convertView;
	}

}
