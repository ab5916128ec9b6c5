/*
 * Shows the detail pages of one previous match, passed in as a serialized MatchesBeanVo extra, in
 * a tabbed ViewPager, and rotates a banner ad beneath it. onCreate builds the PREVIOUS_MATCHES
 * adapter with that bean, opens the requested tab, reserves bottom padding for the ad when online
 * and starts a timer. Every 30 seconds the timer posts TimerRunnable to the UI thread, which calls
 * getAd while isAdsFromMobAdict is true. A failed AdMarvel request clears that flag and adds a
 * Google AdView instead. onPause stops the timer and onResume restarts it, and both reset the flag
 * to true. Item clicks finish with result code 200 and the clicked position.
 */
package com.FendaNex.barshaloni.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.FendaNex.barshaloni.PagerSlidingTabStrip;
import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.BarshaloniPagerAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.util.Util;
import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PreviousMatchesActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener {

	private PagerSlidingTabStrip tabs;
	private BarshaloniPagerAdapter mBarshaloniPagerAdapter;
	private ViewPager mViewPager;
	private int currentColor = 0xFF666666;
	public static final String SELECTED_MENU_INDEX_KEY = "selected_menu_index_key";

	private AdView adView;
	private Timer requestIntervalTimer;
	private AdMarvelAd adMarvelAd;
	private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;

	/**
	 * 30 * 1000 = 30000 ms, the timer period; the first run has no delay.
	 */
	private final int REQUEST_INTERVAL = 30 * 1000; // To update the ads after
													// every 30 sec.
	private boolean isAdsFromMobAdict = true;

	private AdMarvelActivity adMarvelActivity = null;
	private AdMarvelVideoActivity adMarvelVideoActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile);

		try {
			tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
			// This is the match being sent from Previous screen for filling the
			// detail screen
			MatchesBeanVo bean = (MatchesBeanVo) getIntent()
					.getSerializableExtra("prevMatchBean");

			// getSerializableExtra returns null when the extra is absent, and the value is passed
			// to the adapter as it is.
			mBarshaloniPagerAdapter = new BarshaloniPagerAdapter(
					getSupportFragmentManager(), this,
					ViewPagerContentType.PREVIOUS_MATCHES, bean);

			mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mBarshaloniPagerAdapter);
			mViewPager.setOffscreenPageLimit(1);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);

			getSupportActionBar().setTitle(
					Util.createSpannableString(this,
							getResources().getString(R.string.prev_match_detailes)));
			// Opens tab index 3 when the key is absent.
			mViewPager.setCurrentItem(getIntent().getExtras().getInt(
					SELECTED_MENU_INDEX_KEY, 3));
			// Bottom padding equal to the ad_falcon_view dimension, truncated to whole pixels, is
			// added under the same connection check that gates ad requests.
			if (Util.haveNetworkConnection()) {
				int hieght = (int) getResources().getDimension(
						R.dimen.ad_falcon_view);
				mViewPager.setPadding(0, 0, 0, hieght);
			}
			tabs.setViewPager(mViewPager);
			changeColor(currentColor);

			// The ad timer starts only if a connection exists when the screen is created (or, once
			// onPause has stopped it, resumed).
			if (Util.haveNetworkConnection()) {
				scheduleTimeThread();
			}
		} catch (Exception e) {

		}
	}

	private void changeColor(int newColor) {
		// to customize the PagerSlidingTabStrip..
		tabs.setIndicatorColor(getResources().getColor(
				R.color.tabstrip_indicator_color));
		int hieght = (int) getResources().getDimension(R.dimen.tabs_text_size);
		tabs.setTextSize(hieght);
		tabs.setTypeface(Util.getFont(), getResources()
				.getColor(R.color.tabstrip_indicator_color));
	}

	@Override
	protected void onDestroy() {
		// The Google AdView exists only after an AdMarvel request has failed, so it is
		// null-checked.
		if (adView != null)
			adView.destroy();
		// Cancel, purge and null the timer so no further ad requests are posted after teardown.
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
		// The AdMarvel view from the layout is found by id and destroyed.
		AdMarvelView adMarvelView = (AdMarvelView) findViewById(R.id.ad);
		adMarvelView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null)
			adView.pause();
		// Resetting the flag means the next scheduled run asks AdMarvel again, even after a
		// fallback.
		isAdsFromMobAdict = true;
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}

		// A fresh AdMarvelView is built only to call pause with this activity; onResume does the
		// same for resume.
		AdMarvelView adMarvelView = new AdMarvelView(this);
		adMarvelView.pause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adView != null)
			adView.resume();

		isAdsFromMobAdict = true;
		AdMarvelView adMarvelView = new AdMarvelView(this);
		adMarvelView.resume(this);
		// The null check stops a second timer when onCreate has already started one, because
		// onResume runs right after onCreate and only onPause or onDestroy null the timer.
		if (requestIntervalTimer == null && Util.haveNetworkConnection())
			scheduleTimeThread();

		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		data.putExtra(SELECTED_MENU_INDEX_KEY, position);
		setResult(200, data);
		finish();
		overridePendingTransition(0, 0);
	}

	// Scheduling the timer to request ads every 30 sec.
	private void scheduleTimeThread() {
		// Timer runs its task on a background thread, so each tick hands off to the UI thread
		// through runOnUiThread, since getAd touches views.
		requestIntervalTimer = new Timer();
		requestIntervalTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(TimerRunnable);
			}

		}, 0, REQUEST_INTERVAL);
	}

	// The task thats gets called every 30 sec.
	private Runnable TimerRunnable = new Runnable() {
		@Override
		public void run() {
			if (isAdsFromMobAdict)
				getAd();
		}
	};

	private void getAd() {
		// The SDK is initialized with the publisher id map on every tick, before the request is
		// built.
		Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();

		// AdMarvelUtils.initialize() is called before each ad request
		publisherIds.put(AdMarvelUtils.SDKAdNetwork.ADCOLONY, "YOUR_APP_ID");

		AdMarvelUtils.initialize(PreviousMatchesActivity.this, publisherIds);

		new AdMarvelView(PreviousMatchesActivity.this);
		// Targeting holds keywords, the app version and whatever Util.getMadictParams returns;
		// putAll runs last, so its keys replace the first two if they collide.
		Map<String, Object> targetParams = new HashMap<String, Object>();
		targetParams.put("KEYWORDS", "games");
		targetParams.put("APP_VERSION", Util
				.getVersionName(PreviousMatchesActivity.this));
		targetParams.putAll(Util.getMadictParams());

		AdMarvelView ad = (AdMarvelView) findViewById(R.id.ad);
		ad.requestNewAd(targetParams,
				"YOUR_PARTNER_ID", "YOUR_APP_ID",
				PreviousMatchesActivity.this);
		// The listener is attached after requestNewAd, once per tick.
		ad.setListener(new AdMarvelView.AdMarvelViewListener() {

			@Override
			public void onRequestAd(AdMarvelView arg0) {
			}

			@Override
			public void onReceiveAd(AdMarvelView arg0) {
				// On success the flag stays true, so the next tick requests again.
				isAdsFromMobAdict = true;
			}

			@Override
			public void onFailedToReceiveAd(AdMarvelView arg0, int arg1,
					AdMarvelUtils.ErrorReason arg2) {
				// On failure the flag blocks further AdMarvel requests until onPause or onResume
				// resets it, and a Google banner is added to main_layout_mobile and loaded.
				isAdsFromMobAdict = false;
				adView = new AdView(PreviousMatchesActivity.this);
				adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
				adView.setAdSize(AdSize.BANNER);
				LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout_mobile);
				layout.addView(adView);
				AdRequest.Builder adRequest = new AdRequest.Builder();
				adView.loadAd(adRequest.build());
			}

			@Override
			public void onExpand(AdMarvelView arg0) {

			}

			@Override
			public void onClose(AdMarvelView arg0) {

			}

			@Override
			public void onClickAd(AdMarvelView arg0, String arg1) {
			}
		});
	}
}
