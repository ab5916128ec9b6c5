/*
 * Shows a list of rows fetched as JSON for the team ID saved in preferences, and keeps a rotating
 * ad slot at the bottom. onCreateView finds the views. onActivityCreated then wraps
 * assistsOrderArray in an adapter, registers a local broadcast receiver, starts an RSSFeedTask and
 * starts the ad timer. RSSFeedTask downloads and parses in the background and refills the shared
 * list on the UI thread; a swipe refresh or a REFRESH_ASSISTS_ADAPTER_ACTION broadcast restarts
 * it. Every 30 seconds the timer requests an ad while isAdsFromMobAdict is true, and a failed
 * request switches to a fallback banner.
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
import com.FendaNex.barshaloni.adapters.TopAssistsAdapter;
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

public class TopAssistsFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * mGa and mTracker are static, so all instances share them; initializeGa overwrites both on
	 * each onCreate, and getGaTracker returns null until it has run.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	/**
	 * Other code sends this action through LocalBroadcastManager to make the fragment reload;
	 * onActivityCreated matches it with an IntentFilter.
	 */
	public static final String REFRESH_ASSISTS_ADAPTER_ACTION = "refresh_assists_adapter_action";
	private ProgressBar					mProgressBar;
	private LinearLayout 				mLinearLayout;
	private TextView					mTextView;
	private LinearLayout 				layout;
	private AdView 						adView;
	Activity							mActivity;
	private TextView 					emptyView;
	private SwipeRefreshLayout 			mSwipeRefreshLayout;
	private LocalBroadcastReceiver		mLocalBroadcastReceiver;
	private LocalBroadcastManager 		mLocalBroadcastManager;
	/**
	 * The adapter receives this list once, and onPostExecute only clears and refills it in place,
	 * so the adapter keeps showing the same instance.
	 */
	private ArrayList<TopScorersBeanVo>	assistsOrderArray		= new ArrayList<TopScorersBeanVo>();
	private TopAssistsAdapter 			mAssitsOrderAdapter;
	private RSSFeedTask 				feedTask;
	/**
	 * Period in milliseconds between ad requests (30000 ms is 30 seconds); scheduleTimeThread
	 * fires the first request with no delay.
	 */
	private final int					REQUEST_INTERVAL		= 30000;
	private Timer 						requestIntervalTimer;
	/**
	 * True while the primary ad view is used; onFailedToReceiveAd sets it false, which stops
	 * TimerRunnable from requesting, and onPause and onResume set it back to true.
	 */
	private boolean 					isAdsFromMobAdict 		= true;
	private AdMarvelView 				adMarvelView;
	private ListView 					lv;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			mActivity = getActivity();
			
			// Initialize GA.
			initializeGa();
			// This depends on initializeGa running first; "&cd" sets the screen name from a string
			// resource so later hits carry it.
			Tracker t=TopAssistsFragment.getGaTracker(); 
			t.set("&cd", getResources().getString(R.string.item_27));
		} catch (Exception e) {
		}
	}
	
	public TopAssistsFragment() {

	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
	
	/**
	 * Reads mActivity, so it must run after onCreate assigns it.
	 */
	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(mActivity ); 
		mTracker = mGa .getTracker( "UA-XXXXXXXX-X");
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);

		mGa.setDryRun(false);
		mGa .getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		try {
			// Handle item selection
		  	switch (item.getItemId()) {
	        case android.R.id.home:
	            // overridePendingTransition(0, 0) directly after finish suppresses the exit
	            // animation.
	            mActivity.finish();
	            mActivity.overridePendingTransition(0, 0);
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    	}
		} catch (Exception e) {
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null container means there is no parent view, so nothing is inflated and every view
		// field stays null.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.top_assists, container, false);
		
		lv = (ListView) v.findViewById(R.id.assits_list);
		mProgressBar = (ProgressBar) v.findViewById(R.id.assists_loading_progress);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.assists_linear_layout);
		mTextView = (TextView) v.findViewById(R.id.assists_progress_msg);
		mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright,
				R.color.pull_holo_green_light, R.color.pull_holo_orange_light,
				R.color.pull_holo_red_light);
		emptyView = (TextView) v.findViewById(R.id.empty_view);
		layout = (LinearLayout) v.findViewById(R.id.main_layout);
		adMarvelView = (AdMarvelView)v.findViewById(R.id.ad);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// GA track with screen name.
			getGaTracker().send(MapBuilder.createAppView().build());
			
			// The adapter wraps assistsOrderArray directly, and the empty view shows whenever that
			// list has no rows.
			mAssitsOrderAdapter = new TopAssistsAdapter(mActivity,R.layout.top_assists_row, assistsOrderArray);
			
			lv.setAdapter(mAssitsOrderAdapter);
			lv.setEmptyView(emptyView);

			mLocalBroadcastReceiver = new LocalBroadcastReceiver();
			// The application context's manager is used, so the receiver is tied to the app rather
			// than the activity. It is unregistered in onDestroyView.
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext());
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastReceiver,new IntentFilter(REFRESH_ASSISTS_ADAPTER_ACTION));
			
			// Any still-running task is cancelled before a new one starts, so only one result
			// reaches the list; onRefresh and the receiver repeat this guard.
			if (feedTask != null && feedTask.getStatus() != AsyncTask.Status.FINISHED) {
				feedTask.cancel(true);
			}
			feedTask = new RSSFeedTask();
			feedTask.execute();
			
			scheduleTimeThread();
		} catch (Exception e) {
		}
	}
	
	private void scheduleTimeThread() {
		 
		// TimerTask runs on the Timer's own thread, so run only posts TimerRunnable to the UI
		// thread, where the ad views may be touched.
		requestIntervalTimer = new Timer();
         requestIntervalTimer.schedule(new TimerTask() {               

            @Override
            public void run() {
                    // run the ad request on the UI thread
                    mActivity.runOnUiThread(TimerRunnable);
            }
         }, 0, REQUEST_INTERVAL);
	}
	
    private Runnable TimerRunnable = new Runnable() {
        public void run() {         
                if(isAdsFromMobAdict){
                        getAd();
                }
        }
    };

	@Override
	public void onResume() {
		super.onResume();
		adMarvelView.resume(mActivity);
		if (adView != null) {
			adView.resume();
		}
		isAdsFromMobAdict = true;
		// onPause nulls the timer, so a resume schedules a new one; on the first resume the timer
		// from onActivityCreated is still set, which avoids a second schedule.
		if (requestIntervalTimer == null) scheduleTimeThread();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mLocalBroadcastManager!=null && mLocalBroadcastReceiver!=null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
		}
	}

	@Override
	public void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}

		if(mLocalBroadcastManager!=null && mLocalBroadcastReceiver!=null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastReceiver);
		}
		
		adMarvelView.destroy();
		
        // cancel stops future runs, purge removes the cancelled tasks, and null marks the timer
        // for onResume to reschedule.
        if (requestIntervalTimer != null) {
            requestIntervalTimer.cancel();
            requestIntervalTimer.purge();
            requestIntervalTimer = null;
        }
		
		super.onDestroy();
	}

	@Override
	public void onPause() {

		super.onPause();
		
		if (adView != null) {
			adView.pause();
		}
		// Reset to true so the next resume retries the primary ad view even after a switch to the
		// fallback banner.
		isAdsFromMobAdict = true;
		if (requestIntervalTimer != null) {
            requestIntervalTimer.cancel();
            requestIntervalTimer.purge();
            requestIntervalTimer = null;
        }		
	}
	
	@Override
	public void onRefresh() {
		if(feedTask!=null && feedTask.getStatus()!=AsyncTask.Status.FINISHED) {
			feedTask.cancel(true);
		}
		
		feedTask = new RSSFeedTask();
		feedTask.execute();
	}
	
	private class RSSFeedTask extends AsyncTask<String, Void, ArrayList<TopScorersBeanVo>> {

		public RSSFeedTask() {

		}
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and puts the refresh action button into its busy state;
			// onPostExecute clears it.
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<TopScorersBeanVo> doInBackground(String... params) {
			ArrayList<TopScorersBeanVo> queryResult = null;
			try {
				// The default 2017 applies when no team ID is saved; the URL then becomes
				// processAction1 + "3" + "&tt=2&lID=7&tID=2017".
				int teamID = BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
				String path = "&tt=2&lID=7&tID="+teamID;
				String url = BarApp.processAction1+"3"+ path;
				
				String result = Util.retrieveStream(url);
				Gson gson = new Gson();
				// A null stream returns null, and any exception leaves queryResult null; either
				// way onPostExecute clears the list and the empty view appears.
				if(result==null) {
					return null;
				}
				TopScorersBeanModel  response = gson.fromJson(result,TopScorersBeanModel.class);
				// Gson maps the JSON onto TopScorersBeanModel, and its LEAGUES field is cast raw
				// to ArrayList to become the task result.
				queryResult = (ArrayList) response.LEAGUES;
			} catch (Exception e) {}
			return queryResult;
		}

		@Override
		protected void onPostExecute(ArrayList<TopScorersBeanVo> result) {
			
			MainActivity.setRefreshActionButtonState(false);
			
			// The old rows are always cleared. New rows are added only when the result has at
			// least one entry; the adapter is notified either way.
			if(assistsOrderArray!=null) {
				assistsOrderArray.clear();
			}
			
			if(result!=null && result.size()!=0) {
				assistsOrderArray.addAll(result);
				// Scrolls back to the first row after new data arrives.
				lv.setSelection(0);
			}
			mAssitsOrderAdapter.notifyDataSetChanged();
			
			// Hides the progress bar and message and shows the list container, undoing what
			// onReceive shows before a reload.
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
			// Stops the swipe spinner, whichever path started the load.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	
	private void getAd() {
		try {
			// Targeting uses a fixed keyword, the app's version name, and every entry from
			// Util.getMadictParams.
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION",Util.getVersionName(BarApp.getInstance().getApplicationContext()));
			targetParams.putAll(Util.getMadictParams());
			String adServerToken = "YOUR_AD_SERVER_TOKEN";
			String publisherID = "YOUR_PUBLISHER_ID";
			// Request for an ad.
			adMarvelView.requestNewAd(targetParams, adServerToken, publisherID, mActivity);
			// A new listener replaces the old one on each timer tick, and it is attached after
			// requestNewAd is called.
			adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {

				@Override
				public void onRequestAd(AdMarvelView view) {
				}

				@Override
				public void onReceiveAd(AdMarvelView view) {
					isAdsFromMobAdict = true;
				}

				@Override
				public void onFailedToReceiveAd(AdMarvelView view,
						int errorCode, AdMarvelUtils.ErrorReason reason) {
					// Setting the flag false stops further timer requests; a banner is then built,
					// appended to layout and loaded in place of the failed ad.
					isAdsFromMobAdict = false;
					adView = new AdView(getActivity());
					adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
					adView.setAdSize(AdSize.BANNER);
					layout.addView(adView);
					AdRequest.Builder adRequest = new AdRequest.Builder();
					adView.loadAd(adRequest.build());
				}

				@Override
				public void onExpand(AdMarvelView view) {
				}

				@Override
				public void onClose(AdMarvelView view) {
				}

				@Override
				public void onClickAd(AdMarvelView view, String advertiserName) {
				}
			});
			Log.e("YESTERDAY", "AdRequest");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Registered in onActivityCreated for REFRESH_ASSISTS_ADAPTER_ACTION; onReceive runs on the
	 * main thread, so it can switch to the loading views before restarting the task.
	 */
	class LocalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.GONE);
				if(feedTask!=null && feedTask.getStatus()!=AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				feedTask = new RSSFeedTask();
				feedTask.execute();
			} catch (Exception e) {
			}
		}
	}

}
