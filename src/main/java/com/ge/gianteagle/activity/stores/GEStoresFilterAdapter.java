/*
 * List adapter for the filter screen: rows come from the filter_options string array, and the
 * indexes in headingPositions are drawn bold as headings that ignore taps. The row whose text
 * equals the preselected name starts checked. Tapping another row selects it and tapping the
 * checked row clears it. Either way the resulting name, or null, goes straight to the activity's
 * returnFilter, which closes the screen.
 */
package com.ge.gianteagle.activity.stores;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ge.gianteagle.R;
import com.ge.gianteagle.uicomponents.CustomCheckedTextView;

/**
 * 
 * GEStoresFilterAdapter generates list items that display the available filter
 * options.
 * 
 */
public class GEStoresFilterAdapter extends BaseAdapter {

	private String[] options;
	private String selectedFilter;
	/**
	 * Indexes into filter_options that are section headings; they must line up with the array, or
	 * headings become tappable and options inert.
	 */
	private static int[] headingPositions = {0,13,17,21}; 
	private GEStoresFilterActivity activity;

	public GEStoresFilterAdapter(GEStoresFilterActivity activity, String selectedFilter){
		this.activity = activity;
		this.selectedFilter = selectedFilter;
		options = activity.getResources().getStringArray(R.array.filter_options);
	}
	
	/**
	 * Linear scan of the heading indexes; e.g. position 13 is a heading and 14 is not.
	 */
	private boolean isHeading(int position){
		boolean heading = false;
		
		for (int p : headingPositions) {
			if(position == p){
				heading = true;
			}
		}
		return heading;
	}

	@Override
	public int getCount() {
		return options != null ? options.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the option text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows are recycled, so both branches below reset typeface, heading state and checked
		// state to clear leftovers from an earlier position.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.filter_item, null);
			holder = new ViewHolder();
			holder.checkedText = (CustomCheckedTextView) convertView.findViewById(R.id.checked_text_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(isHeading(position)){
			
			holder.checkedText.setTypeface(Typeface.DEFAULT_BOLD);
			holder.checkedText.setIsHeading(true);
			holder.checkedText.setChecked(false);
			
		}
		else{
			holder.checkedText.setIsHeading(false);

			holder.checkedText.setTypeface(Typeface.DEFAULT);
			
			if(options[position].equals(selectedFilter)){
				holder.checkedText.setChecked(true);
			}
			else{
				holder.checkedText.setChecked(false);
			}
		}
		
		String option = options[position];

		holder.checkedText.setText(option);
		// The position is stored on the view so the click listener reads the index of the row it
		// is bound to now.
		holder.checkedText.setTag(position);

		final ViewHolder capturedHolder = holder;

		holder.checkedText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if(!isHeading(position)){
					if(selectedFilter != null && selectedFilter.equals(options[position])){
						// Clicking an already selected filter deselects it
						selectedFilter = null;
						capturedHolder.checkedText.setChecked(false);
					}
					else{
						selectedFilter = options[position];
						capturedHolder.checkedText.setChecked(true);
					}
					// Both branches return at once, so each visit to the screen yields a single
					// choice.
					activity.returnFilter(selectedFilter);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		CustomCheckedTextView checkedText;
	}

}
