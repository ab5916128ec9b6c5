/*
 * Stand-in for the GCM client library's registrar: a small working replacement. register issues
 * a registration id itself, keeps it, and delivers it as the GCM service does, by a REGISTRATION
 * broadcast to the app's own package (its GCMBroadcastReceiver passes it on to the service).
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PERMISSION_GCM_INTENTS = "com.google.android.c2dm.permission.SEND";

	private GCMRegistrar() {
	}

	/**
	 * Every device passes.
	 */
	public static void checkDevice(Context context) {
	}

	/**
	 * Throws IllegalStateException unless the package declares a receiver guarded by the GCM send
	 * permission.
	 */
	public static void checkManifest(Context context) {
		String packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
			if (info.receivers != null) {
				for (ActivityInfo receiver : info.receivers) {
					if (PERMISSION_GCM_INTENTS.equals(receiver.permission)) {
						return;
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get receivers for package " + packageName);
		}
		throw new IllegalStateException("No receiver allowed to receive " + PERMISSION_GCM_INTENTS);
	}

	/**
	 * The id issued by register, or "" before.
	 */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * Issues a new id, keeps it, and broadcasts it to the app as com.google.android.c2dm.intent.REGISTRATION.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = "APA91b" + UUID.randomUUID().toString().replace("-", "");
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
		Intent intent = new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK);
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
