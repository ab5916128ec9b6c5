/*
 * Shows a tabbed pager of match content and acts as a picker that hands a chosen position back to
 * its caller. onCreate builds the adapter for the MATCHES content type and attaches it to the
 * ViewPager. It then opens the page named by the SELECTED_MENU_INDEX_KEY extra, and binds and
 * styles the tab strip. The home button and an item click both finish the activity with no
 * animation, but only an item click sets a result: code 100 with the clicked position under that
 * same key.
 */
package com.FendaNex.barshaloni.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.FendaNex.barshaloni.PagerSlidingTabStrip;
import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.BarshaloniPagerAdapter;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.util.Util;

public class MatchesActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener {

	private PagerSlidingTabStrip tabs;
	private BarshaloniPagerAdapter mBarshaloniPagerAdapter;
	private ViewPager mViewPager;
	private int currentColor = 0xFF666666;
	public static final String SELECTED_MENU_INDEX_KEY = "selected_menu_index_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setTheme has to run before super.onCreate and setContentView so the theme applies to the
		// inflated layout.
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mBarshaloniPagerAdapter = new BarshaloniPagerAdapter(
				getSupportFragmentManager(), this,
				ViewPagerContentType.MATCHES);

		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mBarshaloniPagerAdapter);
		// Keeps one page on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(1);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// Without the extra, the last page is shown; for example, an adapter with 4 pages opens at
		// index 3.
		mViewPager
				.setCurrentItem(getIntent().getIntExtra(SELECTED_MENU_INDEX_KEY,
						mBarshaloniPagerAdapter.getCount() - 1));
		mViewPager.refreshDrawableState();
		tabs.setViewPager(mViewPager);
		changeColor(currentColor);
	}

	/**
	 * Styles the tab strip entirely from resources: the indicator color, a text size taken from a
	 * dimension, and the app font with the indicator color used for tab text; the argument is not
	 * read.
	 */
	private void changeColor(int newColor) {
		// to customize the PagerSlidingTabStrip..
		tabs.setIndicatorColor(getResources().getColor(
				R.color.tabstrip_indicator_color));
		// getDimension returns pixels as a float, and the cast truncates it, so 14.7 becomes 14.
		int hieght = (int) getResources().getDimension(R.dimen.tabs_text_size);
		tabs.setTextSize(hieght);
		tabs.setTypeface(Util.getFont(), getResources()
				.getColor(R.color.tabstrip_indicator_color));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("dddddd", "Item Clicked");
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Take appropriate action for each action item click
			finish();
			// Passing 0, 0 turns off the exit animation.
			overridePendingTransition(0, 0);
			handled = true;
			break;

		default:
			// Any other item goes to the default handling, and its result is returned.
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		data.putExtra(SELECTED_MENU_INDEX_KEY, position);
		// PreviousMatchesActivity returns the same key but uses result code 200.
		setResult(100, data);
		finish();
		overridePendingTransition(0, 0);
	}
}
