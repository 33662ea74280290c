/*
 * An ArrayAdapter that lists email preferences as checkable rows. Each row shows the preference's
 * display name rendered from HTML, and a selected preference marks its position checked in the
 * parent ListView. Rows are inflated once, and their CheckedTextView is cached in a ViewHolder
 * stored as the tag.
 */
package com.ge.gianteagle.uicomponents;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.ge.gianteagle.pojos.EmailPreference;
import com.gianteagle.android.R;

import java.util.List;

public class MySubscriptionAdapter extends ArrayAdapter<EmailPreference> {

	private List<EmailPreference> subscriptions;
	private LayoutInflater inflater;

	/**
	 * Instantiates a new my subscription adapter.
	 * 
	 * @param context
	 *            the context
	 * @param resourceId
	 *            the resource id
	 * @param textViewResourceId
	 *            the text view resource id
	 * @param subscriptions
	 *            the subscriptions
	 */
	public MySubscriptionAdapter(Context context, int resourceId,
			int textViewResourceId, List<EmailPreference> subscriptions)
	{
		super(context, resourceId, textViewResourceId, subscriptions);
		this.subscriptions = subscriptions;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reports zero rows for a null list without asking the superclass.
		return subscriptions != null ? super.getCount() : 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = convertView;
		ViewHolder holder = null;
		// Only a missing convertView triggers inflation and the id lookup; recycled rows reuse the
		// holder in their tag.
		if (row == null) {
			row = inflater.inflate(2130903151, null);
			holder = new ViewHolder();
			holder.subscriptionText = (CheckedTextView) row
					.findViewById(R.id.my_subscriptions_text);

			row.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) row.getTag();
		}

		// Rows are filled only when the list exists, which getCount already ensures by returning
		// zero otherwise.
		if (subscriptions != null) 
		{
			if (subscriptions.get(position).getDisplayName() != null) {
				// Html.fromHtml turns markup in the name into styled text, so tags and entities
				// are not shown literally.
				holder.subscriptionText.setText(Html.fromHtml(subscriptions.get(position).getDisplayName()));
			}

			if (subscriptions.get(position).isSelected()) {
				((ListView) parent).setItemChecked(position, true);
			}
		}

		return row;
	}

	/**
	 * The Class ViewHolder.
	 */
	static class ViewHolder {

		/** The subscription_text. */
		CheckedTextView subscriptionText;
	}

}
