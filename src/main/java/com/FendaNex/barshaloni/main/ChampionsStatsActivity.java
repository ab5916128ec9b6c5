/*
 * Screen that shows champions statistics as swipeable pages under a styled tab strip. The pages
 * come from BarshaloniPagerAdapter in CHAMPIONS_STATS mode. The start page comes from an intent
 * extra, defaulting to the last page, and the pager gets bottom padding when a network connection
 * is present.
 */
package com.FendaNex.barshaloni.main;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;

import com.FendaNex.barshaloni.PagerSlidingTabStrip;
import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.BarshaloniPagerAdapter;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.util.Util;

public class ChampionsStatsActivity extends ActionBarActivity {

	public static final String SELECTED_MENU_INDEX_KEY = "selected_menu_index_key";
	private PagerSlidingTabStrip tabs;

	private BarshaloniPagerAdapter mBarshaloniPagerAdapter;
	private ViewPager mViewPager;
	private int currentColor = 0xFF666666;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme must come before super.onCreate and setContentView, or the inflated views would
		// not pick up the theme.
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		mBarshaloniPagerAdapter = new BarshaloniPagerAdapter(
				getSupportFragmentManager(), this,
				ViewPagerContentType.CHAMPIONS_STATS);

		// Get the view pager.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// Give the view pager the pager adapter.
		mViewPager.setAdapter(mBarshaloniPagerAdapter);
		// Give the view pager the number of pages it has to pre-load.
		mViewPager.setOffscreenPageLimit(1);

		if (Util.haveNetworkConnection()) {
			int height = (int) getResources().getDimension(
					R.dimen.ad_falcon_view);
			// Reserves bottom space of the ad_falcon_view height so page content is not covered;
			// without a connection no padding is added.
			mViewPager.setPadding(0, 0, 0, height);
			
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Without the extra, the pager opens on the last page; e.g. with 3 pages the default index
		// is 2.
		mViewPager.setCurrentItem(getIntent().getIntExtra(
				SELECTED_MENU_INDEX_KEY,
				mBarshaloniPagerAdapter.getCount() - 1));

		mViewPager.refreshDrawableState();

		Util.haveNetworkConnection();

		// Give the tab strip the view pager.
		tabs.setViewPager(mViewPager);

		changeColor(currentColor);
	}

	/**
	 * Styles the indicator color, text size and typeface of the
	 * {@link com.FendaNex.barshaloni.PagerSlidingTabStrip}; newColor is unused.
	 */
	private void changeColor(int newColor) {

		// The indicator and the tab text both use tabstrip_indicator_color, and the text size
		// comes from the tabs_text_size dimension.
		tabs.setIndicatorColor(getResources().getColor(
				R.color.tabstrip_indicator_color));
		int height = (int) getResources()
				.getDimension(R.dimen.tabs_text_size);
		tabs.setTextSize(height);
		tabs.setTypeface(
				Util.getFont(),
				getResources().getColor(R.color.tabstrip_indicator_color));
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("dddddd", "Item Clicked");
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			overridePendingTransition(0, 0);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
