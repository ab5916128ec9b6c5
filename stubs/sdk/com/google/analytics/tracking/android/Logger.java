/*
 * Stand-in for the Google Analytics v3 SDK's logger settings.
 */
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	public void setLogLevel(LogLevel logLevel) {
	}
}
