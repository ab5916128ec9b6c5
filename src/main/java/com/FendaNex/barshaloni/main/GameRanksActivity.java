/*
 * Shows the prediction rankings as swipeable tabs: a BarshaloniPagerAdapter built for
 * GAME_PREDICTIONS supplies the pages and a PagerSlidingTabStrip bound to the pager draws the
 * titles in white. onCreate sets up the Analytics tracker and its screen name, and onStart sends
 * an app view each time the screen becomes visible.
 */
package com.FendaNex.barshaloni.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.FendaNex.barshaloni.PagerSlidingTabStrip;
import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.BarshaloniPagerAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GameRanksActivity extends ActionBarActivity {

	private ViewPager mViewPager;
	private BarshaloniPagerAdapter mBarshaloniPagerAdapter;
	private int currentColor = 0xFF666666;
	private PagerSlidingTabStrip tabs;
	/********************************** GA ************************************/
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_ranks_activity);	
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(Util.createSpannableString(this, getResources().getString(R.string.ranks_of_predictions)));
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mBarshaloniPagerAdapter = new BarshaloniPagerAdapter(
				getSupportFragmentManager(), this,
				ViewPagerContentType.GAME_PREDICTIONS);
		mViewPager.setAdapter(mBarshaloniPagerAdapter);
		// ViewPager raises any limit below 1 to 1, so one page on each side is still kept alive.
		mViewPager.setOffscreenPageLimit(0);
		// Opens on the second page (index 1) rather than the first.
		mViewPager.setCurrentItem(1);
		// The strip is bound after the adapter is set, since it reads its tab titles from the
		// pager's adapter.
		tabs.setViewPager(mViewPager);
		changeColor(currentColor);
		/**** init ga ****/
		initializeGa();
		// initializeGa above must run first, as getGaTracker returns the static tracker that it
		// assigns.
		getGaTracker().set("&cd",
				getResources().getString(R.string.ranks_of_predictions));
	}
	
	/**
	 * Styles the strip with a white indicator and white text at the size given by the
	 * tabs_text_size dimension.
	 */
	private void changeColor(int newColor) {
		tabs.setIndicatorColor(getResources().getColor(R.color.white));
		int hieght =(int) getResources().getDimension(R.dimen.tabs_text_size);
		tabs.setTextSize(hieght);
		tabs.setTypeface(Util.getFont(),getResources().getColor(R.color.white));
		
	}
	
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/***
	 * Initialize Google Analytics Tracker.
	 */
	private void initializeGa() {
		// Uses the application context, so the Analytics instance is not obtained through this
		// activity.
		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());

		mTracker = mGa.getTracker("UA-XXXXXXXX-X");

		// Set dispatch period.
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so returning to this screen sends another app view under the screen
		// name set in onCreate.
		getGaTracker().send(MapBuilder.createAppView().build());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Defaults to false; only the home case sets it without asking the superclass.
		boolean handled = false;
	      switch(item.getItemId())
	      {
	            case android.R.id.home:
	            	finish();
		         	overridePendingTransition(0,0);
		         	handled = true;
	            	break;
	         default:
	            handled = super.onOptionsItemSelected(item);
	            break;
	      }
	      return handled;         
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
