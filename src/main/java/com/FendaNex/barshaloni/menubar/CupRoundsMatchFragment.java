/*
 * Loads cup rounds from a remote JSON feed on a background task and shows them in an expandable
 * list, one group per round holding that round's matches, with the last group opened. Tapping a
 * match opens PreviousMatchesActivity with that match bean. Separately, a Timer ticks every
 * REQUEST_INTERVAL milliseconds and, on the UI thread, asks the AdMarvel view for an ad; on
 * failure it adds an AdMob banner to the layout and stops further AdMarvel requests until onPause
 * or onResume sets the flag again. onActivityCreated starts the first load and the timer,
 * swipe-to-refresh reloads, onPause and onDestroy stop the timer, and onResume restarts it.
 */
package com.FendaNex.barshaloni.menubar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.CupRoundsMatchesLinkedListAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.CupRoundsMatchesBeanModel;
import com.FendaNex.barshaloni.bean.CupRoundsMatchesBeanVo;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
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
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "SetJavaScriptEnabled", "SimpleDateFormat" })
public class CupRoundsMatchFragment extends Fragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
	// One header bean per round that has at least one match. It is refilled in place by
	// onPostExecute and passed to displayList, so the adapter shows this same list object.
	private LinkedList<MatchesBeanVo> matchesLinkedList = new LinkedList<MatchesBeanVo>();

	Activity mActivity;
	private RSSFeedTask feedTask;
	private TextView emptyView;
	private ExpandableListView listMenu;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private AdMarvelView adMarvelView;
	private CupRoundsMatchesLinkedListAdapter listAdapter;
	private LinearLayout layout;
	private AdView adView;
	// Static, so every instance shares it; each onCreate overwrites it through initializeGa, and
	// the getters return whichever was set last.
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private Timer requestIntervalTimer;
	// In milliseconds: 30000 ms is 30 seconds between ad requests.
	private final int REQUEST_INTERVAL = 30000;
	private ImageFetcher mImageFetcher;
	private boolean isAdsFromMobAdict = true; // when false, MobAdict ads are not requested
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception is caught and dropped, so if a step throws, the steps after it in this
		// block do not run (for example, initializeGa is skipped if the image cache setup fails).
		try {
			mActivity = getActivity();
			
			// Create an ImageFetcher
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mActivity,
			        "thumbs");
			// 0.25f sets the memory cache share to a quarter.
			cacheParams.setMemCacheSizePercent(0.25f);
			mImageFetcher = new ImageFetcher(mActivity, 120);
			mImageFetcher.setLoadingImage(R.drawable.empty_photo);			
			mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
			
			initializeGa();
			// "&cd" is the Analytics screen-name field; the app-view hit sent in onActivityCreated
			// carries this value.
			mTracker.set("&cd", getResources().getString(R.string.item_2011));
		} catch (Exception e) {
		}
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());
		mTracker = mGa.getTracker("UA-00000000-0");
	
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
				
		// With dry run off, hits are really dispatched rather than only logged.
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// With no parent container there is nothing to inflate into; the method returns no view,
		// and the view fields stay unset.
		if (container == null) {
			return null;
		}
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		v = inflater.inflate(R.layout.yesterday_match, container, false);
		
		listMenu = (ExpandableListView) v.findViewById(R.id.prev_match_list);
		emptyView = (TextView) v.findViewById(R.id.empty_view);	
		mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
	    mSwipeRefreshLayout.setOnRefreshListener(this);
	    mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright, R.color.pull_holo_green_light, R.color.pull_holo_orange_light,
	            R.color.pull_holo_red_light);  
	    
	    mProgressBar 	 = (ProgressBar) v.findViewById(R.id.prev_match_loading_progress);
	    mLinearLayout 	 = (LinearLayout) v.findViewById(R.id.prev_match_linear_layout);
	    mTextView 		 = (TextView) v.findViewById(R.id.prev_match_progress_msg);
	     
		layout 			= (LinearLayout) v.findViewById(R.id.main_layout);
		adMarvelView 	= (AdMarvelView) v.findViewById(R.id.ad);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			mTracker.send(MapBuilder.createAppView().build());
			if (mActivity != null) {
				
				// A task still running is cancelled first. A cancelled AsyncTask never reaches
				// onPostExecute, so only the new load writes matchesLinkedList and the list.
				if (feedTask != null) {
					if (feedTask.getStatus() != AsyncTask.Status.FINISHED) {
						feedTask.cancel(true);
					}
				}			

				feedTask = new RSSFeedTask();
				feedTask.execute();
				
				// The timer's first tick has zero delay, so an ad is requested as soon as loading
				// starts.
				scheduleTimeThread();
				
			}
		} catch (Exception e) {
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		try {
			// The clicked row is passed as the "prevMatchBean" extra. The activity (not the
			// fragment) starts it, so the result returns to the activity under that request code;
			// overridePendingTransition(0, 0) turns off the switch animation.
			MatchesBeanVo bean = (MatchesBeanVo) parent.getItemAtPosition(position);
			Intent in = new Intent(mActivity, PreviousMatchesActivity.class);
			in.putExtra("prevMatchBean", bean);
			mActivity.startActivityForResult(in, MainActivity.LAUNCH_PREVIOUS_MATCHES_ACTIVITY_REQUEST_CODE);
			mActivity.overridePendingTransition(0, 0);
		} catch (Exception e) {
		}
	}
	
	// With 3 rounds, group 2 opens. Needs at least one group, which displayList's only caller
	// guarantees.
	private void expandLastGroup() {
		
		int count = listAdapter.getGroupCount();
		listMenu.expandGroup(count - 1);
	}

	private void displayList(LinkedList<MatchesBeanVo> items) {
		if (mActivity == null) {
			return;
		}
		if (items == null) {
			return;
		}
		// A fresh adapter is built on each load, which resets the groups' expanded state, so the
		// last group is opened again right after.
		listAdapter = new CupRoundsMatchesLinkedListAdapter(mActivity, mActivity, items);		
		listMenu.setAdapter(listAdapter);
		expandLastGroup();
		listMenu.setEmptyView(emptyView);
		 
		listMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
		
		
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
			     
			      // Reads through the listAdapter field, which always holds the adapter from the
			      // latest load. Returning false leaves the click unhandled, so the list's default
			      // child-click handling still runs.
			      MatchesBeanVo bean = (MatchesBeanVo)listAdapter.getChild(groupPosition, childPosition);
			      Intent in = new Intent(mActivity, PreviousMatchesActivity.class);
				  in.putExtra("prevMatchBean", bean);
				  mActivity.startActivityForResult(in, MainActivity.LAUNCH_PREVIOUS_MATCHES_ACTIVITY_REQUEST_CODE);
				  mActivity.overridePendingTransition(0, 0);
				return false;
			}
		});
	}

	private class RSSFeedTask extends
			AsyncTask<String, Void, ArrayList<CupRoundsMatchesBeanVo>> {
		public RSSFeedTask() {
		}

		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<CupRoundsMatchesBeanVo> doInBackground(String... args) {
			ArrayList<CupRoundsMatchesBeanVo> result = null;
			try {

				// The request goes to BarApp.processAction1 with a fixed query suffix; this
				// fragment takes no arguments.
				String url = BarApp.processAction1 + "17&lID=10";

				// A null stream gives a null result. Network or parse exceptions are caught below,
				// which also leaves result null.
				String source = Util.retrieveStream(url);
				Gson gson = new Gson();
				if (source != null) {
					CupRoundsMatchesBeanModel response = gson.fromJson(source,
							CupRoundsMatchesBeanModel.class);
					// If Gson returns null (for example for an empty body), the
					// NullPointerException is caught and result stays null.
					result = (ArrayList<CupRoundsMatchesBeanVo>) response.LEAGUES;
				} else {
					result = null;
				}
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<CupRoundsMatchesBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			// Only a non-empty result replaces the rows. On a null or empty result the previous
			// rounds stay on screen.
			if (result != null && result.size() != 0) {
				matchesLinkedList.clear();
				for(CupRoundsMatchesBeanVo matchesBean : result){
					LinkedList<MatchesBeanVo> items = new LinkedList<MatchesBeanVo>();
					MatchesBeanVo leagues = new MatchesBeanVo();
					
					// Example: three rounds where one has an empty matches list give two headers,
					// because a header is added only when its items list is non-empty.
					items.addAll(matchesBean.matches);
					// The header bean reuses match_date to carry the round name that the group row
					// shows.
					leagues.match_date = matchesBean.round_name;

					leagues.setItems(items);
					if (leagues.getItems() != null && leagues.getItems().size() > 0) {
						matchesLinkedList.add(leagues);
					}
				}
			}	
			
			
			// displayList is called only when at least one header exists, which expandLastGroup
			// needs. The loading views below are reset either way.
			if (result != null && result.size() != 0 && matchesLinkedList != null && matchesLinkedList.size() > 0) {
				displayList(matchesLinkedList);
			}   
			// Runs on every finish, success or not, so the swipe spinner and the loading message
			// never stay on screen.
			mSwipeRefreshLayout.setRefreshing(false); 
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
		}
		
	}
	


	@Override
	public void onRefresh() {
		try {
			// Uses the same cancel-then-start order as onActivityCreated. The swipe spinner is
			// stopped by the new task's onPostExecute.
			if (feedTask != null) {
				if (feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
			}			
			
			feedTask = new RSSFeedTask();
			feedTask.execute();
		} catch (Exception e) {
		}
	}
	
	
	// A new Timer is started from onActivityCreated, and again by onResume after onPause has
	// stopped it. onDestroy stops it for good.
	private void scheduleTimeThread() {
		requestIntervalTimer = new Timer();
		requestIntervalTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's own background thread, and getAd touches views, so
				// the work is posted to the main thread.
				mActivity.runOnUiThread(TimerRunnable);
			}
		}, 0, REQUEST_INTERVAL);
	}
	
	// A single Runnable is reused for every tick. While isAdsFromMobAdict is false, ticks do
	// nothing.
	private Runnable TimerRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (isAdsFromMobAdict) {
				getAd();
			}
					
		}
	};

	
	
	@Override
	public void onResume() {
		super.onResume();
		// Resumes the ad views paused in onPause. adView exists only after a fallback has
		// happened.
		adMarvelView.resume(mActivity);
		if (adView != null) {
			adView.resume();
		}
		// Re-enables AdMarvel requests even after an AdMob fallback has turned them off.
		isAdsFromMobAdict = true;
		// The null check stops a second timer from starting on the first resume, because
		// onActivityCreated already started one; onPause sets the field to null.
		if (requestIntervalTimer == null) scheduleTimeThread();
	}

	
	@Override
	public void onDestroy() {
		
		if (adView != null) {
			adView.destroy();
		}
		adMarvelView.destroy();
		
		if (requestIntervalTimer != null) {
			// cancel stops future ticks, purge drops the cancelled task, and setting the field to
			// null lets onResume start a new timer.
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
		// Sets the flag as onResume does, so the next timer started after resuming requests
		// AdMarvel ads again.
		isAdsFromMobAdict = true;
		
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
	}
	
	// Sends a new AdMarvel request with targeting made of a fixed keyword, the app version and
	// Util.getMadictParams. A new listener is set on every call and replaces the previous one.
	private void getAd() {
		try {
			
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION", Util.getVersionName(BarApp.getInstance().getApplicationContext()));
			targetParams.putAll(Util.getMadictParams());
			
		    adMarvelView.requestNewAd(targetParams, "YOUR_PARTNER_ID", "YOUR_SITE_ID", mActivity);
			adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {
				
				@Override
				public void onRequestAd(AdMarvelView arg0) {
					
				}
				
				@Override
				public void onReceiveAd(AdMarvelView arg0) {
					// On success the flag stays true, so the next tick requests a fresh ad.
					isAdsFromMobAdict = true;
				}
				
				@Override
				public void onFailedToReceiveAd(AdMarvelView arg0, int arg1,
						AdMarvelUtils.ErrorReason arg2) {
					// Fall back to an AdMob banner
					isAdsFromMobAdict = false;
				    // Each failure creates a new AdView and appends it to layout, and adView then
				    // points to the newest one. Because the flag is now false, ticks stop calling
				    // getAd until onPause or onResume.
				    adView = new AdView(getActivity());
					adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
					adView.setAdSize(AdSize.BANNER);
					layout.addView(adView);
					// Create an ad request.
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
			// Logged at error level with a fixed tag for every request sent.
			Log.e("YESTERDAY", "AdRequest");
		} catch (Exception e) {
		}
	}
}
