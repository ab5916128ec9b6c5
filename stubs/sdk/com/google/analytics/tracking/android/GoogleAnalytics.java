/*
 * Stand-in for the Google Analytics v3 SDK's entry point: hands out in-memory trackers, one per
 * tracking id; nothing is ever sent.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Trackers and the opt-out flag live only in memory here, and setDryRun ignores its argument,
 * whereas the library's dry run keeps hits from being sent.
 */
public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();
	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker();
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	public synchronized void closeTracker(String trackingId) {
		trackers.remove(trackingId);
	}

	public void setDryRun(boolean dryRun) {
	}

	private boolean appOptOut;

	public void setAppOptOut(boolean optOut) {
		appOptOut = optOut;
	}

	public boolean getAppOptOut() {
		return appOptOut;
	}

	public Logger getLogger() {
		return logger;
	}
}
