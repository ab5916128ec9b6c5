/*
 * Shows a list of matches downloaded as JSON and lets the user open a match, go to ranking,
 * history or info screens, or reload the list. A background RSSFeedTask fetches and parses the
 * data, then refills prevMatchArray, the list the adapter was built on, and notifies the adapter.
 * A reload starts in onCreate, on a pull-to-refresh, or when a local broadcast with
 * REFRESH_GAME_ADAPTER_ACTION arrives, and each one first cancels a fetch that has not finished.
 * The Google Analytics objects are static, so every instance writes to the same fields.
 */
package com.FendaNex.barshaloni.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.GameMatchesAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanModel;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.bean.TeamsBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.bitmaputil.ImageFetcher;
import com.FendaNex.barshaloni.constants.ApplicationsID;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameMatchesActivity extends ActionBarActivity implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Action string that other components can broadcast through LocalBroadcastManager to make an
	 * open instance of this screen fetch the list again.
	 */
	public static final String REFRESH_GAME_ADAPTER_ACTION = "refresh_game_adapter_action";

	/**
	 * The same list object is handed to the adapter and refilled in place by onPostExecute, which
	 * then calls notifyDataSetChanged.
	 */
	private ArrayList<MatchesBeanVo> prevMatchArray = new ArrayList<MatchesBeanVo>();
	private ImageFetcher mImageFetcher;

	/**
	 * The most recently started fetch; each restart replaces it after cancelling it if its status
	 * is not FINISHED.
	 */
	private RSSFeedTask feedTask;
	int teamLleagueId = -1;
	private TextView mTextView;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout;

	/********************************** GA ************************************/
	private static GoogleAnalytics mGa;
	/**
	 * Static and reassigned by initializeGa in every onCreate, so getGaTracker returns null until
	 * some instance has run initializeGa.
	 */
	private static Tracker mTracker;

	private ListView lv;
	private GameMatchesAdapter prevMatchAdapter;
	private TeamsBeanVo bean;
	private TextView emptyView;
	private LocalBroadcastListener mLocalBroadcastListener;
	private LocalBroadcastManager mLocalBroadcastManager;
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so that it applies when the
		// layout is inflated.
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_matches);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				Util.createSpannableString(this, getResources().getString(
						R.string.game_activity_title)));
		// Must run before the adapter is attached and before any fetch, because lv, emptyView and
		// the progress views it looks up are used later without null checks.
		initUI();
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				"thumbs");
		mLocalBroadcastListener = new LocalBroadcastListener();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp
				.getInstance().getApplicationContext());
		mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener,
				new IntentFilter(REFRESH_GAME_ADAPTER_ACTION));
		teamLleagueId = 7;
		// The memory share is set on cacheParams before addImageCache receives them.
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher = new ImageFetcher(this, 120);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		// Must come before getGaTracker(), which would otherwise return null and throw on set().
		initializeGa();
		getGaTracker().set("&cd",
				getResources().getString(R.string.item_3));
		try {
			getGaTracker().send(MapBuilder.createAppView().build());
			prevMatchAdapter = new GameMatchesAdapter(this,
					R.layout.team_matches_row, prevMatchArray);
			lv.setAdapter(prevMatchAdapter);
			lv.setOnItemClickListener(this);
			lv.setEmptyView(emptyView);
			if (feedTask != null
					&& feedTask.getStatus() != RSSFeedTask.Status.FINISHED) {
				feedTask.cancel(true);
			}
			// First fetch of the list; the same cancel-then-start sequence is repeated in
			// onRefresh and in the broadcast receiver.
			feedTask = new RSSFeedTask();
			feedTask.execute();
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.game_matches_activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true, so each menu case that does not assign it still reports the item as
		// handled.
		boolean handled = true;
		try {
			switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(0, 0);
				handled = true;
				break;
			case R.id.menu_ranks:
				Intent ranksIntent = new Intent(this, GameRanksActivity.class);
				startActivity(ranksIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.menu_points:
				Intent pointsIntent = new Intent(this,
						GameHistoryActivity.class);
				startActivity(pointsIntent);
				overridePendingTransition(0, 0);
				break;
			case R.id.menu_game_info:
				Intent infoIntent = new Intent(this, GameInfoActivity.class);
				startActivity(infoIntent);
				overridePendingTransition(0, 0);
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
			}
		} catch (Exception e) {
			// If starting an activity throws, the item is passed to the superclass instead.
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	private void initUI() {
		lv = (ListView) findViewById(R.id.team_match_list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		mProgressBar = (ProgressBar) findViewById(R.id.team_match_loading_progress);
		mLinearLayout = (LinearLayout) findViewById(R.id.team_match_linear_layout);
		mTextView = (TextView) findViewById(R.id.team_match_progress_msg);
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Colours cycled by the pull-to-refresh spinner; its refreshing state is switched off
		// again in onPostExecute.
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright,
				R.color.pull_holo_green_light, R.color.pull_holo_orange_light,
				R.color.pull_holo_red_light);

	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/***
	 * Initialize Google Analytics Tracker.
	 */
	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(this);

		mTracker = mGa.getTracker("UA-XXXXXXXX-X");

		// Set dispatch period.
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		// With dry run off, hits are actually dispatched rather than only logged locally.
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	protected void onDestroy() {
		// The receiver is registered on the application-wide manager, so it must be unregistered
		// here; the null checks cover an onCreate that stopped before registration.
		if (mLocalBroadcastManager != null && mLocalBroadcastListener != null) {
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The row's match object is sent whole as the "prevMatchBean" extra to the detail
			// screen.
			MatchesBeanVo bean = (MatchesBeanVo) parent
					.getItemAtPosition(position);
			Intent intent = new Intent(this, PreviousMatchesActivity.class);
			intent.putExtra("prevMatchBean", bean);
			startActivityForResult(intent, MainActivity.LAUNCH_PREVIOUS_MATCHES_ACTIVITY_REQUEST_CODE);
			overridePendingTransition(0, 0);
		} catch (Exception e) {

		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh handler; the spinner stays visible until onPostExecute calls
		// setRefreshing(false).
		try {
			if (feedTask != null
					&& feedTask.getStatus() != RSSFeedTask.Status.FINISHED) {
				feedTask.cancel(true);
			}
			feedTask = new RSSFeedTask();
			feedTask.execute();
		} catch (Exception e) {

		}
	}

	/**
	 * LocalBroadcastManager delivers on the main thread, which is where an AsyncTask must be
	 * created and executed.
	 */
	class LocalBroadcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (feedTask != null
						&& feedTask.getStatus() != RSSFeedTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				feedTask = new RSSFeedTask();
				feedTask.execute();
			} catch (Exception e) {

			}
		}
	}

	private class RSSFeedTask extends
			AsyncTask<String, Void, ArrayList<MatchesBeanVo>> {
		@Override
		protected void onPreExecute() {
			// Switches the shared refresh indicator on MainActivity on; onPostExecute switches it
			// off.
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<MatchesBeanVo> doInBackground(String... urls) {
			// Stays null when the download returns null or any step throws, which onPostExecute
			// treats as no new data.
			ArrayList<MatchesBeanVo> rssFeed = null;
			try {
				// The url arguments passed to the task are not read; the request URL is built from
				// BarApp.processAction1 plus a fixed query and the app ID.
				String url = BarApp.processAction1 + "23&lang=ar" + "&appID="
						+ ApplicationsID.BARSHALONI_APP;
				String source = Util.retrieveStream(url);
				Gson gson = new Gson();
				if (source == null)
					return null;
				MatchesBeanModel response = gson.fromJson(source,
						MatchesBeanModel.class);
				// The cast requires the parsed LEAGUES list to be an ArrayList; a
				// ClassCastException, like a parse error, is caught and yields null.
				rssFeed = (ArrayList<MatchesBeanVo>) response.LEAGUES;
			} catch (Exception ex) {

			}
			return rssFeed;
		}

		@Override
		protected void onPostExecute(ArrayList<MatchesBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			// The old rows are cleared only when a non-empty result arrives, so a failed or empty
			// fetch keeps what is shown: with 10 rows displayed and a null result, all 10 stay.
			if (result != null && result.size() != 0
					&& prevMatchArray != null) {
				prevMatchArray.clear();
			}
			if (result != null && result.size() != 0) {
				prevMatchArray.addAll(result);
				prevMatchAdapter.notifyDataSetChanged();
			}
			// The loading views are hidden and the content shown whatever the result, so an empty
			// list falls through to emptyView.
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
			mSwipeRefreshLayout.setRefreshing(false);
		}

	}

}
