/*
 * Stand-in for the Google Play services exception thrown when the services can be repaired by
 * the user; the stand-ins never throw it.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
