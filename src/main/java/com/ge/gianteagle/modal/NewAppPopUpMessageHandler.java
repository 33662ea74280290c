/*
 * Shows an app-update dialog chosen from the configured new-app message. handleNewAppMessage picks
 * one of two dialogs. The first is a one-time dialog, gated by the message's new-app flag and a
 * shared-preference marker. The second cannot be cancelled and appears on every call while the
 * message's every-launch flag is set. Both inflate the same layout and send the user to the
 * message's store path through Utils.openUrl.
 */
package com.ge.gianteagle.modal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.NewAppMessage;
import com.ge.gianteagle.utils.Utils;

/**
 * Helper class used for showing the new app pop up message.
 */
public class NewAppPopUpMessageHandler {

	public static void handleNewAppMessage(final Activity activity) {
		NewAppMessage newAppMessage = DatasetConfiguration.getInstance().getNewAppMessage();
		// A missing preference reads as "false", and Boolean.parseBoolean gives false for anything
		// other than "true" (ignoring case), so only a stored "true" suppresses the one-time
		// dialog.
		String isShownPresist = Utils.getSharedPref("new_app_popup_msg_shown","false");
		// When the one-time dialog is due it wins and the every-launch check is skipped, so at
		// most one dialog opens per call.
		if (newAppMessage != null && isNewVersionAvailable(newAppMessage) && !Boolean.parseBoolean(isShownPresist)) {

			showAlert(activity, newAppMessage);

		} else if (newAppMessage != null && newAppMessage.isAllTimeAppMessageFlag()) {

			showAllTimeAlert(activity, newAppMessage);
		}
	}

	// No version check is done; the message flag decides whether the pop up is shown.
    private static boolean isNewVersionAvailable(NewAppMessage newAppMessage) {

        return newAppMessage.isNewAppMessageFlag();
    }

	/**
	 * Builds and shows a dismissable dialog, then writes the shown marker right away, so pressing
	 * cancel or leaving it open still keeps it from appearing again on later calls.
	 */
	private static void showAlert(final Activity activity, final NewAppMessage newAppMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		LayoutInflater layoutInflater = activity.getLayoutInflater();
		View dialogView = layoutInflater.inflate(R.layout.app_update_alert, null);
		builder.setView(dialogView);

		final Dialog dialog = builder.create();
		dialog.show();

		View cancelBtn = dialogView.findViewById(R.id.update_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		View updateBtn = dialogView.findViewById(R.id.update_submit);
		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
                Utils.openUrl(activity, newAppMessage.getAndroidAppStorePath());
			}
		});
		// Remember that the one-time pop up was shown.
		Utils.saveSharedPref("new_app_popup_msg_shown", "true");
	}

    /**
     * Show pop up message for new application update that cannot be dismissed.
     */
    private static void showAllTimeAlert(final Activity activity, final NewAppMessage newAppMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View dialogView = layoutInflater.inflate(R.layout.app_update_alert, null);
        builder.setView(dialogView);
        // The back button cannot close this dialog. The cancel button is hidden and the update
        // button never dismisses, so the dialog stays up after the store path is opened.
        builder.setCancelable(false);

        Dialog dialog = builder.create();
        AlertDialog alert = (AlertDialog)dialog;

        alert.show();

        View cancelBtn = dialogView.findViewById(R.id.update_cancel);
        cancelBtn.setVisibility(View.GONE);
        TextView infoTxt = (TextView)dialogView.findViewById(R.id.update_msg);
        // Replaces the layout's message text with the mandatory-update string.
        infoTxt.setText(R.string.new_app_message_mandatory);

        View updateBtn = dialogView.findViewById(R.id.update_submit);
        updateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
			public void onClick(View v) {
				Utils.openUrl(activity, newAppMessage.getAndroidAppStorePath());
			}
		});
	}

}
