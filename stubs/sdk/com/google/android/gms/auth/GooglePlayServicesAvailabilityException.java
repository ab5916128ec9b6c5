/*
 * Stand-in for the Google Play services auth exception about the services' availability; the
 * stand-ins never throw it.
 */
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends Exception {
}
