/*
 * Binds the store details activity's fields to its views by layout id, and clears them in reset.
 * inject also gives the directions row and the call-store row click listeners that pass every
 * click to the activity's onClick, which tells the two rows apart by view id. The finder fails
 * with the quoted description when a required id is missing.
 */
package com.ge.gianteagle.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ge.gianteagle.R;
import com.ge.gianteagle.utils.CustomTextView;

public class GEGGStoreDetailsActivity$$ViewInjector
{

	public static void inject(ButterKnife.Finder finder, final com.ge.gianteagle.activity.GEGGStoreDetailsActivity target, Object source)
	{
		View view;
		target.storeNameTv = (TextView) finder.findRequiredView(source, R.id.store_name, "field 'storeNameTv'");
		target.favoriteImage = (TextView) finder.findRequiredView(source, R.id.map_favorite_star, "field 'favoriteImage'");
		target.lineOneTv = (TextView) finder.findRequiredView(source, R.id.storeaddressline1, "field 'lineOneTv'");
		target.storeCityTv = (TextView) finder.findRequiredView(source, R.id.storecity, "field 'storeCityTv'");
		target.storeStateTv = (TextView) finder.findRequiredView(source, R.id.storestate, "field 'storeStateTv'");
		target.storePinTv = (TextView) finder.findRequiredView(source, R.id.storepin, "field 'storePinTv'");
		target.managerNameTv = (TextView) finder.findRequiredView(source, R.id.manager_name, "field 'managerNameTv'");
		target.callStoreTextView = (TextView) finder.findRequiredView(source, R.id.app_txt_call_store_GE, "field 'callStoreTextView'");

		// The local view is reused so that a single lookup both fills the field and receives the
		// listener.
		view = finder.findRequiredView(source, R.id.rl_get_directions, "field 'getDirectionsRl' and method 'onClick'");
		target.getDirectionsRl = (RelativeLayout) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Forwards to the activity, which switches on v.getId().
				target.onClick(v);
			}
		});

		view = finder.findRequiredView(source, R.id.rl_call_store, "field 'callStoreRl' and method 'onClick'");
		target.callStoreRl = (RelativeLayout) view;
		view.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				target.onClick(v);
			}
		});
		target.tvCondition = (CustomTextView) finder.findRequiredView(source, R.id.tv_condition, "field 'tv_condition'");
	}

	/**
	 * Nulls all eleven fields; the listeners set in inject stay attached to the views.
	 */
	public static void reset(GEGGStoreDetailsActivity target)
	{
		target.storeNameTv = null;
		target.favoriteImage = null;
		target.lineOneTv = null;
		target.storeCityTv = null;
		target.storeStateTv = null;
		target.storePinTv = null;
		target.managerNameTv = null;
		target.callStoreTextView = null;
		target.getDirectionsRl = null;
		target.callStoreRl = null;
		target.tvCondition = null;
	}

}
