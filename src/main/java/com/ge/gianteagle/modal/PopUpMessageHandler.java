package com.ge.gianteagle.modal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.PopUpMessage;
import com.ge.gianteagle.tagging.AppTagging;
import com.ge.gianteagle.utils.Utils;

/**
 * This class checks if there is any pending version update available and shows the pop up.
 * The pop up flow differs for force update and normal update. In case of force update the user
 * cannot dismiss the pop up; in case of normal update the user may choose to update later.
 */


public class PopUpMessageHandler {
	/**
	 * Static, so the pop up check runs at most once per process until reset clears it.
	 */
	private static boolean isAlreadyShown;
	
	public static void reset() {
		setAlreadyShown(false);
	}
	
	public static void showPopUpMessage(final Activity activity) {
		if(isAlreadyShown()) {
			return;
		}
		PopUpMessage popUpMessage = DatasetConfiguration.getInstance().getPopUpMessage();
		if(popUpMessage.getMessageId() != null && isNewVersionAvailable(popUpMessage, activity)) {
			if(popUpMessage.isOneTimeDisplay()) {
				// A one-time message is skipped when its id matches the last shown id, ignoring
				// case.
				if(!Utils.getSharedPref("last_shown_message_id","").equalsIgnoreCase(popUpMessage.getMessageId())) {
					showAlert(activity, popUpMessage);
				}
			} else {
				showAlert(activity, popUpMessage);
			}
		}
		// Marked shown even when no dialog appeared, so later calls skip the check.
		setAlreadyShown(true);
	}

	private static boolean isAlreadyShown() {
		return isAlreadyShown;
	}

	private static boolean isNewVersionAvailable(PopUpMessage popUpMessage, Activity activity) {
		String appVersion = null;
		try {
			appVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Without an app version the pop up is shown.
		}
		// A missing app version or latest version shows the pop up; otherwise it shows only when
		// the app version is lower. Both must be dotted digits, or Version throws
		// IllegalArgumentException.
		if(appVersion == null || null ==popUpMessage.getLatestVersion() || new Version(appVersion).compareVersion(new Version(popUpMessage.getLatestVersion())) < 0) {
			return true;
		}
		return false;
	}

	private static void launchPlayStore(final Activity activity) {
		try {
			// Falls back to the web store page when no app handles market links.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.example.app")));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.app")));
		}
	}

	private static void setAlreadyShown(boolean isAlreadyShown) {
		PopUpMessageHandler.isAlreadyShown = isAlreadyShown;
	}

	private static void showAlert(final Activity activity, final PopUpMessage popUpMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(popUpMessage.getMessage());
		// The null listener is replaced in onShow, so tapping Update now leaves the dialog open
		// and a forced update cannot be escaped.
		builder.setPositiveButton(R.string.btn_update_now, null);
		builder.setCancelable(false);
		if(!popUpMessage.isForceableUpdate()) { //If update is mandatory we should not allow user to cancel it.
			builder.setNegativeButton(R.string.btn_update_later, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					AppTagging.trackEvent("app update", "home:home", "update:later");
				}
			});
		}
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						launchPlayStore(activity);
						AppTagging.trackEvent("app update", "home:home", "update:update now");
					}
				});
			}
		});
		dialog.show();
		//Store the message id so that the pop up is not shown again.
		Utils.saveSharedPref("last_shown_message_id", popUpMessage.getMessageId());
	}
}
