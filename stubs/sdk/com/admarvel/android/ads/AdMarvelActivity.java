/*
 * Stand-in for the AdMarvel SDK's full-screen ad activity; the stand-ins never launch it.
 */
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelActivity extends Activity {
}
