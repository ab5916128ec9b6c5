/*
 * Hosts league statistics pages in a ViewPager with a tab strip, using a BarshaloniPagerAdapter
 * built for LIGA_STATS. The starting page comes from the SELECTED_MENU_INDEX_KEY extra and
 * defaults to the last page. When a network connection exists at creation, the pager gets bottom
 * padding equal to the ad_falcon_view dimension. A list item click sends the clicked position back
 * under the same key with result code 400 and closes the screen.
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

public class LigaStatsActivity extends ActionBarActivity implements
AdapterView.OnItemClickListener{
	
	private ViewPager mViewPager;
	private BarshaloniPagerAdapter mBarshaloniPagerAdapter;
	private int currentColor = 0xFF666666;
	private PagerSlidingTabStrip tabs;
	/**
	 * Used both to read the starting page from the launching intent and to return the chosen
	 * position in the result.
	 */
	public static final String SELECTED_MENU_INDEX_KEY = "selected_menu_index_key";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.mobile);		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mBarshaloniPagerAdapter = new BarshaloniPagerAdapter(
				getSupportFragmentManager(), this,ViewPagerContentType.LIGA_STATS);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mBarshaloniPagerAdapter);
		// Keeps one page on each side of the current one alive.
		mViewPager.setOffscreenPageLimit(1);
		// Checked once here, so the padding does not change if connectivity changes later.
		if(Util.haveNetworkConnection())
		{
			int hieght =(int) getResources().getDimension(R.dimen.ad_falcon_view);
			mViewPager.setPadding(0,0, 0, hieght);
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);	
		// With no extra the last page opens: if the adapter held 4 pages, index 3 would be shown.
		mViewPager.setCurrentItem(getIntent().getIntExtra(SELECTED_MENU_INDEX_KEY, (mBarshaloniPagerAdapter.getCount()-1)));
		mViewPager.refreshDrawableState();
		Util.haveNetworkConnection();
		tabs.setViewPager(mViewPager);
		changeColor(currentColor);
	}
	private void changeColor(int newColor) {
		// The same colour resource is used for the indicator and for the tab text.
		tabs.setIndicatorColor(getResources().getColor(R.color.tabstrip_indicator_color));
		int hieght =(int) getResources().getDimension(R.dimen.tabs_text_size);
		tabs.setTextSize(hieght);
		tabs.setTypeface(Util.getFont(),getResources().getColor(R.color.tabstrip_indicator_color));
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.d("dddddd", "Item Clicked");
	      switch(item.getItemId())
	      {
	            case android.R.id.home:
	            	finish();
		         	overridePendingTransition(0,0);
		         	return true;
	         default:
	            return super.onOptionsItemSelected(item);
	      }         
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		Intent data = new Intent();
		data.putExtra(SELECTED_MENU_INDEX_KEY, postion);
		// The caller has to compare against the literal result code 400 to read the returned
		// position.
		setResult(400, data);
		finish();
		overridePendingTransition(0,0);		
	}
	
}
