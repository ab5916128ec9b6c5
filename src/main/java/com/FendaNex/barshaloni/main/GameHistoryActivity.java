/*
 * Shows a swipe-to-refresh list of past prediction matches loaded from the server. onCreate ties
 * the ListView to an adapter over prevMatchArray, starts an RSSFeedTask and sets up the static
 * analytics tracker. onRefresh starts a new task and cancels any unfinished one first. The task
 * builds a request from the stored registration id, parses the JSON reply with Gson, and on the UI
 * thread replaces the rows only when a non-empty list came back, then hides the loading views. The
 * tracker is created in onCreate, which must run before onStart reads it.
 */
package com.FendaNex.barshaloni.main;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.GameHistoryAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.KingsMatchesBeanModel;
import com.FendaNex.barshaloni.bean.KingsMatchesBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageFetcher;
import com.FendaNex.barshaloni.constants.ApplicationsID;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameHistoryActivity extends ActionBarActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The adapter is built over this list, so rows are changed in place and the adapter picks them
	 * up after notifyDataSetChanged.
	 */
	private ArrayList<KingsMatchesBeanVo> prevMatchArray = new ArrayList<KingsMatchesBeanVo>();
	private GameHistoryAdapter prevMatchAdapter;
	private ListView lv;

	private RSSFeedTask feedTask;
	private TextView settingPrgressMsg;

	private TextView emptyView;

	private ImageFetcher mImageFetcher;

	private LinearLayout mLinearLayout;

	private TextView mTextView;

	private ProgressBar mProgressBar;

	private SwipeRefreshLayout mSwipeRefreshLayout;

	private static Tracker mTracker;

	private static GoogleAnalytics mGa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.team_matches_history);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				Util.createSpannableString(this,
						getResources().getString(R.string.hist_of_predictions)));
		lv = (ListView) findViewById(R.id.team_match_list);
		emptyView = (TextView) findViewById(R.id.empty_view);

		mProgressBar = (ProgressBar) findViewById(R.id.team_match_loading_progress);
		mLinearLayout = (LinearLayout) findViewById(R.id.team_match_linear_layout);
		mTextView = (TextView) findViewById(R.id.team_match_progress_msg);

		// ////////////////////////swipe refresh
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright, R.color.pull_holo_green_light,
				R.color.pull_holo_orange_light, R.color.pull_holo_red_light);

		prevMatchAdapter = new GameHistoryAdapter(this,
				R.layout.team_matches_row, prevMatchArray);
		lv.setAdapter(prevMatchAdapter);
		// ListView shows emptyView whenever the adapter has no rows, for example before the first
		// load finishes or after a load that returned nothing.
		lv.setEmptyView(emptyView);
		if (feedTask != null
				&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
			feedTask.cancel(true);
		}

		feedTask = new RSSFeedTask();
		feedTask.execute();

		// Initialize GA
		initializeGa();

		// Sets the screen name field sent with later hits from this tracker to the settings title
		// string.
		mTracker.set("&cd", getResources().getString(R.string.settings_title));

	}

	/**
	 * Returns the tracker that initializeGa stored in a static field, so it is null until some
	 * instance of this activity has run onCreate.
	 */
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/**
	 * Builds the analytics instance from the application context, gets the tracker, and sets the
	 * dispatch period and log level from MainActivity; dry run off means hits are really sent.
	 */
	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());
		mTracker = mGa.getTracker("UA-00000000-0");
		gaDispatchInterval(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	private void gaDispatchInterval(int gaDispatchTime) {
		GAServiceManager.getInstance().setLocalDispatchPeriod(gaDispatchTime);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Depends on mTracker set in onCreate, which the activity lifecycle always runs before
		// onStart.
		getGaTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Passing 0 for both animations closes the screen without a transition.
			overridePendingTransition(0, 0);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRefresh() {
		try {
			// Cancelling an unfinished task keeps it from reaching onPostExecute, so two loads
			// cannot both add their rows to prevMatchArray.
			if (feedTask != null
					&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
				feedTask.cancel(true);
			}

			feedTask = new RSSFeedTask();
			feedTask.execute();

		} catch (Exception e) {
		}
	}

	// Loads the prediction history matches in the background.
	private class RSSFeedTask extends
			AsyncTask<String, Void, ArrayList<KingsMatchesBeanVo>> {

		public RSSFeedTask() {
		}

		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<KingsMatchesBeanVo> doInBackground(String... args) {
			ArrayList<KingsMatchesBeanVo> result = null;
			try {
				// When no registration id is stored, the default is an empty string and the
				// request carries an empty dID value.
				String regId = BarApp
						.getInstance()
						.getPreferences()
						.getString(
								"com.FendaNex.barshaloni.regestration_id",
								"");
				// The request is the base address from BarApp.processAction1, the fixed action
				// value 82, then the device id and app id parameters.
				String url = BarApp.processAction1
						+ "82"
						+ "&dID=" + regId + "&appID="
						+ ApplicationsID.BARSHALONI_APP;
				System.out.println("matches " + url);
				String source = Util.retrieveStream(url);

				Gson gson = new Gson();

				if (source == null) {
					return null;

				}
				KingsMatchesBeanModel response = gson.fromJson(source,
						KingsMatchesBeanModel.class);

				// If Gson yields no object, or LEAGUES is not an ArrayList, this line throws and
				// the catch below leaves result as null.
				result = (ArrayList<KingsMatchesBeanVo>) response.LEAGUES;

			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<KingsMatchesBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			// The old rows stay when the load fails or returns an empty list, so a failed refresh
			// does not blank the screen.
			if (result != null && result.size() != 0) {
				if (prevMatchArray != null) {
					prevMatchArray.clear();
				}
			}
			if (result != null && result.size() != 0) {
				prevMatchArray.addAll(result);
				prevMatchAdapter.notifyDataSetChanged();
			}

			// Runs after every finished load, whatever its outcome: the swipe spinner stops and
			// the list container replaces the progress views.
			mSwipeRefreshLayout.setRefreshing(false);
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);

		}
		
	}
}
