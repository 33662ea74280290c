/*
 * A menu adapter for weekly sale filters. Each FiltersObject row shows "description (count)" in
 * tab_lightgray on an intro_checkbox_blue background, with both icons hidden and no label padding.
 * Each bind also stores a lower-case search key on the row's holder, so code holding the row view
 * can read it from its tag.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.gianteagle.pojos.FiltersObject;
import com.gianteagle.android.R;

import java.util.ArrayList;
import java.util.List;

public class WeeklySalesMenuAdapter extends ArrayAdapter<FiltersObject> {

	private Context context;
	/**
	 * Starts as an empty list and is replaced only when the constructor receives a non-null list.
	 */
	private List<FiltersObject> filters = new ArrayList<FiltersObject>();
	private LayoutInflater inflater;

	public WeeklySalesMenuAdapter(Context ctx, int filters_row, int null1,
			List<FiltersObject> filters) {

		super(ctx, filters_row, null1, filters);
		if (filters != null)
			this.filters = filters;
		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = ctx;
	}

	@Override
	public int getCount() {
		return filters != null ? super.getCount() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.sidemenu_right_item, null);

			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.firstIcon = (ImageView) convertView
					.findViewById(R.id.iconIv);
			holder.secondIcon = (ImageView) convertView
					.findViewById(R.id.segIV);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.container_layout);

			convertView.setTag(holder);
		}
		// The tag is read for new and recycled rows alike, since a new row's holder was stored
		// just above.
		holder = (ViewHolder) convertView.getTag();
		if (filters != null) {
			holder.firstIcon.setVisibility(View.GONE);
			holder.secondIcon.setVisibility(View.GONE);
			holder.container.setBackgroundColor(context.getResources().getColor(
					R.color.intro_checkbox_blue));

			// A description of Produce with count 12 gives "Produce (12)" and the search key
			// "weekly sale:produce".
			String text = filters.get(position).getDescription() + " ("
					+ filters.get(position).getCount() + ")";

			holder.label.setText(text);
			holder.label.setTextColor(context.getResources().getColor(
					R.color.tab_lightgray));
			holder.label.setPadding(0, 0, 0, 0);

			((ViewHolder) convertView.getTag()).searchKey = "weekly sale:"
					+ filters.get(position).getDescription().toLowerCase();
		}

		return convertView;
	}

	/**
	 * Public so that code outside the adapter can read searchKey from a row's tag; the key is
	 * rewritten on every bind.
	 */
	public static class ViewHolder {
		TextView label;
		ImageView firstIcon, secondIcon;
		RelativeLayout container;
		public String searchKey;
	}

}
