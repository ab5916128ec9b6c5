/*
 * Stand-in for the Google Analytics v3 dispatcher; nothing is ever dispatched.
 */
package com.google.analytics.tracking.android;

public class GAServiceManager {

	private static final GAServiceManager INSTANCE = new GAServiceManager();

	public static GAServiceManager getInstance() {
		return INSTANCE;
	}

	public void setLocalDispatchPeriod(int seconds) {
	}
}
