/*
 * Thin wrappers over android.util.Log write only when loggingEnabled is true and the message or
 * exception is non-null. loggingEnabled is private, starts false and is never assigned in this
 * class, so every call is silent unless that line changes.
 */
package com.ge.gianteagle.utils;

import android.util.Log;

public class GeLog {

	private static boolean loggingEnabled = false;

	public static void logException(Exception e) {
		if (loggingEnabled && null != e) {
			// Prints to standard error instead of through Log, so the trace carries no tag.
			e.printStackTrace();
		}
	}

	public static void logError(String tag, String message) {
		if (loggingEnabled && null != message) {
			Log.e(tag, message);
		}
	}

	public static void logErrorWithThrowable(String tag, String message,
			Throwable throwable) {
		if (loggingEnabled && null != message) {
			Log.e(tag, message, throwable);
		}
	}

	public static void logDebug(String tag, String message) {
		if (loggingEnabled && null != message) {
			Log.d(tag, message);
		}
	}

	public static void logInfo(String tag, String message) {
		if (loggingEnabled && null != message) {
			Log.i(tag, message);
		}
	}

	public static void logVerbose(String tag, String message) {
		if (loggingEnabled && null != message) {
			Log.v(tag, message);
		}
	}

	public static void logWarning(String tag, String message) {
		if (loggingEnabled && null != message) {
			Log.w(tag, message);
		}
	}
}
