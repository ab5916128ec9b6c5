/*
 * On its own action, reads the stored registration id from the app preferences and, if one exists,
 * hands it to SendRegistrationIdTask as a "&dID=" query fragment.
 */
package com.FendaNex.barshaloni.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.util.SendRegistrationIdTask;

public class ReSendRegIDToServer extends BroadcastReceiver {
	public static String ACTION_REG_ID_BROADCAST = "com.FendaNex.barshaloni.regIdToServer";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_REG_ID_BROADCAST)) {
			String regId = BarApp.getInstance().getPreferences()
					.getString("com.FendaNex.barshaloni.regestration_id", "-1");
			// "-1" is the default returned when the key was never written, so nothing is sent
			// before an id has been saved.
			if (!regId.equals("-1")) {
				new SendRegistrationIdTask("&dID=" + regId).execute();
			}
		}
	}
	
}
