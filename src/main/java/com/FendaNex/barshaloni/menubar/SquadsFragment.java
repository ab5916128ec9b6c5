/*
 * Shows the squad of the team stored in preferences as an expandable list grouped by player
 * position, and keeps a banner ad refreshed. onActivityCreated registers a local receiver, starts
 * RSSFeedTask and schedules the ad timer. The task downloads JSON, Gson parses it, onPostExecute
 * rebuilds squadsLinkedList and displayList binds it to the adapter. A
 * REFRESH_SQUADS_ADAPTER_ACTION broadcast reruns the task. Every 30 seconds the timer requests an
 * AdMarvel ad while isAdsFromMobAdict is true; a failed request clears the flag and adds an AdMob
 * banner instead.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.SquadsLinkedListAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.LeaguesSquadsBeanModel;
import com.FendaNex.barshaloni.bean.LeaguesSquadsBeanVo;
import com.FendaNex.barshaloni.bean.SquadsBeanVo;
import com.FendaNex.barshaloni.dialog.DetailedPlayersInfoDialog;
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
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SquadsFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Static, so every instance shares one tracker; it is only set by initializeGa, so
	 * getGaTracker returns null until some instance's onCreate has run.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	Activity mActivity;
	private ExpandableListView listMenu;
	private SquadsLinkedListAdapter listAdapter;
	private TextView emptyView;
	private RSSFeedTask mRSSFeedTask;
	public static final String REFRESH_SQUADS_ADAPTER_ACTION = "refresh_squads_adapter_action";
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastListener mLocalBroadcastListener;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private AdMarvelView adMarvelView;
	private AdView adView;
	private LinearLayout layout;
	private Timer requestIntervalTimer;
	/**
	 * Milliseconds between ad requests, so one request every 30 seconds, with the first at delay
	 * 0.
	 */
	private final int REQUEST_INTERVAL = 30000;
	/**
	 * Gates TimerRunnable. The AdMarvel listener clears it on a failed request and sets it on
	 * success; onResume and onPause reset it to true.
	 */
	private boolean isAdsFromMobAdict = true;
	/**
	 * Each element is a position group: p_name holds the position label and its items hold that
	 * position's players.
	 */
	private LinkedList<SquadsBeanVo> squadsLinkedList = new LinkedList<SquadsBeanVo>();

	public SquadsFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mActivity = getActivity();
			initializeGa();
			// "&cd" is the screen-name field, so the app view sent from onCreateView and
			// onActivityCreated is attributed to this screen.
			getGaTracker().set("&cd",
					getResources().getString(R.string.item_35));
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
		mGa = GoogleAnalytics.getInstance(mActivity);
		mTracker = mGa.getTracker("UA-XXXXXXXX-X");
		// Set dispatch period.
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		// Set dryRun flag.
		mGa.setDryRun(false);
		// Set Logger verbosity.
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
		case android.R.id.home:

			// The home button closes the whole host activity, and the zero animations make it
			// close without a transition.
			mActivity.finish();
			mActivity.overridePendingTransition(0, 0);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;

		// Without a container no view is inflated, so the view fields below stay null.
		if (container == null) {

			v = null;

		} else {
			getGaTracker().send(MapBuilder.createAppView().build());
			v = inflater.inflate(R.layout.squads, container, false);
			listMenu = (ExpandableListView) v.findViewById(R.id.squads_list);
			mProgressBar = (ProgressBar) v
					.findViewById(R.id.team_match_loading_progress);
			mLinearLayout = (LinearLayout) v
					.findViewById(R.id.team_match_linear_layout);
			mTextView = (TextView) v
					.findViewById(R.id.team_match_progress_msg);
			emptyView = (TextView) v.findViewById(R.id.empty_view);
			layout = (LinearLayout) v.findViewById(R.id.main_layout);
			adMarvelView = (AdMarvelView) v.findViewById(R.id.ad);
		}

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			getGaTracker().send(MapBuilder.createAppView().build());

			mLocalBroadcastListener = new LocalBroadcastListener();
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp
					.getInstance().getApplicationContext());
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener,
					new IntentFilter(REFRESH_SQUADS_ADAPTER_ACTION));
			// Cancels a fetch still in progress so that two tasks never both rewrite
			// squadsLinkedList.
			if (mRSSFeedTask != null
					&& mRSSFeedTask.getStatus() != AsyncTask.Status.FINISHED)
				mRSSFeedTask.cancel(true);
			mRSSFeedTask = new RSSFeedTask();
			mRSSFeedTask.execute();
			// Runs before onResume, so requestIntervalTimer is already set there and onResume does
			// not start a second timer.
			scheduleTimeThread();
		} catch (Exception e) {
		}
	}

	/**
	 * Expand a first group by default
	 **/
	private void expandAFirst() {
		try {
			// Only group 0 is expanded and every other group is collapsed; an empty adapter makes
			// the loop do nothing.
			int count = listAdapter.getGroupCount();
			for (int i = 0; i < count; i++) {
				if (i == 0)
					listMenu.expandGroup(i);
				else
					listMenu.collapseGroup(i);
			}
		} catch (Exception e) {
		}
	}

	private void displayList(LinkedList<SquadsBeanVo> squadsLinkedList) {

		try {
			if (mActivity != null) {
				listAdapter = new SquadsLinkedListAdapter(mActivity, mActivity,
						squadsLinkedList, "7");

				// The adapter is rebuilt on every successful fetch rather than updated, so
				// expansion state resets to the first group.
				listMenu.setAdapter(listAdapter);
				listMenu.setEmptyView(emptyView);
				expandAFirst();
				listMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						SquadsBeanVo bean = (SquadsBeanVo) listAdapter
								.getChild(groupPosition, childPosition);

						DetailedPlayersInfoDialog players = new DetailedPlayersInfoDialog(
								mActivity, mActivity, bean);

						players.show();
						// Returning false leaves the list's own child-click handling to run after
						// the dialog opens.
						return false;
					}
				});
			}
		} catch (final Exception e) {
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			SquadsBeanVo bean = (SquadsBeanVo) parent
					.getItemAtPosition(position);

			DetailedPlayersInfoDialog players = new DetailedPlayersInfoDialog(
					mActivity, mActivity, bean);

			players.show();
		} catch (Exception e) {
		}

	}

	private class RSSFeedTask extends
			AsyncTask<Void, Void, ArrayList<LeaguesSquadsBeanVo>> {
		protected void onPreExecute() {
		}

		protected ArrayList<LeaguesSquadsBeanVo> doInBackground(Void... urls) {
			ArrayList<LeaguesSquadsBeanVo> result = null;

			try {
				// When the preference is missing the default team id is used. For id 2017 the URL
				// ends in "15&tID=2017", appended to BarApp.processAction1.
				int teamID = BarApp.getInstance().getPreferences()
						.getInt("com_pds_barshaloni_team_id", 2017);
				String url = new StringBuilder()
						.append(BarApp.processAction1).append("15&tID=")
						.append(teamID).toString();
				String source = Util.retrieveStream(url);

				Gson gson = new Gson();
				// A null download returns null, so onPostExecute keeps the previous list.
				if (source == null)
					return null;
				LeaguesSquadsBeanModel response = gson.fromJson(source,
						LeaguesSquadsBeanModel.class);
				// Any exception in downloading or parsing is swallowed and result stays null.
				result = (ArrayList<LeaguesSquadsBeanVo>) response.LEAGUES;

			} catch (Exception e) {
			}
			return result;
		}

		protected void onPostExecute(ArrayList<LeaguesSquadsBeanVo> result) {
			// Each league entry becomes one group labelled with its players_positions value;
			// groups whose player list is empty are skipped.
			if (result != null && result.size() > 0) {
				squadsLinkedList.clear();
				for (LeaguesSquadsBeanVo bean : result) {
					LinkedList<SquadsBeanVo> items = new LinkedList<SquadsBeanVo>();
					SquadsBeanVo leagues = new SquadsBeanVo();
					items.addAll(bean.players);
					leagues.p_name = bean.players_positions;
					leagues.setItems(items);
					if (leagues.getItems() != null
							&& leagues.getItems().size() > 0)
						squadsLinkedList.add(leagues);
				}
			}
			// With a null or empty result the adapter is not replaced, so the list shown before
			// stays on screen.
			if (result != null && result.size() != 0) {
				displayList(squadsLinkedList);
			}
			// Runs on success and failure alike, so the loading state always ends once the task
			// finishes.
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
		}
	}

	class LocalBroadcastListener extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			try {
				// Switches back to the loading state before restarting the fetch; onPostExecute
				// switches it back.
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.GONE);
				if (mRSSFeedTask != null
						&& mRSSFeedTask.getStatus() != AsyncTask.Status.FINISHED)
					mRSSFeedTask.cancel(true);
				mRSSFeedTask = new RSSFeedTask();
				mRSSFeedTask.execute();
			} catch (Exception e) {
			}

		}

	}

	private void scheduleTimeThread() {

		// TimerTask runs on the timer's own thread, so the ad request is posted to the UI thread
		// because it touches views.
		requestIntervalTimer = new Timer();
		requestIntervalTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				mActivity.runOnUiThread(TimerRunnable);
			}
		}, 0, REQUEST_INTERVAL);
	}

	private Runnable TimerRunnable = new Runnable() {

		@Override
		public void run() {
			if (isAdsFromMobAdict)
				getAd();
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the timer that onPause cancelled, and re-enables AdMarvel requests even if the
		// last one failed.
		adMarvelView.resume(mActivity);
		if (adView != null)
			adView.resume();
		isAdsFromMobAdict = true;
		if (requestIntervalTimer == null)
			scheduleTimeThread();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated registers a new receiver each time the view is created.
		if (mLocalBroadcastManager != null && mLocalBroadcastListener != null) {
			// Pairs with the registration in onActivityCreated, so recreating the view does not
			// leave an earlier receiver attached.
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
	}

	@Override
	public void onDestroy() {
		// Releases both ad views and stops the timer so that no ad request runs after the fragment
		// is gone.
		if (adView != null)
			adView.destroy();
		if (mLocalBroadcastManager != null && mLocalBroadcastListener != null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
		adMarvelView.destroy();
		// The field is nulled so that a later onResume sees no timer and schedules a new one.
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
		if (adView != null)
			adView.pause();
		isAdsFromMobAdict = true;
		// A cancelled Timer cannot be reused, so it is dropped here and onResume creates a fresh
		// one.
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
	}

	private void getAd() {
		try {
			// The targeting map holds a fixed keyword, the app's version name and the entries
			// returned by Util.getMadictParams.
			Map<String, Object> targetParams = new HashMap<>();
			targetParams.put("KEYWORDS", "games");
			targetParams.put("APP_VERSION",
					Util.getVersionName(BarApp.getInstance()
							.getApplicationContext()));
			targetParams.putAll(Util.getMadictParams());

			adMarvelView.requestNewAd(targetParams,
					"YOUR_PUBLISHER_ID",
					"YOUR_SITE_ID", mActivity);

			// The listener is replaced on each request, so only the latest request's callbacks
			// decide the flag.
			adMarvelView
					.setListener(new AdMarvelView.AdMarvelViewListener() {

						@Override
						public void onRequestAd(AdMarvelView arg0) {
						}

						@Override
						public void onReceiveAd(AdMarvelView arg0) {
							isAdsFromMobAdict = true;
						}

						@Override
						public void onFailedToReceiveAd(AdMarvelView arg0,
								int arg1, AdMarvelUtils.ErrorReason arg2) {
							// Fall back to an AdMob banner
							isAdsFromMobAdict = false;

							// On failure the timer stops asking AdMarvel because the flag is
							// false, and a new AdMob banner is added to main_layout and loaded.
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
