/*
 * Builds the click listeners and row rendering for clipped e-offer items in the e-offer list,
 * driven by each offer's campaign code and its numeric state (0 normal, 1 request in progress, 2
 * done, 3 failed). The clip listener sets state 1, shows the loading animation and sends the clip
 * or unclip request in the background, with the result going to the supplied WebServiceHandler.
 * updateView redraws a row from the current state, so the state must be set before the row is
 * redrawn. The private helpers share the fade and visibility styling between states.
 */
package com.ge.gianteagle.eOffer;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.EOffersDetailsActivity;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.uicomponents.SectionableAdapter;
import com.ge.gianteagle.utils.AccessibilityUtils;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.WebServiceHandler;
import com.ge.webservices.pojo.AsyncParams;

public class ClippedEOfferItemHandler implements EOfferItemHandler {


/**
 * Category name passed to every AppTagging link click from this handler.
 */
private static String categoryName = "eoffers";

	@Override
	public View.OnClickListener createOpenDetailsListener(final Eoffers eoffers, final Activity activity,
															final Fragment fragment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int resourceString = 0;
				// Only campaigns 20, 30 and 40 have a tracking string; any other code leaves
				// resourceString at 0 and no click is tracked.
				switch (eoffers.getCampaign()) {
					case 20: { //community take ten
						resourceString = R.string.cp_eoffers_TT;
						break;
					}
					case 30: { //ad hoc experiential
						resourceString = R.string.cp_eoffers_AE;
						break;
					}
					case 40: { //community experiential
						resourceString = R.string.cp_eoffers_CE;
						break;
					}
				}

				if(resourceString != 0){
					AppTagging.trackLinkClick(categoryName, "eoffers:clipped offers",
							GEApplication.getInstance().getString(resourceString));
				}

				// Opening details is blocked only while a request is running (state 1); the result
				// comes back to the activity under request code 300.
				if (eoffers.getState() != 1) { // if unclip is not in progress
					Intent intentDetails = new Intent(activity.getApplicationContext(), EOffersDetailsActivity.class);
					intentDetails.putExtra("ISFROMEOFFER", false);
					intentDetails.putExtra("eOffer",eoffers);
					activity.startActivityForResult(intentDetails,300);
					activity.overridePendingTransition(R.anim.slide_left_to_right_first, R.anim.slide_left_to_right_last);
				}
			}
		};
	}

	@Override
	public View.OnClickListener createClipListener(
			final Eoffers eoffers,
			final EofferSectionableAdapter.ViewHolder holder,
			final WebServiceHandler handler,
			final Activity activity,
			final Fragment fragment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View e) {

				// With no network the click does nothing: the state and the view stay as they
				// were.
				if(NetworkUtils.isNetworkAvailable(activity)){

					// mark as in progress
					eoffers.setState(1);

					// The subtitle is set before showLoadingState because that method announces
					// the subtitle's current text for accessibility.
					if (eoffers.getCampaign() == 40) {
						holder.subtitleText.setText(R.string.ef_unclip_pending_message);
					}
					else if (eoffers.getCampaign() == 50) {
						holder.subtitleText.setText(R.string.ef_clip_at_shopping_list_message);
					}

					showLoadingState(holder);

					// The unclip URL is the default, so every campaign except 50 sends an unclip
					// request; only campaign 50 sends a clip request.
					AsyncParams<Eoffers> params = new AsyncParams<Eoffers>(UrlConstants.unclipEOffersUrl, activity);
					if (eoffers.getCampaign() == 40) {
						params = new AsyncParams<Eoffers>(UrlConstants.unclipEOffersUrl, activity);
					}
					else if (eoffers.getCampaign() == 50) {
						params = new AsyncParams<Eoffers>(UrlConstants.clipEOffersUrl, activity);
					}

					// Runs on the thread-pool executor so this request can run alongside other
					// AsyncTasks instead of waiting in the serial queue.
					new RequestFromWebService<Eoffers>(
							handler,
							EoffersUtility.buildClipRequest(params, eoffers), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		};
	}

	@Override
	public void updateView(final Eoffers eoffers, final EofferSectionableAdapter.ViewHolder holder) {
		// set button color default high alpha
		holder.button.setBackgroundColor(GEApplication.getInstance().getResources().getColor(R.color.gray));
		// For campaigns 10, 40 and 50, a state outside 0 to 3 matches no case, so only the gray
		// button background is applied.
		if (eoffers.getCampaign() == 10 || eoffers.getCampaign() == 40 || eoffers.getCampaign() == 50) { // only these campaigns show clip states
			switch (eoffers.getState()) {
				case 0: { // normal
					showDefaultState(holder, eoffers);
					break;
				}
				case 1: { // request in progress
					showLoadingState(holder);
					break;
				}
				case 2: { // done
					applyClippedStyle(holder);
					holder.leftLayout.setVisibility(View.VISIBLE);
					holder.icon.setImageResource(R.drawable.checkmark_icon);
					holder.rightLayout.setVisibility(View.GONE);
					// The done message follows isClipped: a finished unclip shows the unclipping
					// text, a finished clip shows the complete text.
					if (!eoffers.isClipped()) {
						holder.subtitleText.setText(R.string.ef_unclipping_message);
					} else {
						holder.subtitleText.setText(R.string.ef_clip_complete_message);
					}
                    AccessibilityUtils.announce(holder.subtitleText,holder.subtitleText.getText().toString());
					break;
				}
				case 3: { // failed
					holder.icon.setImageResource(R.drawable.clip_animation);
					holder.footerLayout.setVisibility(View.INVISIBLE);
					holder.leftLayout.setVisibility(View.GONE);
					holder.rightLayout.setVisibility(View.VISIBLE);
					// Only campaigns 40 and 50 get a failure text; for campaign 10 the detail text
					// keeps whatever it already showed.
					if (eoffers.getCampaign() == 40) {
						holder.detailText.setText(R.string.ef_unclip_Failure);
					}
					else if (eoffers.getCampaign() == 50) {
						holder.detailText.setText(R.string.ef_clip_Failure);
					}
                    AccessibilityUtils.announce(holder.detailText,holder.detailText.getText().toString());
					holder.titleText.setAlpha(0.1f);
					if(!SectionableAdapter.compactLayout) {
						holder.image.setAlpha(0.10f);
					}
					break;
				}
			}
		}
		else {
			showDefaultState(holder, eoffers);
		}
	}


	@Override
	public View.OnClickListener createUnclipListener(final Eoffers eoffers, final EofferSectionableAdapter.ViewHolder holder) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View e) {
				// Resets the offer to state 0 and redraws the default row, so a later updateView
				// also shows the default state.
				eoffers.setState(0);
				showDefaultState(holder, eoffers);
				AppTagging.trackLinkClick(categoryName, "eoffers:clipped offers",
						GEApplication.getInstance().getString(R.string.cp_eoffers_unclip));

			}
		};
	}


	/**
	 * Fades the footer, title and image to 10% and hides and disables the button, so the row
	 * cannot be clicked again while it is in this style.
	 */
	private void applyClippedStyle(EofferSectionableAdapter.ViewHolder holder){
		holder.footerLayout.setVisibility(View.VISIBLE);
		holder.footerLayout.setAlpha(0.10f);
		holder.titleText.setAlpha(0.10f);
		holder.button.setVisibility(Button.INVISIBLE);
		holder.button.setClickable(false);
		if(!SectionableAdapter.compactLayout) {
			holder.image.setAlpha(0.10f);
		}
	}

	private void applyActiveStyle(EofferSectionableAdapter.ViewHolder holder, Eoffers eoffers){
		holder.footerLayout.setVisibility(View.VISIBLE);
		holder.footerLayout.setAlpha(1f);
		holder.titleText.setAlpha(1f);
		// Button visibility and text are set only for campaigns 40 and 50; for other campaigns the
		// button is made clickable but keeps its earlier visibility.
		if (eoffers.getCampaign() == 40 || eoffers.getCampaign() == 50) {
			holder.button.setVisibility(Button.VISIBLE);
			if (eoffers.isClipped()) {
				holder.button.setText(R.string.ef_unclip_button);
				holder.button.setBackgroundColor(GEApplication.getInstance().getResources().getColor(R.color.gray));
			}
			else {
				holder.button.setText(R.string.ef_clip_button);
				holder.button.setBackgroundColor(GEApplication.getInstance().getResources().getColor(R.color.light_red));
			}
		}
		holder.button.setClickable(true);
		if(!SectionableAdapter.compactLayout) {
			holder.image.setAlpha(1f);
		}
	}

	private void showLoadingState(EofferSectionableAdapter.ViewHolder holder){
		holder.icon.setImageResource(R.drawable.clip_animation);
		// The cast needs clip_animation to be an animation drawable; any other drawable type would
		// throw ClassCastException here.
		final AnimationDrawable clippingAnimation = (AnimationDrawable) holder.icon.getDrawable();
		clippingAnimation.start();
		holder.leftLayout.bringToFront();
		holder.leftLayout.setVisibility(View.VISIBLE);
		AccessibilityUtils.announce(holder.subtitleText,holder.subtitleText.getText().toString());
		holder.rightLayout.setVisibility(View.GONE);
		applyClippedStyle(holder);
	}

	/**
	 * Sets the icon back to the animation drawable without starting it, hides both side layouts
	 * and restores full opacity through applyActiveStyle.
	 */
	private void showDefaultState(EofferSectionableAdapter.ViewHolder holder, Eoffers eoffers){
		//change state icon to default
		holder.icon.setImageResource(R.drawable.clip_animation);
		holder.leftLayout.setVisibility(View.GONE);
		holder.rightLayout.setVisibility(View.GONE);
		applyActiveStyle(holder, eoffers);
	}
}
