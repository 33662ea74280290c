package com.ge.gianteagle.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ge.gianteagle.GEApplication;

/**
 * Connectivity checks through the platform's ConnectivityManager. The forms without a context
 * use the application context.
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * True when a network is connected or connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnectedOrConnecting();
	}

	public static boolean isNetworkAvailable() {
		return isNetworkAvailable(GEApplication.getInstance());
	}

	/**
	 * True only when a network is connected.
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isConnected() {
		return isConnected(GEApplication.getInstance());
	}

	/**
	 * Shows the network error dialog when no network is available.
	 */
	public static boolean checkNetwork(Activity activity) {
		boolean available = isNetworkAvailable(activity);
		if (!available) {
			UtilsDialog.showNetworkDialog(activity, null, 0);
		}
		return available;
	}
}
