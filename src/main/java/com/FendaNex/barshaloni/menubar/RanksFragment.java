/*
 * Shows a league's ranking table: a background task downloads JSON for the league ID stored in the
 * fragment's arguments, Gson parses it, and the groups are flattened into one list, with header
 * rows added, for the list adapter. Alongside, a timer requests an AdMarvel banner every 30
 * seconds on the UI thread. If AdMarvel fails, a Google Mobile Ads banner is added to the layout
 * and the AdMarvel requests stop. Lifecycle methods keep these in step: onActivityCreated starts
 * the load and the timer, onPause cancels both, onResume restarts a cancelled load and the timer,
 * and onDestroy also releases the ad views. The analytics tracker lives in static fields shared by
 * every instance.
 */
package com.FendaNex.barshaloni.menubar;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.FendaNex.barshaloni.adapters.RanksAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.RanksBeanModel;
import com.FendaNex.barshaloni.bean.RanksBeanVo;
import com.FendaNex.barshaloni.bean.RanksGroupBeanVo;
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

public class RanksFragment extends Fragment {

	Activity acticity;

	private AdMarvelView  adMarvelView;
	private AdView adView;

	/**
	 * Static, so each instance's onCreate replaces the tracker that every instance reads through
	 * getGaTracker.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	public static String stageName = "";
	public static final String FEED_URL_EXTRA_KEY = "feed_url_extra_key";

	private ArrayList<RanksBeanVo> teamOrderArray = new ArrayList<RanksBeanVo>();
	private ArrayList<RanksGroupBeanVo> ranks = new ArrayList<RanksGroupBeanVo>();
	private RanksAdapter mChampionsOrderAdapter;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout;
	private ListView lv;
	private TextView prgressMsg;
	private TextView emptyView;
	private GropeStageTask mGropeStageTask;
	private LinearLayout layout;
	
	private Timer requestIntervalTimer;
	/**
	 * In milliseconds; the ad timer fires first with no delay, then every 30 seconds.
	 */
	private final int REQUEST_INTERVAL = 30000;
	
	/**
	 * Read by TimerRunnable: while true, AdMarvel requests continue. It is set false only when
	 * AdMarvel fails and the fallback banner is added, and onResume and onPause set it back to
	 * true.
	 */
	private boolean isAdsFromMobAdict = true;

	/**
	 * The league ID stored here is read back in doInBackground to build the request URL; fragment
	 * arguments survive re-creation by the system.
	 */
	public static RanksFragment getInstance(int leagueID) {
		RanksFragment fragment = new RanksFragment();
		Bundle args = new Bundle();
		args.putInt(FEED_URL_EXTRA_KEY, leagueID);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception in this setup is swallowed, so the fragment still opens even if the screen
		// name is never set.
		try {
			acticity = getActivity();
			setHasOptionsMenu(true);
			initializeGa();
			// "&cd" is the screen-name field, so the app view sent in onActivityCreated is
			// reported under this string resource.
			getGaTracker().set("&cd", getResources().getString(R.string.item_2000));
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
		mGa = GoogleAnalytics.getInstance(acticity);
		mTracker = mGa.getTracker("UA-XXXXXXXX-X");
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			// The Up button closes the host activity, and passing 0 for both transitions
			// suppresses the exit animation.
			case android.R.id.home:
				acticity.finish();
				acticity.overridePendingTransition(0, 0);
				return true;
			default:
				break;
			}
			return super.onOptionsItemSelected(item);
		} catch (Exception e) {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container there is nothing to attach to, so no view is built and the view fields
		// stay null.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.champions_order, container, false);
		mProgressBar = (ProgressBar) v.findViewById(R.id.champions_loading_progress);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.champions_linear_layout);
		lv = (ListView) v.findViewById(R.id.order_list);
		prgressMsg = (TextView) v.findViewById(R.id.champions_progress_msg);
		emptyView = (TextView) v.findViewById(android.R.id.empty);
		layout = (LinearLayout) v.findViewById(R.id.main_layout);
		adMarvelView = (AdMarvelView) v.findViewById(R.id.ad);
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			getGaTracker().send(MapBuilder.createAppView().build());
			// The adapter wraps the ranks list itself, so onPostExecute only has to change that
			// list and call notifyDataSetChanged.
			mChampionsOrderAdapter = new RanksAdapter(acticity, R.layout.team_ranks_row, ranks);
			lv.setAdapter(mChampionsOrderAdapter);
			lv.setEmptyView(emptyView);
			// Cancels an earlier load that is still running, so it doesn't also fill ranks.
			if (mGropeStageTask != null && mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGropeStageTask.cancel(true);
			}
			mGropeStageTask = new GropeStageTask();
			mGropeStageTask.execute();
			scheduleTimeThread();
		} catch (Exception e) {
		}
	}

	private void scheduleTimeThread() {
			
			requestIntervalTimer = new Timer();
			// The Timer runs on its own thread; posting TimerRunnable to the UI thread keeps the
			// ad view calls on the main thread.
			requestIntervalTimer.schedule(new TimerTask() {
	
				@Override
				public void run() {
					acticity.runOnUiThread(TimerRunnable);
				}
	
			}, 0, REQUEST_INTERVAL);
		
	}
	
	private Runnable TimerRunnable = new Runnable() {
		@Override
		public void run() {
			if(isAdsFromMobAdict)
				getAd();
		}
	};

	private class GropeStageTask extends AsyncTask<String, Void, ArrayList<RanksBeanVo>> {

		public GropeStageTask() {
		}

		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<RanksBeanVo> doInBackground(String... args) {
			ArrayList<RanksBeanVo> result = null;
			String url;
			try {
				// For example, league 12 appends "5&lID=12&gt=3" to BarApp.processAction1.
				url = BarApp.processAction1 + "5&lID=" + getArguments().getInt(FEED_URL_EXTRA_KEY) + "&gt=3";
				String source = Util.retrieveStream(url);
				Gson gson = new Gson();
				// A missing stream returns null, and so does any network or parse exception,
				// because result is still null when the catch falls through.
				if (source == null) {
					return null;
				}
				final RanksBeanModel response = gson.fromJson(source, RanksBeanModel.class);
				result = (ArrayList<RanksBeanVo>) response.LEAGUES;
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(final ArrayList<RanksBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			
			// Old rows are cleared only when new data arrived, so an empty or failed load leaves
			// the previous table showing.
			if (result != null && result.size() > 0) 
			{
				teamOrderArray.clear();
				ranks.clear();
			}
			if (result != null && result.size() > 0) 
			{
				for (int i = 0; i < result.size(); i++) 
				{
					// Each league adds its Group rows in order, flattening all groups into one
					// list.
					ranks.addAll(result.get(i).Group);
				}
				// insert a group header row at every fifth position
				for (int r = 0; r < ranks.size(); r++) 
				{
					// The list grows during the loop. For example, a header goes in at 0, indices
					// 1–4 hold the first four teams, and then a header goes in at 5 named from the
					// team it pushes down. Each header is followed by four team rows and takes its
					// title from the first of them.
					if (r % 5 == 0) 
					{
						RanksGroupBeanVo bean = new RanksGroupBeanVo();
						bean.team_name = ranks.get(r).group_rank_name;
						ranks.add(r, bean);
					}
				}
				mChampionsOrderAdapter.notifyDataSetChanged();
			}
			// This runs for every result, so the spinner and message disappear even when nothing
			// loaded and the empty view shows instead.
			mLinearLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			prgressMsg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		adMarvelView.resume(acticity);
		if (adView != null) {
			adView.resume();
		}
		isAdsFromMobAdict = true;
		// A load cancelled in onPause starts again, and so does the ad timer.
		if (mGropeStageTask != null && mGropeStageTask.isCancelled()) {
			mGropeStageTask = new GropeStageTask();
			mGropeStageTask.execute();
		}
		// The timer is null only after onPause or onDestroy cleared it, so the first resume after
		// onActivityCreated does not start a second timer.
		if (requestIntervalTimer == null) scheduleTimeThread();
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		MainActivity.setRefreshActionButtonState(false);
		// cancel(true) interrupts the running task, and onPostExecute is then skipped, so the
		// refresh state is reset just above.
		if (mGropeStageTask != null && mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGropeStageTask.cancel(true);
		}
		adMarvelView.destroy();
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
		if (mGropeStageTask != null && mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGropeStageTask.cancel(true);
		}
		isAdsFromMobAdict = true;
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
	}
	
	private void getAd() {
		try {
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION", Util.getVersionName(BarApp.getInstance().getApplicationContext()));
			// The Util.getMadictParams entries are merged last, so any entry with the same key
			// replaces KEYWORDS or APP_VERSION.
			targetParams.putAll(Util.getMadictParams());
			adMarvelView.requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID", acticity);
			adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {

				@Override
				public void onRequestAd(AdMarvelView arg0) {
				}

				@Override
				public void onReceiveAd(AdMarvelView arg0) {
					isAdsFromMobAdict = true;
				}

				@Override
				public void onFailedToReceiveAd(AdMarvelView arg0,int arg1, AdMarvelUtils.ErrorReason arg2) {
					// Setting the flag false stops the timer's AdMarvel requests. A BANNER-size
					// Google ad view is then appended to main_layout and loaded, and this adView
					// is the one that onPause, onResume and onDestroy later pause, resume and
					// destroy.
					isAdsFromMobAdict = false;
					adView = new AdView(getActivity());
					adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
					adView.setAdSize(AdSize.BANNER);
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
			Log.e("YESTERDAY", "AdRequest");
		} catch (Exception e) {
		}
	}
}
