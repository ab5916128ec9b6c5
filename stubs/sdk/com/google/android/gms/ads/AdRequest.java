/*
 * Stand-in for the Google Mobile Ads request and its builder; a request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	/** The code a failed load reports: no ad to show. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
