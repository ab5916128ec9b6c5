/*
 * Stand-in for the AdMarvel SDK's received ad; the stand-ins never receive one.
 */
package com.admarvel.android.ads;

public class AdMarvelAd {
}
