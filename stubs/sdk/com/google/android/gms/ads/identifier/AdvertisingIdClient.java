/*
 * Stand-in for the Google Play services advertising-id client: Play services are not available,
 * so no id is ever read.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

	/** The advertising id and the user's opt-out; never built here. */
	public static final class Info {
		private final String id;
		private final boolean limitAdTrackingEnabled;

		public Info(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}

	/**
	 * Always throws: Play services are not available.
	 */
	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, IllegalStateException, GooglePlayServicesNotAvailableException,
			GooglePlayServicesRepairableException {
		throw new GooglePlayServicesNotAvailableException();
	}
}
