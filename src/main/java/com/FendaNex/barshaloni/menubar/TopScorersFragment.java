/*
 * Shows a list of top scorers for the team id stored in preferences. The list reloads on a swipe,
 * on a local broadcast, and once when the activity is created. Each reload cancels any unfinished
 * RSSFeedTask and starts a new one: its background step builds a URL, fetches it with
 * Util.retrieveStream and parses it with Gson, and its UI step refills goalOrderArray, which the
 * adapter reads. A Timer started in onActivityCreated, stopped in onPause and restarted in
 * onResume posts TimerRunnable to the UI thread every 30 seconds to request an AdMarvel ad. A
 * failed request switches to a Google Mobile Ads banner.
 */
package com.FendaNex.barshaloni.menubar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.TopScorersAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.TopScorersBeanModel;
import com.FendaNex.barshaloni.bean.TopScorersBeanVo;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.Util;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TopScorersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

	/**
	 * These are static, so every instance of this fragment shares one analytics instance and
	 * tracker; getGaTracker returns null until initializeGa has run in onCreate.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	public static final String REFRESH_SCORERS_ADAPTER_ACTION = "refresh_scorers_adapter_action";
	/**
	 * Passed by reference to the adapter in onActivityCreated, then cleared and refilled in place,
	 * so the adapter keeps seeing the same list.
	 */
	private ArrayList<TopScorersBeanVo> goalOrderArray = new ArrayList<TopScorersBeanVo>();
	private TopScorersAdapter mGoalsOrderAdapter;
	private RSSFeedTask feedTask;
	private ListView lv;
	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private ProgressBar mProgressBar;
	Activity mActivity;
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastListener mLocalBroadcastListener;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private AdMarvelView adMarvelView;
	private AdView adView;
	/**
	 * Timer period in milliseconds: 30 * 1000 = 30000, so one ad request every 30 seconds.
	 */
	private final int REQUEST_INTERVAL = 30*1000;
	/**
	 * Read by TimerRunnable on each tick. It is set false when an AdMarvel request fails, and back
	 * to true on onResume, onPause or a received ad.
	 */
	private boolean isAdsFromMobAdict = true;
	private Timer requestIntervalTimer;
	private LinearLayout layout;
	private TextView emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			mActivity = getActivity();
			initializeGa();
			// Sets the screen-name field (&cd) on the shared tracker, so later hits, such as the
			// app view sent from onCreateView, carry this screen's name.
			getGaTracker().set("&cd", getResources().getString(R.string.item_26));
		}
		catch(Exception e){}
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	private void initializeGa()
	{
		mGa = GoogleAnalytics.getInstance(mActivity);
		mTracker = mGa.getTracker("UA-00000000-0");
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	/*
	 * On selecting action bar icons
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		try
		{
			// Home finishes the host activity with no transition animation; other items, and any
			// exception, fall back to the default handling.
			switch (item.getItemId()) 
			{
			case android.R.id.home:
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
			}
		}catch(Exception e){ result = super.onOptionsItemSelected(item); }

		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = null;

		// With no container, no view is built and all the view fields stay unset.
		if(container == null)
		{
			rootView = null;
		}
		else
		{
			getGaTracker().send(MapBuilder.createAppView().build());
			rootView = inflater.inflate(R.layout.top_scorers, container, false);
			mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
			mSwipeRefreshLayout.setOnRefreshListener(this);
			mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright, 
					R.color.pull_holo_green_light, 
					R.color.pull_holo_orange_light, 
					R.color.pull_holo_red_light);
			lv = (ListView) rootView.findViewById(R.id.goal_list);
			mProgressBar = (ProgressBar)rootView.findViewById(R.id.goal_loading_progress);
			mLinearLayout = (LinearLayout)rootView.findViewById(R.id.goal_linear_layout);
			mTextView = (TextView)rootView.findViewById(R.id.goal_progress_msg);
			emptyView = (TextView)rootView.findViewById(R.id.empty_view);
			layout = (LinearLayout)rootView.findViewById(R.id.main_layout);
			adMarvelView = (AdMarvelView)rootView.findViewById(R.id.ad);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try
		{
			// The adapter wraps goalOrderArray itself, which is why onPostExecute only has to call
			// notifyDataSetChanged after changing the list.
			mGoalsOrderAdapter = new TopScorersAdapter(mActivity, R.layout.top_scorers_row, goalOrderArray);
			lv.setAdapter(mGoalsOrderAdapter);
			lv.setEmptyView(emptyView);
			mLocalBroadcastListener = new LocalBroadcastListener();
			// Registered with the application context's LocalBroadcastManager, so any component
			// can send REFRESH_SCORERS_ADAPTER_ACTION to reload the list; onDestroy unregisters
			// it.
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext());
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener ,
					new IntentFilter(REFRESH_SCORERS_ADAPTER_ACTION));

			// The same cancel-then-restart step appears in onRefresh and in the receiver. A
			// pending or running task is cancelled with interrupt, so a superseded task's
			// onPostExecute does not run.
			if (feedTask != null && (feedTask.getStatus() != AsyncTask.Status.FINISHED))
				feedTask.cancel(true);
			feedTask = new RSSFeedTask();
			feedTask.execute();		
			scheduleTimeThread();
		}
		catch(Exception e){}
	}

	private void scheduleTimeThread()
	{
		requestIntervalTimer = new Timer();
		// A delay of 0 fires the first ad request at once, then every REQUEST_INTERVAL ms. The
		// TimerTask runs on the Timer's own thread, so it posts to the UI thread before touching
		// ad views.
		requestIntervalTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mActivity.runOnUiThread(TimerRunnable);
			}
		}, 0, REQUEST_INTERVAL);	
	}

	@Override
	public void onResume() {
		super.onResume();
		adMarvelView.resume(mActivity);
		if(adView != null)
			adView.resume();
		isAdsFromMobAdict = true;
		// onPause cancels and nulls the timer, and this check restarts it. On first start,
		// onActivityCreated has already scheduled a timer, so no second one is created.
		if(requestIntervalTimer == null)
			scheduleTimeThread();
	}

	@Override
	public void onDestroy() {
		if(adView != null)
			adView.destroy();

		if(mLocalBroadcastManager!=null && mLocalBroadcastListener!=null)
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		adMarvelView.destroy();
		// cancel stops future ticks, purge drops cancelled tasks from the queue, and setting the
		// field to null tells onResume to schedule a new timer.
		if(requestIntervalTimer != null) 
		{
			requestIntervalTimer.cancel(); 
			requestIntervalTimer.purge(); 
			requestIntervalTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(adView != null)
			adView.pause();
		isAdsFromMobAdict = true;
		if(requestIntervalTimer != null) 
		{
			requestIntervalTimer.cancel(); 
			requestIntervalTimer.purge(); 
			requestIntervalTimer = null;
		}
	}

	@Override
	public void onRefresh() {
		if (feedTask != null && (feedTask.getStatus() != AsyncTask.Status.FINISHED))
			feedTask.cancel(true);
		feedTask = new RSSFeedTask();
		feedTask.execute();	
	}

	/**
	 *  Broadcast Listener
	 * 
	 */
	class LocalBroadcastListener extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				// Shows the loading state before the reload; onPostExecute reverses these three
				// visibility changes.
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.GONE);
				if (feedTask != null && (feedTask.getStatus() != AsyncTask.Status.FINISHED))
					feedTask.cancel(true);
				feedTask = new RSSFeedTask();
				feedTask.execute();	
			}
			catch(Exception e){}
		}
	}

	/**
	 * Background thread for method calls
	 *
	 */
	private class RSSFeedTask extends AsyncTask<String,Void,ArrayList<TopScorersBeanVo>> {

		public RSSFeedTask(){
			super();
		}

		@Override
		protected void onPreExecute() 
		{
			// Turns the activity's refresh indicator on; onPostExecute turns it off.
			MainActivity.setRefreshActionButtonState(true);  
		}

		@Override
		protected ArrayList<TopScorersBeanVo> doInBackground(String... values) {

			ArrayList<TopScorersBeanVo> queryResult = null;

			try
			{
				// With the default team id 2017, the query suffix becomes "&tt=1&lID=7&tID=2017".
				int teamID = BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);

				//Generate param query
				String query = "&tt=1&lID=7";
				String team_id = "&tID="+teamID;
				query += team_id;

				// The URL is BarApp.processAction1 followed by "3" and the query suffix.
				String result_url = BarApp.processAction1+"3"+query;

				String result = Util.retrieveStream(result_url);

				Gson gson = new Gson();

				// A null stream result returns null, which onPostExecute treats like an empty
				// list.
				if(result == null)
					return null;

				TopScorersBeanModel response = gson.fromJson(result, TopScorersBeanModel.class);

				// A malformed response throws into the catch and yields null. A response without
				// LEAGUES also yields null.
				queryResult = (ArrayList<TopScorersBeanVo>) response.LEAGUES;
			}
			catch(Exception e){ queryResult = null; }


			return queryResult;
		}

		protected void onPostExecute(ArrayList<TopScorersBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			
			// The list is cleared first, so a failed or empty fetch leaves it empty and the
			// ListView shows the emptyView set in onActivityCreated.
			if(goalOrderArray != null)
				goalOrderArray.clear();

			if(result!=null)
			{
				if(result.size()!=0)
				{
					goalOrderArray.addAll(result);
					lv.setSelection(0);
				}
			}
			mGoalsOrderAdapter.notifyDataSetChanged();

			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
			// Stops the swipe spinner whether or not the fetch succeeded.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	private final Runnable TimerRunnable = new Runnable()
	{
		public void run() 
		{
			// After a failed AdMarvel request the flag stays false, so ticks do nothing until
			// onPause or onResume resets it.
			if(isAdsFromMobAdict)
				getAd();
		}
	};

	private void getAd() {

		try
		{
			// The targeting map holds a fixed keyword, the app version name, and any extra entries
			// from Util.getMadictParams.
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION", Util.getVersionName(BarApp.getInstance().getApplicationContext()));
			targetParams.putAll(Util.getMadictParams());

			adMarvelView.requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID", mActivity);
			adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {

				@Override
				public void onReceiveAd(AdMarvelView arg0) {
					isAdsFromMobAdict = true;
				}

				@Override
				public void onFailedToReceiveAd(AdMarvelView arg0,
						int returnCode,
						AdMarvelUtils.ErrorReason reason) {
					// The flag stops further AdMarvel requests. A banner AdView is then built,
					// appended to main_layout and loaded with a default request; onPause, onResume
					// and onDestroy act on it through adView.
					isAdsFromMobAdict = false;
					adView = new AdView(getActivity());
					adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
					adView.setAdSize(AdSize.BANNER);
					layout.addView(adView);
					AdRequest.Builder adRequest = new AdRequest.Builder();
					adView.loadAd(adRequest.build());
				}

				@Override
				public void onRequestAd(AdMarvelView arg0) {
				}

				@Override
				public void onExpand(AdMarvelView arg0) {
				}

				@Override
				public void onClose(AdMarvelView arg0) {
				}

				@Override
				public void onClickAd(AdMarvelView arg0, String clickURL) {
				}
			});
			Log.e("YESTERDAY","AdRequest");
		}
		catch(Exception e){}
	}
}
