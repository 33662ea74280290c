package com.ge.gianteagle.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ge.gianteagle.utils.GeLog;

/**
 * Receiver class that starts the service deleting the stored folder after an application update.
 *
 */
public class ApplicationUpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GeLog.logDebug("data", "ApplicationUpdateReceiver Called");
		// Every broadcast delivered here starts DeleteFolderService; the intent's action and
		// extras are not checked.
		Intent appUpdateIntent = new Intent(context, DeleteFolderService.class);
		context.startService(appUpdateIntent);
	}
}
