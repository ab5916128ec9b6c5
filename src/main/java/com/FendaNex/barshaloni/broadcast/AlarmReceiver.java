package com.FendaNex.barshaloni.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.Log;

/**
 * Handling the received broadcast when the defined alarm has been called
 */
public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Only logs the class name when the alarm fires; it does no other work.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(AlarmReceiver.class.getSimpleName() + "onRecive");
	}
}
