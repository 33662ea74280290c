/*
 * Builds and shows AlertDialogs on a caller's activity or context, covering card linking, phone
 * calls, error and network messages, sign-in, location settings, offer notices and exit. Button
 * handlers start other screens (LinkCardActivity, SignInActivity, OfflineGEACActivity, system
 * location settings), post GEFragmentEvents on the application bus, or record taps with
 * AppTagging. Short wrappers such as showNotice, showMessage and showConfirmDialog pass a string
 * to showNeutralDialog, showTitledDialog or showActionDialog. showStatusDialog hands status 400 to
 * startSessionExpired instead of showing a dialog. Besides the shared dialogShowing guard, the
 * class keeps the static exitConfirmed flag that the exit dialog sets.
 */
package com.ge.gianteagle.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.activity.GEHomeScreenActivity;
import com.ge.gianteagle.activity.LinkCardActivity;
import com.ge.gianteagle.activity.OfflineGEACActivity;
import com.ge.gianteagle.activity.SignInActivity;
import com.ge.gianteagle.interfaces.DialogButtonClick;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.modal.PopUpMessageHandler;
import com.ge.gianteagle.pojos.GEFragmentEvents;
import com.ge.gianteagle.tagging.AppTagging;

/**
 * Static helpers that build and show AlertDialogs. The error, network and location dialogs share
 * GeConstants.dialogShowing as a guard: it is set to true once one is shown, and set back to
 * false by its buttons or when it is cancelled. While it is true, the next one is skipped.
 */
public class UtilsDialog {
	
	/**
	 * Reset to false by each showExitDialog call and set to true only by that dialog's positive
	 * button.
	 */
	public static boolean exitConfirmed = false;
	/**
	 * Runs when a dialog is shown and looks up framework views by resource name in the android
	 * package. getIdentifier gives 0 when a name is absent and findViewById then finds nothing,
	 * which is why both lookups are null-checked. showActionDialog is the only method that
	 * attaches this listener.
	 */
	private static final DialogInterface.OnShowListener titleStyleListener = new DialogInterface.OnShowListener(){
		public void onShow(final DialogInterface d) {
			final Dialog dialog = (Dialog) d;
			final int dividerId = GEApplication.getInstance().getResources().getIdentifier("titleDivider", "id", "android");
			final View divider = dialog.findViewById(dividerId);
			if (divider != null) {
				divider.setVisibility(View.GONE);
			}

			final int textViewId = GEApplication.getInstance().getResources().getIdentifier("title_template", "id", "android");
			final View tv = dialog.findViewById(textViewId);
			if (tv != null) {
				// clean-up padding for title wrap
				tv.setPadding(0, 10, 0, 10);     
				// setPadding and setMinimumHeight take pixels, so these sizes are not scaled for
				// screen density.
				tv.setMinimumHeight(48);
			}
		}    
	};

	/**
	 * Returns the shown dialog, or null when activity is null, in which case nothing is built.
	 */
	public static AlertDialog showLinkCardDialog(final Activity activity,final boolean alternate){
		AlertDialog alert = null;
		AlertDialog.Builder builder = null;
		if(activity != null){
			builder = new AlertDialog.Builder(activity);
		}
		if(builder != null){
			builder.setTitle(activity.getResources().getString(R.string.action_link_card));
			builder.setMessage(R.string.sr_unlink_hybrid);
			builder.setPositiveButton((activity.getResources().getString(R.string.action_link_card)),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent intent = new Intent(activity, LinkCardActivity.class);
					// The two request codes let the activity's result handler tell the alternate
					// entry point (1500) from the regular one (1300).
					if(alternate){
						activity.startActivityForResult(intent, 1500);
					}else{
						activity.startActivityForResult(intent, 1300);
					}
					activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);	
					// The Handler is created in the click callback and runs its task 400 ms later,
					// after the new screen has been started. Both events are posted only when the
					// host is GEHomeScreenActivity.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							if(activity instanceof GEHomeScreenActivity){
								GEApplication.getBus().post(new GEFragmentEvents(1016));
								GEApplication.getBus().post(new GEFragmentEvents(1004));
							}
						}
					}, 400);
				}
			});
			builder.setNegativeButton((activity.getResources().getString(R.string.button_cancel)),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Cancel posts only event 1016, and does so at once rather than after a delay.
					if(activity instanceof GEHomeScreenActivity){
						GEApplication.getBus().post(new GEFragmentEvents(1016));
					}
					dialog.dismiss();
				}
			});
			alert = builder.create();
			alert.show();
		}
		return alert;
	}

	public static void showNotice(final Activity activity){
		// The string is resolved from the application context and shown without a title, and the
		// keyboard is left as it is.
		showNeutralDialog(GEApplication.getInstance().getString(R.string.not_longer_applicable), activity, false);
	}

	public static void showNoticeWithTitle(final Activity activity, final int msgId){
		showTitledDialog(GEApplication.getInstance().getString(R.string.titled_notice), GEApplication.getInstance().getString(msgId), activity, false);
	}

	public static void showMessage(final Activity activity,final String msg){
		showNeutralDialog(msg, activity, false);
	}

	/**
	 * 
	 * @param activity any context activity
	 * @param phone Phone number as a string
	 * @param omniview if the passing parameter is not available, simply pass null
	 * @param category if the passing parameter is not available, simply pass null
	 * @param statushours whether the opening hours are shown below the number
	 */
	public static void showCallDialog(final Activity activity,final String phone, final String omniview, 
			final String category, final boolean statushours){
		AlertDialog.Builder builder = null;
		if(activity != null){
			builder = new AlertDialog.Builder(activity);
		}
		if(builder != null){
			
			TextView phoneNumberView = new TextView(activity);
			String hhs = "";
			// With statushours the hours line is added after a line break under the number.
			// Without it, the view gets a spoken description that contains the number.
			if (statushours) {
				hhs = "\nHours: Mon - Fri, 9 a.m. - 9 p.m.";
			}
			else {
				phoneNumberView.setContentDescription(String.format("Call at %s", phone));
			}
			
			phoneNumberView.setText(String.format("%s%s", phone, hhs));
			phoneNumberView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			phoneNumberView.setPadding(0, 50, 0, 50);
			

			builder.setView(phoneNumberView);

			builder.setPositiveButton(
					(activity.getResources().getString(R.string.gg_hub_call_hag)),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// Tagging happens only when omniview is given; category is passed as is and
					// may be null.
					if(omniview != null){
						AppTagging.trackLinkClick("contact us", category, omniview);
					}
					String phoneNumber = "tel:" + phone;  
					// ACTION_CALL places the call directly instead of opening the dialer, which
					// Android allows only when the CALL_PHONE permission has been granted.
					Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneNumber));
					activity.startActivity(callIntent);  
				}
			});
			builder.setNegativeButton((activity.getResources().getString(R.string.button_cancel)),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();

			alert.show();
		}
	}
	public static void showErrorDialog(final Context context){
		if(!GeConstants.dialogShowing){
			// Unlike most builders here, context is not null-checked, so a null context fails on
			// this line.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.error));
			builder.setMessage(context.getResources().getString(R.string.error_location));
			builder.setPositiveButton(context.getResources().getString(R.string.button_str_Ok),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					// Clearing the flag lets the next guarded dialog appear.
					GeConstants.dialogShowing = false;
				}
			});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					// Cancelling with back or an outside touch also clears the guard; otherwise
					// later guarded dialogs would never show.
					GeConstants.dialogShowing = false;
				}
			});
			AlertDialog alert = builder.create();

			alert.show();
			// The flag is set only after show, so it is never left true for a dialog that was not
			// displayed.
			GeConstants.dialogShowing = true;
		}
	}
	public static void showStatusDialog(final Context context,final String errormsg, final int errorCode){
		// A 400 status bypasses the dialogShowing guard and goes straight to the
		// session-expired flow. Code 0 shows the network message, and any other code shows the
		// address message.
		if(errorCode == 400){
			// Status 1 and redirect true are passed on as the extras of the offline screen.
			startSessionExpired(context, true, 1);
		}else{
			if(!GeConstants.dialogShowing){
				AlertDialog.Builder builder = null;
				if(context != null){
					builder = new AlertDialog.Builder(context);
				}
				if(builder != null){
					if(errorCode == 0){
						builder.setTitle(context.getResources().getString(R.string.title_network_error));
						builder.setMessage(context.getResources().getString(R.string.error_network));
					}else{
						builder.setTitle(context.getResources().getString(R.string.invalid_address));
						builder.setMessage(context.getResources().getString(R.string.msg_correct_address));
					}
					builder.setPositiveButton(context.getResources().getString(R.string.button_str_Ok),new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							// AlertDialog buttons dismiss the dialog on their own, so only the
							// guard needs resetting here.
							GeConstants.dialogShowing = false;
						}
					});
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							GeConstants.dialogShowing = false;
						}
					});
					AlertDialog alert = builder.create();

					alert.show();
					GeConstants.dialogShowing = true;
				}
			}
		}
	}
	public static void startSessionExpired(final Context activity,final boolean rediret,final int status){
		// Utils.offlineScreenShown works as a latch: this method sets it and never clears it, so only the
		// first call starts OfflineGEACActivity. The preference stores the flag as the string
		// "true" or "false".
		if(Utils.offlineScreenShown == false && activity != null){
			Utils.offlineScreenShown = true;
			Utils.saveSharedPref("session_expired", String.valueOf(rediret));
			Intent intent = new Intent(activity, OfflineGEACActivity.class);
			// Both the redirect flag and the scenario number travel as extras, so
			// OfflineGEACActivity can read them directly instead of from preferences.
			intent.putExtra("session_expired", rediret);
			intent.putExtra("session_expire_scenario", status);
			activity.startActivity(intent);
		}
	}

	public static void showConfirmDialog(final DialogButtonClick click){
		// click must be a Fragment, because showActionDialog casts it to one to find its activity.
		showActionDialog(GEApplication.getInstance().getResources().getString(R.string.sr_enter_your_card_number), click);
	}

	/**
	 * One neutral OK button cancels the dialog. With returnToKeyboard set, it then toggles the
	 * soft keyboard.
	 */
	public static void showNeutralDialog( final String message, final Activity ctx, final boolean returnToKeyboard){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message);

		builder.setCancelable(true);
		builder.setNeutralButton(R.string.button_str_OK,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (returnToKeyboard) {
					toggleKeyboard(ctx);
				}
			}
		});

		AlertDialog alert11 = builder.create();
		alert11.show();
	}

	private static void showActionDialog( final String message, final DialogButtonClick clickListener){
		// The cast fails for any listener that is not a Fragment, and a detached fragment gives a
		// null activity.
		final Activity ctx = ((Fragment) clickListener).getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(message);

		builder.setCancelable(true);
		builder.setNeutralButton(R.string.str_cancel,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		// Only the positive button calls the listener, with 1; the neutral Cancel closes the
		// dialog without any callback.
		builder.setPositiveButton(R.string.str_OK,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				clickListener.onButtonClick(1);
				dialog.cancel();
			}
		});
		AlertDialog alert11 = builder.create();
		alert11.setOnShowListener(titleStyleListener);
		alert11.show();
	}

	/**
	 * Same as showNeutralDialog, except that it adds a title and uses a positive rather than a
	 * neutral OK button.
	 */
	public static void showTitledDialog(final String title, final String message, final Activity ctx, final boolean returnToKeyboard){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(message);

		builder.setCancelable(true);
		builder.setPositiveButton(R.string.button_str_OK,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				if (returnToKeyboard) {
					toggleKeyboard(ctx);
				}
			}
		});
		AlertDialog alert11 = builder.create();
		alert11.show();
	}

	/**
	 * Returns true only for exactly 12 characters starting with "4". Any other 12-character input
	 * shows the ticket-amount message. Any other non-empty length shows the invalid-card message.
	 * Null or empty input shows the format message.
	 */
	public static boolean isValidCardNumber(final String magData, final Activity ctx){
		boolean validCard = false;
		if(magData != null && magData.length() == 12){
			if(magData.startsWith("4",0)){
				validCard = true;
			}else{
				showMessage(ctx,ctx.getString(R.string.msg_ticket_amount));
			}
		}else if(magData != null && magData.length() > 0){
			showMessage(ctx,ctx.getString(R.string.msg_card_invalid));
		}else{
			showMessage(ctx,ctx.getString(R.string.msg_card_format));
		}
		return validCard;
	}

	public static void showSignInPrompt(final Activity activity){
		AlertDialog.Builder builder = null;
		if(activity != null){
			builder = new AlertDialog.Builder(activity);
		}
		if(builder != null){
			builder.setTitle(activity.getResources().getString(R.string.action_login));
			builder.setMessage(activity.getResources().getString(R.string.must_be_logged_in_text));
			builder.setPositiveButton((activity.getResources().getString(R.string.action_login)),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					Intent intent = new Intent(activity, SignInActivity.class);
					// The extra is always true when sign-in starts from this prompt.
					intent.putExtra("ISFROMEOFFERSSIGNIN", true);
					activity.startActivity(intent);
					// The slide animation applies to the SignInActivity started just above.
					activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit_top);
				}
			});
			builder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	public static void showLocationSettingsDialog(
			final Activity activity, int message) {
		if(!GeConstants.dialogShowing){
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.location_services_disabledtitle);
			builder.setMessage(message);
			builder.setPositiveButton(2131231469,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Opens the system location settings screen; the guard is cleared as the user
					// leaves.
					Intent intent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					activity.startActivity(intent);
					GeConstants.dialogShowing = false;
				}
			});
			builder.setNegativeButton(R.string.str_cancel,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					GeConstants.dialogShowing = false;
				}
			});
			// The dialog cannot be cancelled, so the back key cannot close it and leave
			// dialogShowing stuck at true. Only the two buttons close it, and both clear the flag.
			builder.setCancelable(false);
			builder.show();
			// The flag is set after builder.show, which creates and displays the dialog in one
			// call.
			GeConstants.dialogShowing = true;
		}
	}

	public static void showOfferDetailsDialog(final Activity activity, final boolean isLinked){
		AlertDialog.Builder builder = null;
		if(activity != null){
			builder = new AlertDialog.Builder(activity);
		}
		if(builder != null){
			builder.setTitle(activity.getResources().getString(R.string.error));
			// isLinked picks the message here and also the tagging label when OK is pressed.
			if(isLinked){
				builder.setMessage(activity.getResources().getString(R.string.offer_inaccurate_notice_linked));
			}else{
				builder.setMessage(activity.getResources().getString(R.string.offer_inaccurate_notice_unlinked));
			}

			builder.setPositiveButton(activity.getResources().getString(R.string.button_str_Ok),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The tag records the text of the label resource, not its id.
					int label = ( isLinked ? R.string.confirm_dont_show_offer_details_android_linked : R.string.confirm_dont_show_offer_details_android_unlinked );
					AppTagging.trackLinkClick("eoffers", "eoffers:offer details", GEApplication.getInstance().getString(label));
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Same shape as the non-400 branch of showStatusDialog, but a non-zero code shows the generic
	 * error text instead of the address message. errorCode 0 still means a network error.
	 */
	public static void showNetworkDialog(final Context context,final String errormsg, final int errorCode){
		if(!GeConstants.dialogShowing){
			AlertDialog.Builder builder = null;
			if(context != null){
				builder = new AlertDialog.Builder(context);
			}
			if(builder != null){
				if(errorCode == 0){
					builder.setTitle(context.getResources().getString(R.string.title_network_error));
					builder.setMessage(context.getResources().getString(R.string.error_network));
				}else{
					builder.setTitle(context.getResources().getString(R.string.error));
					builder.setMessage(context.getResources().getString(R.string.something_went_wrong));
				}
				builder.setPositiveButton(context.getResources().getString(R.string.button_str_Ok),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						GeConstants.dialogShowing = false;
					}
				});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						GeConstants.dialogShowing = false;
					}
				});
				AlertDialog alert = builder.create();

				alert.show();
				GeConstants.dialogShowing = true;
			}
		}
	}

	/**
	 * A single OK dialog with the error title and the incomplete fuel perk history message; it has
	 * no guard and no side effects.
	 */
	public static void showInfoDialog(final Activity activity){
		AlertDialog.Builder builder = null;
		if(activity != null){
			builder = new AlertDialog.Builder(activity);
		}
		if(builder != null){
			builder.setTitle(activity.getResources().getString(R.string.error));
			builder.setMessage(activity.getResources().getString(R.string.fuelperk_history_incomplete));
			builder.setPositiveButton(activity.getResources().getString(R.string.button_str_Ok),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * toggleSoftInput hides the keyboard when it is shown and shows it when it is hidden. Any
	 * exception, for example from a null service, is logged and ignored.
	 */
	private static void toggleKeyboard( final Context ctx) {
		try {
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
		} catch (Exception e) {
			GeLog.logError("Exception","Exception :"+e.getMessage());
		}
	}

	/**
	 * Like showLinkCardDialog, but it always uses request code 1300 and returns nothing. On cancel
	 * it dismisses before posting event 1016.
	 */
	public static void showLinkCardPrompt(final Activity activity){
		AlertDialog.Builder builder = null;
		if(activity != null){
			builder = new AlertDialog.Builder(activity);
		}
		if(builder != null){
			builder.setTitle(activity.getResources().getString(R.string.action_link_card));
			builder.setMessage(activity.getResources().getString(R.string.sr_linkcard_offersaved));
			builder.setPositiveButton((activity.getResources().getString(R.string.action_link_card)),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Intent intent = new Intent(activity, LinkCardActivity.class);
					activity.startActivityForResult(intent, 1300);
					activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);	
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							if(activity instanceof GEHomeScreenActivity){
								GEApplication.getBus().post(new GEFragmentEvents(1016));
								GEApplication.getBus().post(new GEFragmentEvents(1004));

							}
						}
					}, 400);
				}
			});
			builder.setNegativeButton((activity.getResources().getString(R.string.button_cancel)),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					if(activity instanceof GEHomeScreenActivity){
						GEApplication.getBus().post(new GEFragmentEvents(1016));

					}
				}
			});
			AlertDialog alert = builder.create();

			alert.show();
		}
	}

	/**
	 * Show exit application dialog
	 * @param activity activity that is finished once the user confirms
	 */
	public static void showExitDialog(final Activity activity){
		/** initialize confirmation value */
		exitConfirmed = false;
		AlertDialog.Builder builder = null;
		if(activity != null){
			builder = new AlertDialog.Builder(activity);
		}
		if(builder != null){
			builder.setTitle(activity.getResources().getString(R.string.exit_title));
			builder.setMessage(activity.getResources().getString(R.string.message_grocery));
			builder.setPositiveButton(activity.getResources().getString(R.string.button_str_Save),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The flag is set first, then the pop-up state is reset and the datasets are
					// saved before the activity finishes; finish comes last so the save runs while
					// the activity still exists.
					exitConfirmed = true;
					PopUpMessageHandler.reset();
					DataSetEngine.saveToDb();
					dialog.dismiss();
					activity.finish();
				}
			});
			builder.setNegativeButton(activity.getResources().getString(R.string.button_text_do_not_save),new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					// The "do not save" button only closes the dialog: the activity stays open and
					// exitConfirmed stays false.
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();

			alert.show();
		}
	}
	
	/**
	 * Delegates to the settings dialog with the default disabled-services message, so the same
	 * dialogShowing guard applies.
	 */
	public static void showLocationPrompt(final Activity activity){
		// Delegates to the settings dialog, so the same dialogShowing guard applies.
		showLocationSettingsDialog(activity, R.string.location_services_disabledmessage);
	}
	
}
