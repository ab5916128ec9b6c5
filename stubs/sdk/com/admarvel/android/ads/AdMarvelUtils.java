/*
 * Stand-in for the AdMarvel SDK's static settings and its network and error enums.
 */
package com.admarvel.android.ads;

import android.app.Activity;

import java.util.Map;

public class AdMarvelUtils {

	/** The ad networks the app names in its publisher id maps. */
	public enum SDKAdNetwork {
		ADMARVEL, ADCOLONY
	}

	/** Why a request failed; the stand-ins always report NO_AD_FOUND. */
	public enum ErrorReason {
		NO_AD_FOUND
	}

	public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds) {
	}

	public static void enableLogging(boolean enable) {
	}
}
