package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ge.gianteagle.activity.weeklysales.WeeklySaleFilterActivity;
import com.ge.gianteagle.eOffer.EOffersFilterActivity;
import com.ge.gianteagle.pojos.FiltersObject;

import java.util.ArrayList;
import java.util.List;

public class FiltersAdapter extends ArrayAdapter<FiltersObject> {

	private final ArrayList<FiltersObject> items;
	private final LayoutInflater inflater;
	private String keyPrefix;

	/**
	 * Instantiates a new FiltersAdapter.
	 *
	 * @param context
	 *            the context
	 * @param resourceId
	 *            the resource id
	 * @param textViewResourceId
	 *            the text view resource id
	 * @param filtersObjects
	 *            the filters.
	 */
	public FiltersAdapter(Context context, int resourceId,
			int textViewResourceId, List<FiltersObject> filtersObjects) {
		super(context, resourceId, textViewResourceId, filtersObjects);
		// The cast requires an ArrayList; any other List type throws ClassCastException here.
		this.items = (ArrayList<FiltersObject>) filtersObjects;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The key prefix depends on the hosting activity: "eoffer::" for e-offers, "weekly sale:"
		// for weekly sales. Any other context leaves it null, and keys then begin with "null".
		if (context instanceof EOffersFilterActivity) {
			keyPrefix = "eoffer:"
					.toLowerCase();
			keyPrefix += ":";
		} else if (context instanceof WeeklySaleFilterActivity) {
			keyPrefix = "weekly sale:"
					.toLowerCase();
		}
	}

	@Override
	public int getCount() {
		return items != null ? super.getCount() : 0;
	}

	/**
	 * Get the View representing an item for the ListView, creating it if
	 * necessary.
	 * 
	 * @param position
	 *            the position of the item
	 * @param convertView
	 *            from a previous call
	 * @param parent
	 *            the parent
	 * @return the View representing an item for the ListView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {



		View view = convertView;
		
		ViewHolder vh = null;
		
		if (view == null) {
			view = inflater.inflate(2130903149, null);
			
			vh = new ViewHolder(view);
			view.setTag(vh);
			
		} else
			vh = (ViewHolder) view.getTag();
		
		if (items != null) {
			String filterValue = null;
			// A zero count shows only the description; otherwise, for example, "Dairy (3)". The
			// text is rendered as HTML.
			if(items.get(position).getCount() == 0)
				filterValue = items.get(position).getDescription();
			else	
			filterValue =items.get(position).getDescription() + " (" + items.get(position).getCount()+ ")";
			
			// Overwrites the holder's default key and count on every bind.
			vh.filterCount = String.valueOf(items.get(position).getCount());
			vh.filterKey = keyPrefix + items.get(position).getDescription();
			vh.description.setText(Html.fromHtml(filterValue));
			// The check state is reapplied from the model on every bind, both in the list and as
			// the view's selection, so parent must be a ListView.
			if(items.get(position).isCheckedStatus()){
				((ListView) parent).setItemChecked(position, true);
				vh.description.setSelected(true);

			}
			else{
				((ListView) parent).setItemChecked(position, false);
				vh.description.setSelected(false);

			}
		}
		return view;
	}

	public  static class ViewHolder {
		CheckedTextView description;
		
		public String filterKey = "weekly sale:filter";
		public String filterCount = "0";

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
