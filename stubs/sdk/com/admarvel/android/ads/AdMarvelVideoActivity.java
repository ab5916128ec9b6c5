/*
 * Stand-in for the AdMarvel SDK's video ad activity; the stand-ins never launch it.
 */
package com.admarvel.android.ads;

import android.app.Activity;

public class AdMarvelVideoActivity extends Activity {
}
