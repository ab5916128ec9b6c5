/*
 * Shows a league ranking table in a list that is filled by a background task, which downloads JSON
 * for one league id, parses it with Gson and copies the rows into the list the adapter draws. A
 * load starts when the activity is created, on pull-to-refresh, on a local broadcast with
 * REFRESH_RANKS_ADAPTER_ACTION, and on resume after onPause cancelled the previous one. Each
 * starter first cancels an unfinished task and then runs a new one. While the fragment is resumed,
 * a Timer posts an ad request to the UI thread every 30 seconds, and an AdMob banner is added when
 * the AdMarvel view reports no ad.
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
import com.FendaNex.barshaloni.adapters.TeamRanksAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBean;
import com.FendaNex.barshaloni.bean.TeamRanksBeanModel;
import com.FendaNex.barshaloni.bean.TeamRanksBeanVo;
import com.FendaNex.barshaloni.bean.TeamsBeanVo;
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

/**
 * setRetainInstance in onCreate keeps this instance across configuration changes, so bean,
 * teamOrderArray and the task field survive while the views are inflated again.
 */
public class TeamRanksFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	Activity mActivty;
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastListener mLocalBroadcastListener;
	public final static String REFRESH_RANKS_ADAPTER_ACTION = "refresh_ranks_adapter_action";
	/**
	 * Holds only the league id used in the request URL; onCreate fills it with "7" when it is
	 * null.
	 */
	private TeamsBeanVo bean;
	private TeamRanksAdapter mChampionsOrderAdapter = null;
	private GropeStageTask mGropeStageTask;
	/**
	 * Backing list handed to the adapter; onPostExecute changes it in place with clear and addAll,
	 * so the adapter's reference stays valid.
	 */
	private ArrayList<TeamRanksBeanVo> teamOrderArray = new ArrayList<TeamRanksBeanVo>();
	private ListView lv;
	private TextView emptyView, mTextView;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout, layout;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * Static, so every instance shares one analytics object and one tracker; getGaTracker returns
	 * null until initializeGa has run.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	private AdView adView;
	private AdMarvelView adMarvelView;
	/**
	 * Milliseconds between ad requests: 30000 ms is 30 seconds.
	 */
	private final int REQUEST_INTERVAL = 30000;
	private Timer requestIntervalTimer;
	/**
	 * While true, each timer tick requests an AdMarvel ad; a failed request sets it false, which
	 * stops further requests until onResume sets it true again.
	 */
	private boolean isAdsFromMobAdict = true;

	/**
	 * The bean goes into the arguments bundle, which the framework restores when it recreates the
	 * fragment, so the bean must be Serializable.
	 */
	public static TeamRanksFragment getInstance(MatchesBean prevResultBean) {
		TeamRanksFragment fragment = new TeamRanksFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.FendaNex.barshaloni.PREV_MATCH_RESULT", prevResultBean);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mActivty = getActivity();
			setRetainInstance(true);
			setHasOptionsMenu(true);
			initializeGa();
			// "&cd" is the screen name field, so later hits on this tracker, such as the app view
			// sent in onActivityCreated, carry this string.
			getGaTracker().set("&cd", getResources().getString(R.string.item_14));
			// Set only when null, so a retained instance keeps the league id it already has.
			if (bean == null) {
				bean = new TeamsBeanVo();
				bean.team_league_id = "7";
			}
		} catch (Exception e) {

		}
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/**
	 * Writes the static fields; it must run before getGaTracker is used, which is why onCreate
	 * calls it first.
	 */
	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(mActivty);
		mTracker = mGa.getTracker("YOUR_GA_TRACKING_ID");
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		try {
			switch (item.getItemId()) {
				// The home button closes the host activity with no exit animation and consumes the
				// event.
				case android.R.id.home:
					mActivty.finish();
					mActivty.overridePendingTransition(0, 0);
					result = true;
					break;
				default:
					result = super.onOptionsItemSelected(item);
					break;
			}
		} catch (Exception e) {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		if (container == null) {
			return null;
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.team_ranks, container, false);
		mProgressBar = (ProgressBar) view.findViewById(R.id.team_ranks_loading_progress);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.team_ranks_linear_layout);
		lv = (ListView) view.findViewById(R.id.team_ranks_list);
		mTextView = (TextView) view.findViewById(R.id.team_ranks_progress_msg);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// The spinner cycles through these four colour resources while refreshing.
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright, R.color.pull_holo_green_light, R.color.pull_holo_orange_light, R.color.pull_holo_red_light);
		layout = (LinearLayout) view.findViewById(R.id.main_layout);
		adMarvelView = (AdMarvelView) view.findViewById(R.id.ad);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivty = getActivity();
		try {
			getGaTracker().send(MapBuilder.createAppView().build());
			mLocalBroadcastListener = new LocalBroadcastListener();
			// The application context is used so the manager is not tied to this activity; the
			// receiver registered here is removed in onDestroyView.
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp.getInstance().getApplicationContext());
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener, new IntentFilter(REFRESH_RANKS_ADAPTER_ACTION));
			mChampionsOrderAdapter = new TeamRanksAdapter(mActivty, R.layout.team_ranks_row, teamOrderArray);
			lv.setAdapter(mChampionsOrderAdapter);
			lv.setEmptyView(emptyView);
			// Cancelling the unfinished task first leaves one load writing into teamOrderArray.
			if ((mGropeStageTask != null) && (mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED)) {
				mGropeStageTask.cancel(true);
			}
			mGropeStageTask = new GropeStageTask();
			mGropeStageTask.execute();
			// The timer's first run has no delay, so an ad is requested as soon as the list is set
			// up.
			scheduleTimeThread();
		} catch (Exception e) {

		}
	}

	/**
	 * Posted to the UI thread by the timer because getAd touches the AdMarvel view and, on
	 * failure, adds a view to the layout.
	 */
	private Runnable TimerRunnable = new Runnable() {
		public void run() {
			if (isAdsFromMobAdict) {
				getAd();
			}
		}
	};

	/**
	 * A Timer runs its tasks on a background thread that must not touch views, so each tick only
	 * hands TimerRunnable to runOnUiThread; the period is REQUEST_INTERVAL.
	 */
	private void scheduleTimeThread() {
		requestIntervalTimer = new Timer();
		requestIntervalTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mActivty.runOnUiThread(TimerRunnable);
			}
		}, 0, REQUEST_INTERVAL);
	}

	@Override
	public void onResume() {
		super.onResume();
		adMarvelView.resume(mActivty);
		if (adView != null) {
			adView.resume();
		}
		isAdsFromMobAdict = true;
		// A load cancelled in onPause starts again, and so does the ad timer.
		if ((mGropeStageTask != null) && mGropeStageTask.isCancelled()) {
			mGropeStageTask = new GropeStageTask();
			mGropeStageTask.execute();
		}
		// onPause sets requestIntervalTimer to null, so the timer is created again on every resume
		// that follows a pause.
		if (requestIntervalTimer == null) scheduleTimeThread();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removing the receiver here stops broadcasts from starting loads while the fragment has
		// no views to update.
		if ((mLocalBroadcastManager != null) && (mLocalBroadcastListener != null)) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
	}

	@Override
	public void onDestroy() {
		// Releases both ad views, cancels the task and the timer, and turns off the refresh
		// indicator in MainActivity.
		if (adView != null) {
			adView.destroy();
		}
		try {
			MainActivity.setRefreshActionButtonState(false);
			if ((mLocalBroadcastManager != null) && (mLocalBroadcastListener != null)) {
				mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
			}
			if ((mGropeStageTask != null) && (mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED)) {
				mGropeStageTask.cancel(true);
			}
		} catch (Exception e) {
		}
		MainActivity.setRefreshActionButtonState(false);
		if ((mGropeStageTask != null) && (mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED)) {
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
		if ((mGropeStageTask != null) && (mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED)) {
			mGropeStageTask.cancel(true);
		}
		isAdsFromMobAdict = true;
		// A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
		// onResume builds a new one.
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
	}

	/**
	 * Builds the targeting map from KEYWORDS, APP_VERSION and the entries of Util.getMadictParams;
	 * putAll replaces either earlier key if that map also holds it.
	 */
	private void getAd() {
		try {
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION", Util.getVersionName(BarApp.getInstance().getApplicationContext()));
			targetParams.putAll(Util.getMadictParams());
			adMarvelView.requestNewAd(targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID",mActivty);
			// The listener is attached again on every request; only its receive and failure
			// callbacks change state.
			adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {
				@Override
				public void onRequestAd(AdMarvelView adMarvelView) {
				}

				@Override
				public void onReceiveAd(AdMarvelView adMarvelView) {
					isAdsFromMobAdict = true;
				}

				@Override
				public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason reason) {
					// Fall back to an AdMob banner when AdMarvel has no ad
					isAdsFromMobAdict = false;
					// Kept in the adView field so onPause, onResume and onDestroy can pause,
					// resume and destroy the banner.
					adView = new AdView(getActivity());
					adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
					adView.setAdSize(AdSize.BANNER);
					layout.addView(adView);
					AdRequest.Builder adRequest = new AdRequest.Builder();
					adView.loadAd(adRequest.build());
				}

				@Override
				public void onExpand(AdMarvelView adMarvelView) {
				}

				@Override
				public void onClose(AdMarvelView adMarvelView) {
				}

				@Override
				public void onClickAd(AdMarvelView adMarvelView, String targetUrl) {
				}
			});
			Log.e("YESTERDAY", "AdRequest");
		} catch (Exception e) {

		}
	}

	@Override
	public void onRefresh() {
		if ((mGropeStageTask != null) && (mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED)) {
			mGropeStageTask.cancel(true);
		}
		mGropeStageTask = new GropeStageTask();
		mGropeStageTask.execute();
	}

	/**
	 * Returns null when the download gives nothing or parsing throws, and the parsed league rows
	 * otherwise.
	 */
	private class GropeStageTask extends AsyncTask<Void, Void, ArrayList<TeamRanksBeanVo>> {

		public GropeStageTask() {
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download and turns the refresh indicator on;
			// onPostExecute turns it off.
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<TeamRanksBeanVo> doInBackground(Void... params) {
			ArrayList<TeamRanksBeanVo> teamRanksArray = null;
			try {
				// The request is processAction1 followed by "5&lID=", the league id and "&gt=1";
				// with the default id "7" the suffix is "5&lID=7&gt=1".
				String URL = BarApp.processAction1 + "5&lID=" + bean.team_league_id + "&gt=1";
				String JSONString = Util.retrieveStream(URL);
				Gson gson = new Gson();
				// A null stream returns the still-null list, which onPostExecute treats like an
				// empty result.
				if (null == JSONString) {
					return teamRanksArray;
				}
				TeamRanksBeanModel teamRanksObject = gson.fromJson(JSONString, TeamRanksBeanModel.class);
				// The cast requires LEAGUES to be an ArrayList; any exception here leaves the
				// result null.
				teamRanksArray = (ArrayList<TeamRanksBeanVo>) teamRanksObject.LEAGUES;
			} catch (Exception e) {

			}
			return teamRanksArray;
		}

		@Override
		protected void onPostExecute(ArrayList<TeamRanksBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			// The old rows are replaced only by a non-empty result, so a null or empty response
			// keeps the current table on screen.
			if ((result != null) && (result.size() > 0)) {
				teamOrderArray.clear();
			}
			if ((result != null) && (result.size() > 0)) {
				teamOrderArray.addAll(result);
				mChampionsOrderAdapter.notifyDataSetChanged();
			}
			// Runs for every result, so even a failed load hides the loading message and progress
			// bar, shows the list and stops the swipe spinner.
			mTextView.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Any broadcast matching REFRESH_RANKS_ADAPTER_ACTION restarts the load in the same way as a
	 * pull-to-refresh.
	 */
	class LocalBroadcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if ((mGropeStageTask != null) && (mGropeStageTask.getStatus() != AsyncTask.Status.FINISHED)) {
					mGropeStageTask.cancel(true);
				}
				mGropeStageTask = new GropeStageTask();
				mGropeStageTask.execute();
			} catch (Exception e) {

			}
		}
	}

}
