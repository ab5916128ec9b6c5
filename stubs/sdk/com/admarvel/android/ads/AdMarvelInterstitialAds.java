/*
 * Stand-in for the AdMarvel SDK's interstitial loader: it never has an ad. A request reports
 * "no ad" to the listener, posted to the main looper.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdMarvelInterstitialAds {

	/**
	 * The callbacks the app implements. Only onFailedToReceiveInterstitialAd is ever called here.
	 */
	public interface AdMarvelInterstitialAdListener {
		void onRequestInterstitialAd(AdMarvelInterstitialAds ads);

		void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ads, AdMarvelAd ad);

		void onInterstitialDisplayed(AdMarvelInterstitialAds ads);

		void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ads,
				int errorCode, AdMarvelUtils.ErrorReason errorReason);

		void onCloseInterstitialAd(AdMarvelInterstitialAds ads);

		void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds ads);

		void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ads);

		void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity activity, AdMarvelInterstitialAds ads);
	}

	private AdMarvelInterstitialAdListener listener;

	public AdMarvelInterstitialAds(Context context) {
	}

	public static void setEnableClickRedirect(boolean enable) {
	}

	public void setListener(AdMarvelInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void setEnableAutoScaling(boolean enable) {
	}

	/**
	 * Reports "no ad" later on the main thread, so a listener set after this call still hears it.
	 */
	public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId, String siteId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, AdMarvelInterstitialAds.this,
							0, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
				}
			}
		});
	}

	/**
	 * Never reached: no ad is ever received.
	 */
	public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelAd ad) {
	}
}
