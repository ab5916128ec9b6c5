/*
 * Stand-in for the Google Analytics v3 SDK's log helper; writes to android.util.Log.
 */
package com.google.analytics.tracking.android;

public class Log {

	private static final String TAG = "GAV3";

	public static void e(String message) {
		android.util.Log.e(TAG, message);
	}

	public static void w(String message) {
		android.util.Log.w(TAG, message);
	}
}
