/*
 * Shows one team's matches, fetched as JSON from a server, and rotates banner ads underneath the
 * list. onActivityCreated binds the adapter to prevMatchArray, registers a local broadcast
 * receiver and starts an RSSFeedTask. Pull-to-refresh and the REFRESH_MATCHES_ADAPTER_ACTION
 * broadcast restart that task the same way, first cancelling any earlier task that has not
 * finished. The task parses the response off the UI thread, then refills the shared list, scrolls
 * to a row derived from finished matches and hides the loading views. A Timer running between
 * onActivityCreated/onResume and onPause/onDestroy asks for an AdMarvel ad every 30 seconds, and a
 * failed request switches to a Google banner.
 */
package com.FendaNex.barshaloni.menubar;

import android.annotation.SuppressLint;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.TeamMatchesAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanModel;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.bean.TeamsBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.bitmaputil.ImageFetcher;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.main.PreviousMatchesActivity;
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

@SuppressLint({"SetJavaScriptEnabled", "SimpleDateFormat"})
public class TeamMatchesFragment extends Fragment implements  AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{
	// Broadcast action that, when sent through the application-context LocalBroadcastManager,
	// shows the loading views and reloads the matches.
	public static final String REFRESH_MATCHES_ADAPTER_ACTION = "refresh_matches_adapter_action";
	private TeamMatchesAdapter prevMatchAdapter;
	private ProgressBar mProgressBar;
	private ListView lv;
	// Backing list handed to the adapter; it is never replaced, only cleared and refilled, so the
	// adapter sees new rows once notifyDataSetChanged is called.
	private ArrayList<MatchesBeanVo> prevMatchArray = new ArrayList<MatchesBeanVo>();
	Activity mActivity;
	private RSSFeedTask feedTask;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private TeamsBeanVo bean;
	int teamLleagueId = -1;
	private TextView emptyView;
	private Timer requestIntervalTimer;
	private LinearLayout layout;
	private ImageFetcher mImageFetcher;
	// List row selected after a load; it keeps its previous value unless the new result has at
	// least three finished matches.
	private int globalPosition = 0;
	// Milliseconds between ad requests (30 seconds).
	private final int REQUEST_INTERVAL = 30000;
	private AdMarvelView adMarvelView;
	// While true, each timer tick requests an AdMarvel ad; a failed request sets it false, and
	// onResume/onPause set it back to true so AdMarvel is tried again.
	private boolean isAdsFromMobAdict = true;
	// Static, so shared by all instances; getGaTracker returns null until initializeGa has run in
	// onCreate.
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastListener mLocalBroadcastListener;
	private AdView adView;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		try {
			mActivity = getActivity();
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mActivity, "thumbs");
			teamLleagueId = 7;

			cacheParams.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of app memory
			mImageFetcher = new ImageFetcher(mActivity, 120);
			mImageFetcher.setLoadingImage(R.drawable.empty_photo);
			mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
			// Must run before the next line, because the tracker field stays null until
			// initializeGa assigns it.
			initializeGa();
			// Track Screen
			getGaTracker().set("&cd", getResources().getString(R.string.item_3));
		} catch (Exception e) {
		}
	}
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
	// Stores the analytics instance and tracker in the static fields; with dry run off, hits are
	// actually sent.
	private void initializeGa(){
		mGa = GoogleAnalytics.getInstance(mActivity);
		//This is the tracking ID for the Android app
		mTracker = mGa.getTracker("UA-XXXXXXXX-X");
		//Dispatch the data once every 30 seconds.
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);    	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null container means there is no parent to attach to, so no layout is inflated.
		if(container == null) {
			return null;
		}
		final View v = inflater.inflate(R.layout.team_matches, container, false);
		lv = (ListView) v.findViewById(R.id.team_match_list);
		emptyView = (TextView) v.findViewById(R.id.empty_view);
		mProgressBar = (ProgressBar) v.findViewById(R.id.team_match_loading_progress);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.team_match_linear_layout);
		mTextView = (TextView) v.findViewById(R.id.team_match_progress_msg);

		mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright,
				R.color.pull_holo_green_light, 
				R.color.pull_holo_orange_light, 
				R.color.pull_holo_red_light);
		layout = (LinearLayout) v.findViewById(R.id.main_layout);
		adMarvelView = (AdMarvelView) v.findViewById(R.id.ad);
		return v;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Records an app-view hit under the screen name set in onCreate.
			getGaTracker().send(MapBuilder.createAppView().build());
			prevMatchAdapter = new TeamMatchesAdapter(mActivity, R.layout.team_matches_row, prevMatchArray);
			lv.setAdapter(prevMatchAdapter);
			lv.setOnItemClickListener(this);
			lv.setEmptyView(emptyView);

			mLocalBroadcastListener = new LocalBroadcastListener();
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext());
			// Registered here and unregistered in onDestroy, so reload broadcasts are heard for
			// the fragment's whole lifetime.
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener,
					new IntentFilter(REFRESH_MATCHES_ADAPTER_ACTION));

			// Cancelling with AsyncTask means the old task's onPostExecute is not called, so only
			// the newest load touches the list.
			if(feedTask != null && feedTask.getStatus() != AsyncTask.Status.FINISHED)
				feedTask.cancel(true);
			feedTask = new RSSFeedTask();
			feedTask.execute();
			// Schedule a timer that requests a new ad every 30 seconds
			scheduleTimeThread();
		} catch (Exception e) {}
	}




	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Removes any items already in the menu before the default handling runs.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// The row's MatchesBeanVo is passed as the "prevMatchBean" extra; putExtra needs it to
			// be Serializable or Parcelable.
			MatchesBeanVo bean = (MatchesBeanVo)parent.getItemAtPosition(position);
			// open the details of the selected match
			Intent intent = new Intent(mActivity, PreviousMatchesActivity.class);
			intent.putExtra("prevMatchBean", bean);
			mActivity.startActivityForResult(intent, MainActivity.LAUNCH_PREVIOUS_MATCHES_ACTIVITY_REQUEST_CODE);
			// Zero resources turn off the enter and exit animations.
			mActivity.overridePendingTransition(0, 0);
		}catch(Exception ex) {
		}
	}

	// Posted to the UI thread by the timer, because getAd touches views.
	private Runnable TimerRunnable = new Runnable() {

		@Override
		public void run() {
			if(isAdsFromMobAdict) {
				getAd();
			}
		}
	};
	

	/**
	 * used for the 30 second ad request timer
	 */
	private void scheduleTimeThread() {
		// Delay 0 requests the first ad at once. Each TimerTask runs on the timer's own thread, so
		// it hands the work to the UI thread.
		requestIntervalTimer = new Timer();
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
		// The AdMarvel view is used unchecked here, so onCreateView must have found R.id.ad.
		adMarvelView.resume(mActivity);
		if(adView != null) {
			adView.resume();
		}
		isAdsFromMobAdict = true;
		// The timer is null only after onPause or onDestroy cleared it; on the first resume the
		// timer from onActivityCreated already exists, so no second one is started.
		if(requestIntervalTimer == null) scheduleTimeThread();
	}
	@Override
	public void onDestroy() {
		if(adView != null) {
			adView.destroy();
		}
		if(mLocalBroadcastManager != null && mLocalBroadcastListener != null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
		adMarvelView.destroy();
		if(requestIntervalTimer != null) {
			// cancel stops future ticks, purge drops the cancelled tasks, and nulling the field
			// lets onResume schedule a fresh timer.
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		if(adView != null) {
			adView.pause();
		}
		isAdsFromMobAdict = true;
		if(requestIntervalTimer != null) { 
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
	}
	@Override
	public void onRefresh() {
		// Same restart pattern as onActivityCreated and the broadcast receiver: at most one feed
		// task runs at a time.
		if(feedTask != null && feedTask.getStatus() != AsyncTask.Status.FINISHED)
			feedTask.cancel(true);
		feedTask = new RSSFeedTask();
		feedTask.execute();
	}

	/**
	 * Class to request for match feeds from server
	 *
	 */
	private class RSSFeedTask extends AsyncTask<String, Void, ArrayList<MatchesBeanVo>> {
		public RSSFeedTask() {}

		@Override
		protected void onPreExecute() {
			// Marks the refresh action button as busy; onPostExecute clears it again.
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<MatchesBeanVo> doInBackground(String... args) {
			ArrayList<MatchesBeanVo> result = null;
			try {
				// Team id comes from preferences, with 2017 as the default. For example, id 2017
				// gives processAction1 + "14&tID=2017".
				int teamID = BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
				String url = BarApp.processAction1 + "14&tID=" + teamID;
				String source = Util.retrieveStream(url);
				Gson gson =  new Gson();
				// A null stream returns null. A parse error is swallowed and also leaves result
				// null, so onPostExecute cannot tell a failure from no data.
				if(source != null) {
					MatchesBeanModel response = gson.fromJson(source, MatchesBeanModel.class);
					result = (ArrayList<MatchesBeanVo>) response.LEAGUES;
				} else
					return null;
			} catch(Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<MatchesBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			// The list is cleared only when new data arrived, so an empty or failed load keeps the
			// rows already shown.
			if(result != null && result.size() != 0) {
				if(prevMatchArray != null)
					prevMatchArray.clear();
			}
			if(result != null  && result.size() != 0) {
				// Select a position based on the number of finished matches
				int i = 0;
				// Counts finished matches (status "3"). Once the count exceeds 2, the selection
				// becomes count minus 1. Example: statuses 3,3,1,3,3 give counts 1,2,3,4, so
				// globalPosition ends at 3.
				for(MatchesBeanVo matches : result) {
					if(matches.match_status.equals("3")) {
						i++;
						if(i > 2) {
							globalPosition = (i-1);
						}
					}
				}
				prevMatchArray.addAll(result);
				lv.setSelection(globalPosition);
				lv.setScrollbarFadingEnabled(true);
				prevMatchAdapter.notifyDataSetChanged();
			}

			// Runs whether or not data arrived, so the spinner and pull-to-refresh indicator
			// always stop.
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}
	// Puts the screen back into its loading state, then restarts the feed task, cancelling an
	// unfinished one.
	class LocalBroadcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.GONE);
				if(feedTask != null && feedTask.getStatus() != AsyncTask.Status.FINISHED)
					feedTask.cancel(true);
				feedTask = new RSSFeedTask();
				feedTask.execute();
			}catch(Exception ex){}
		}
	}
	
	// Builds the AdMarvel targeting map. Entries from getMadictParams are added last, so they
	// override KEYWORDS or APP_VERSION if they use the same keys.
	private void getAd() { 
		try {
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION", Util.getVersionName(BarApp.getInstance().getApplicationContext()));
			targetParams.putAll(Util.getMadictParams());
			adMarvelView.requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID", mActivity);
			// A new listener is attached on every request; only the most recent one receives
			// callbacks.
			adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {
				@Override
				public void onRequestAd(final AdMarvelView arg0) {
				}
				@Override
				public void onReceiveAd(final AdMarvelView arg0) {
					isAdsFromMobAdict = true;
				}
				@Override
				public void onFailedToReceiveAd(final AdMarvelView arg0, final int arg1, final  AdMarvelUtils.ErrorReason errorReason) {
					try {
						// Turns off further AdMarvel requests until the next onResume/onPause, and
						// puts a Google banner into the main layout. The adView field then becomes
						// the view that onPause, onResume and onDestroy manage.
						isAdsFromMobAdict = false;
						adView = new AdView(getActivity());
						adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
						adView.setAdSize(AdSize.BANNER);
						layout.addView(adView);
						final AdRequest.Builder adRequest = new AdRequest.Builder();
						adView.loadAd(adRequest.build());
					} catch(Exception e) {}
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
			Log.e("YESTERDAY", "AdRequest");
		} catch(Exception e) {}
	}
}
