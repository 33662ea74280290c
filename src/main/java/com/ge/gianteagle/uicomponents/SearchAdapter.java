/*
 * Supplies one-line text rows for a list of strings, inflating the search row layout and reusing
 * recycled rows through a tag-stored holder so the TextView lookup happens once per view.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.gianteagle.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends ArrayAdapter<String> {


	private ArrayList<String> items;
	private LayoutInflater inflater;

	public SearchAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
		super(context, resource, textViewResourceId, objects);
		// A null list leaves items unset, which makes getCount report zero rows; the cast requires
		// the caller to pass an ArrayList.
		if (objects!=null) {
			items = (ArrayList<String>) objects;
		}

		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return items != null ? super.getCount() : 0;
	}

	static class ViewHolder {
		TextView text;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// Only a newly inflated row gets a fresh holder; recycled rows already carry theirs as the
		// tag.
		if (v == null) {

			v = inflater.inflate(R.layout.layout_search_row_1, null);

			holder = new ViewHolder();
			holder.text = (TextView) v.findViewById(R.id.searchRowText1);
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}

		if (items != null) {
			String currentListData = items.get(position);
			holder.text.setText(currentListData);
		}

		return v;
	}

}
