/*
 * Stand-in for the Google Play services exception thrown when the services are not installed.
 */
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
}
