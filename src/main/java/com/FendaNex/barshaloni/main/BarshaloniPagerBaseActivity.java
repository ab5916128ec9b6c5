/*
 * Hosts a view pager and a left navigation drawer under the action bar, and relays data refreshes
 * to other screens through local broadcasts. onCreate binds the views, registers a listener for
 * REFRESH_PAGER_ADAPTER_ACTION on the application-wide LocalBroadcastManager (removed again in
 * onDestroy), fills the drawer and wires an ActionBarDrawerToggle. Both that broadcast and the
 * swipe menu item end in refreshAllData, which sends seven more broadcasts and retitles the bar
 * from the stored team id. Other menu items open the game or settings screens, while the menu key
 * and back button act on the drawer first.
 */
package com.FendaNex.barshaloni.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.SlidingMenuListAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.util.Util;

@SuppressLint("NewApi")
public class BarshaloniPagerBaseActivity extends ActionBarActivity {

	private ViewPager mViewPager;

	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastListener mLocalBroadcastListener;
	public static final String REFRESH_PAGER_ADAPTER_ACTION = "refresh_pager_adapter_action";

	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ListView mDrawerList;
	
	public static final String SELECTED_MENU_INDEX_KEY = "selected_menu_index_key";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_home);

		try{
			mViewPager = (ViewPager) findViewById(R.id.pager);

			mLocalBroadcastListener = new LocalBroadcastListener();
			// The application context gives the process-wide manager, so a
			// REFRESH_PAGER_ADAPTER_ACTION broadcast sent from any component through it reaches
			// this listener.
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext());
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener, new IntentFilter(REFRESH_PAGER_ADAPTER_ACTION));

			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			mDrawerList = (ListView) findViewById(R.id.left_drawer);
			
			// The sliding_menu strings and seven drawable ids, in the order listed, are handed to
			// the adapter as separate arrays.
			String[] menuItems = getResources().getStringArray(R.array.sliding_menu);
			mDrawerList.setAdapter(new SlidingMenuListAdapter(this, menuItems, new int[] {R.drawable.menu_news,R.drawable.menu_ranks,R.drawable.matches_previous,R.drawable.menu_clips,R.drawable.champions_league,R.drawable.menu_stats_b,R.drawable.menu_settings}));

			// Single choice mode together with the selector keeps the chosen drawer entry
			// highlighted.
			mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mDrawerList.setSelector(R.drawable.sligin_menu_item_selector);

			mDrawerToggle = new ActionBarDrawerToggle(
					this,                  
					mDrawerLayout,         
					R.drawable.ic_drawer,  
					R.string.app_name,  // "open drawer" description for accessibility 
					R.string.app_name  // "close drawer" description for accessibility 
					) {
				@Override
				public void onDrawerClosed(View view) {
					// Invalidating the menu makes the action bar rebuild it through
					// onCreateOptionsMenu whenever the drawer finishes opening or closing.
					supportInvalidateOptionsMenu();
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					supportInvalidateOptionsMenu();
				}

				@Override
				public boolean onOptionsItemSelected(MenuItem item) {
					// Home flips the drawer between open and closed; the method returns true for
					// every item, and this activity only calls it for home.
					if (item.getItemId() == android.R.id.home) {
						if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
							mDrawerLayout.closeDrawer(Gravity.LEFT);
						} else {
							mDrawerLayout.openDrawer(Gravity.LEFT);
						}
					}
					return true;
				}
			};
			// Registering the toggle as listener gives it the open and close events that drive the
			// two callbacks above.
			mDrawerLayout.setDrawerListener(mDrawerToggle);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}catch(Exception e){

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		super.onDestroy();
	}

	/**
	 * Runs refreshAllData for each REFRESH_PAGER_ADAPTER_ACTION received on the local manager.
	 */
	class LocalBroadcastListener extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				refreshAllData();
			}catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The inflated menu is stored in MainActivity's static optionsMenu field, where code
		// outside this activity can reach it.
		MainActivity.optionsMenu = menu;

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try{ 

			switch (item.getItemId()) {
			case android.R.id.home:
				// The action bar home/up action should open or close the drawer.
				if (mDrawerToggle.onOptionsItemSelected(item)) {
					return true;
				}
				break;
				
			case R.id.menu_game:
				Intent intent = null;
				// A stored flag picks the screen: true opens GameMatchesActivity, false or no
				// stored value opens GameLoginActivity.
				if(BarApp.getInstance().getPreferences().getBoolean("com.promise.barshaloni.user_successfull_reg_game", false)){
					
					intent = new Intent(this, GameMatchesActivity.class);
					
				}else{
					intent = new Intent(this, GameLoginActivity.class);
				}
				
				if(intent != null){
					startActivity(intent);
					overridePendingTransition(0, 0);
				}
				
				return true;
				
			case R.id.menu_swipe:
				// Toggle between the two team ids (2017 / 2016)
				SharedPreferences sp = ((BarApp) getApplication()).getPreferences();
				SharedPreferences.Editor e = sp.edit();
				// A missing key reads as 2017 and is written back as 2016; 2016 becomes 2017, and
				// any other stored value also becomes 2017. commit writes synchronously, so
				// refreshAllData reads the new id.
				int teamID = sp.getInt("com_pds_barshaloni_team_id", 2017);
				if(teamID == 2017){
					e.putInt("com_pds_barshaloni_team_id", 2016).commit();
				}else{
					e.putInt("com_pds_barshaloni_team_id", 2017).commit();
				}
				refreshAllData();
				
				return true;
				
			case R.id.menu_settings:
				Intent settings = new Intent(this, BarshaloniPreferenceActivity.class);
				startActivity(settings);
				overridePendingTransition(0, 0);
				return true;
			}

			// Items not handled in the switch, and home when the toggle declines it, reach the
			// base class here.
			return super.onOptionsItemSelected(item);
		}catch (Exception e) {

		}
		// Reached only when an exception was caught above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends seven refresh actions through the application-wide local broadcast manager, then
	 * retitles the action bar. A team id of 2017, or no stored id, gives R.string.barcelona. Any
	 * other value gives R.string.real_madrid.
	 */
	public void refreshAllData(){
		Intent news = new Intent();
		news.setAction("refresh_news_adapter_action");
		LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(news);
		
		Intent clips = new Intent();
		clips.setAction("refresh_clips_adapter_action");
		LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(clips);

		Intent matches = new Intent();
		matches.setAction("refresh_matches_adapter_action");
		LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(matches);

		Intent scorers = new Intent();
		scorers.setAction("refresh_scorers_adapter_action");
		LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(scorers);

		Intent assists = new Intent();
		assists.setAction("refresh_assists_adapter_action");
		LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(assists);
		
		Intent squads = new Intent();
		squads.setAction("refresh_squads_adapter_action");
		LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(squads);
		
		Intent ranks = new Intent();
		ranks.setAction("refresh_ranks_adapter_action");
		LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext()).sendBroadcast(ranks);
		
		int teamID = BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
		if(teamID == 2017){
			getSupportActionBar().setTitle(Util.createSpannableString(this, getResources().getString(R.string.barcelona)));
		}else{
			getSupportActionBar().setTitle(Util.createSpannableString(this, getResources().getString(R.string.real_madrid)));
		}
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Called after onCreate has restored state, so the drawer indicator matches whether the
		// drawer is open.
		mDrawerToggle.syncState();
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The menu key toggles the drawer and reports the key as handled; all other keys go to the
		// base class.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawers();
			} else {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void onBackPressed() {
		try{
			// An open drawer is closed first; only a back press with the drawer closed finishes
			// the activity, with no transition animation.
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			}else{
			    finish();
			    overridePendingTransition(0, 0);
			}
		}catch (Exception e) {
			
		}
	}

	public ViewPager getPager() {
		return mViewPager;
	}

	public DrawerLayout getDrawer() {
		return mDrawerLayout;
	}
	
	public ListView getDrawerList(){
		return mDrawerList;
	}
	
	public void closeDrawer(){
		// The null check allows a call before onCreate has found the layout.
		if(mDrawerLayout != null){
			mDrawerLayout.closeDrawer(mDrawerList);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceRTLIfSupported()
	{
		// setLayoutDirection exists from SDK 17, so older versions skip the call and keep their
		// default direction.
		if (android.os.Build.VERSION.SDK_INT >= 17)
		{
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}
}
