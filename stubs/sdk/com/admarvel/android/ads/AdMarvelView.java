/*
 * Stand-in for the AdMarvel SDK's banner view: a real View (so layouts and addView work) that
 * never has an ad. A request reports "no ad" to the listener, posted to the main looper.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class AdMarvelView extends FrameLayout {

	/**
	 * The callbacks the app implements. Only onFailedToReceiveAd is ever called here.
	 */
	public interface AdMarvelViewListener {
		void onRequestAd(AdMarvelView adMarvelView);

		void onReceiveAd(AdMarvelView adMarvelView);

		void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason);

		void onExpand(AdMarvelView adMarvelView);

		void onClose(AdMarvelView adMarvelView);

		void onClickAd(AdMarvelView adMarvelView, String clickUrl);
	}

	private AdMarvelViewListener listener;

	public AdMarvelView(Context context) {
		super(context);
	}

	public AdMarvelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(AdMarvelViewListener listener) {
		this.listener = listener;
	}

	public void setDisableAnimation(boolean disable) {
	}

	/**
	 * Reports "no ad" later on the main thread, so a listener set after this call still hears it.
	 */
	public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId, Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailedToReceiveAd(AdMarvelView.this, 0, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
				}
			}
		});
	}

	public void pause(Activity activity) {
	}

	public void resume(Activity activity) {
	}

	public void destroy() {
	}
}
