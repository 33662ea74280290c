package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.FiltersObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class SortAdapter.
 */
public class SortAdapter extends ArrayAdapter<FiltersObject> {

	/** The inflater. */
	private LayoutInflater inflater;
	
	/** The filters. */
	private ArrayList<FiltersObject> filters;

	/**
	 * The Class ViewHolder.
	 */
	public static class ViewHolder {
		
		/** The checked text. */
		CheckedTextView checkedText;

		/** The sort key. */
		public String sortKey;
	}

	/**
	 * Instantiates a new sort adapter.
	 *
	 * @param context the context
	 * @param resource the resource
	 * @param textViewResourceId the text view resource id
	 * @param filters the filters
	 */
	public SortAdapter(Context context, int resource,
			int textViewResourceId, List<FiltersObject> filters) {
		super(context, resource, textViewResourceId, filters);
		this.filters = (ArrayList<FiltersObject>) filters;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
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
			// The sort key is set on every bind because holders move between rows. It is null when
			// the filter has no tag.
			holder.sortKey = filters.get(position).getTag() != null ? filters.get(position).getTag() : null;
		}
		return convertView;
	}

}
