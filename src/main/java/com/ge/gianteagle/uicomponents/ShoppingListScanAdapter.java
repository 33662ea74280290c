package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ge.gianteagle.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the plain strings shown in the scan pop-up, one text row per entry.
 */
public class ShoppingListScanAdapter extends ArrayAdapter<String>{
	
	
	/** The items. */
	private ArrayList<String> items;

	/** The inflater. */
	private LayoutInflater inflater;
	
	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder {

		/** The item text. */
		TextView itemText;
	}

	/**
	 * Instantiates a new shopping list scan adapter.
	 *
	 * @param context the context
	 * @param resource the resource
	 * @param textViewResourceId the text view resource id
	 * @param items the items
	 */
	public ShoppingListScanAdapter(Context context, int resource,
			int textViewResourceId, List<String> items) {
		super(context, resource, textViewResourceId, items);
		// The list must be an ArrayList; any other List type makes the constructor throw
		// ClassCastException.
		this.items = (ArrayList<String>) items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.BaseAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list reports zero rows.
		return items != null ? super.getCount() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			// The row is inflated without a parent, so layout_ attributes on the row's root
			// element are not applied.
			convertView = inflater.inflate(R.layout.shopping_list_scan_adapter,  null);
			holder = new ViewHolder();
			holder.itemText = (TextView) convertView.findViewById(R.id.itemText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (items != null) {
			holder.itemText.setText(items.get(position));
		}

		return convertView;
	}

}
