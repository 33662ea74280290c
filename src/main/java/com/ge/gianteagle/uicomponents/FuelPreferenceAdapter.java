/*
 * An ArrayAdapter that shows fuel preferences as checkable rows. Each row's text is the
 * preference's display name, and the preference's selected flag is pushed into the parent
 * ListView's checked state for that position. Row views are recycled through a ButterKnife-filled
 * ViewHolder kept as the view's tag.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.pojos.FuelPreference;

import java.util.ArrayList;

/**
 * An ArrayAdapter for creating rows of fuel preferences.
 *
 */

public class FuelPreferenceAdapter extends ArrayAdapter<FuelPreference> {

	private ArrayList<FuelPreference> items;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return items != null ? super.getCount() : 0;
	}

	protected FuelPreferenceAdapter(Context context, ArrayList<FuelPreference> items) {
		super(context, 0, items);
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder vh = null;

		if (view == null) {
			view = inflater.inflate(2130903150, null);
			vh = new ViewHolder(view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}

		if (items != null) {
			// A null display name leaves whatever text a recycled row already shows.
			if (items.get(position).getDisplayName() != null) {
				vh.fuelPrefName.setText(items.get(position).getDisplayName());
			}
			// The parent must be a ListView or the cast throws. Setting both true and false keeps
			// the list's check state for this position in step with the data.
			if (items.get(position).isSelected()) {
				((ListView) parent).setItemChecked(position, true);
			} else {
				((ListView) parent).setItemChecked(position, false);
			}

		}
		return view;
	}

	/**
	 * The Class ViewHolder.
	 */

	static class ViewHolder {

		/** The fuel pref name. */
		CheckedTextView fuelPrefName;

		/**
		 * Instantiates a new view holder.
		 *
		 * @param view
		 *            the view
		 */
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
