/*
 * Shows the line-ups of both teams in a past match as two grids of name labels, one per team.
 * getInstance puts the match bean in the arguments. onCreate clears the back stack, reads the bean
 * back, loads the two marker drawables and sets up analytics and the image fetcher.
 * onActivityCreated then starts RSSFeedTask with the match id and the team A id. The task fetches
 * and parses the formation JSON off the main thread, then onPostExecute builds a 7×5 grid of
 * labels in each table and writes each player's surname into the cell chosen by the player's
 * position codes. The analytics objects are static, so every instance of this class shares them.
 */
package com.FendaNex.barshaloni.menubar.details;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.FormationBeanModel;
import com.FendaNex.barshaloni.bean.FormationBeanVo;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.bitmaputil.ImageFetcher;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

public class DetailedPrevMatchFormationFragment extends Fragment {
	/**
	 * Match whose formation is shown, read from the arguments in onCreate. onActivityCreated and
	 * onPostExecute do nothing while it is null.
	 */
	public MatchesBeanVo pbean;
	private ProgressBar mProgressBar;
	private TextView prevPrgressMsg;
	private LinearLayout mLinearLayout;
	Activity mActivity;
	/**
	 * Load in progress; onActivityCreated cancels it before replacing it, so one load runs at a
	 * time.
	 */
	private RSSFeedTask feedTask;
	/**
	 * Team A's marker is drawn below each name and team B's above it, telling the two grids apart.
	 */
	private Drawable drawableATop, drawableBTop;
	private TableLayout teamATable, teamBTable;
	private ImageFetcher mImageFetcher;

	/**
	 * Static, so shared by all instances; each onCreate overwrites both through initializeGa.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	/**
	 * The bundle key must match the one read in onCreate; putSerializable stores the bean, and the
	 * fragment gets it back from the arguments after recreation.
	 */
	public static DetailedPrevMatchFormationFragment getInstance(
			MatchesBeanVo bean) {
		DetailedPrevMatchFormationFragment fragment = new DetailedPrevMatchFormationFragment();
		Bundle b = new Bundle();
		b.putSerializable("com.FendaNex.barshaloni.PREV_MATCH_RESULT", bean);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception ends the block silently, so the steps after it (bean, drawables,
		// analytics, image fetcher) are skipped and their fields stay unset.
		try {

			// to remove all informative UP element in back stack
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				int backStackCount = fm.getBackStackEntryCount();
				// The entries are walked from the top down, since each pop below is run at once and
				// removes the entry read.
				for (int i = backStackCount - 1; i >= 0; i--) {

					// Get the back stack fragment id.
					int backStackId = fm.getBackStackEntryAt(i).getId();
					// POP_BACK_STACK_INCLUSIVE removes the entry with this id and everything above
					// it. executePendingTransactions applies the pop now, so the next index read
					// still refers to an existing entry.
					fm.popBackStack(backStackId,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fm.executePendingTransactions();
				}
			}

			mActivity = getActivity();
			if (getArguments() != null) {
				pbean = (MatchesBeanVo) getArguments().getSerializable(
						"com.FendaNex.barshaloni.PREV_MATCH_RESULT");
			}

			// ImageView Preferences
			drawableATop = mActivity.getResources().getDrawable(
					R.drawable.team_a);
			drawableBTop = mActivity.getResources().getDrawable(
					R.drawable.team_b);
			// A retained instance survives configuration changes, so pbean, feedTask and the
			// drawables persist and onCreate is not run again for it.
			setRetainInstance(true);
			setHasOptionsMenu(true);

			// initialize google analytics
			initializeGa();
			// "&cd" is the tracker's screen-name field, so the app-view hit sent in onStart is
			// reported under this string.
			getGaTracker().set("&cd", getResources().getString(R.string.order_track));

			// Bitmap prefferences
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					getActivity(), "thumbs");
			cacheParams.setMemCacheSizePercent(0.25f);
			int dimention = (int) getResources().getDimension(
					R.dimen.formation_player_size);
			mImageFetcher = new ImageFetcher(getActivity(), dimention);
			mImageFetcher.setLoadingImage(R.drawable.empty_photo);
			mImageFetcher.addImageCache(getActivity()
					.getSupportFragmentManager(), cacheParams);
		} catch (Exception e) {

		}
	}

	// google analytics code
	public static Tracker getGaTracker() {
		// Returns null until some instance has run initializeGa in onCreate.
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/**
	 * GoogleAnalytics.getInstance returns the library's single instance. The tracker is fetched
	 * for a property id, the dispatch period and log level come from MainActivity, and
	 * setDryRun(false) lets hits actually be sent.
	 */
	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(mActivity);

		mTracker = mGa.getTracker("UA-XXXXXXXX-X");

		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);

		mGa.setDryRun(false);

		// logger
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sends one app-view hit on every start, including each return to this screen.
		getGaTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuccess;
		// Up/home finishes the hosting activity. overridePendingTransition(0, 0) suppresses the
		// exit animation.
		switch (item.getItemId()) {
		case android.R.id.home:
			mActivity.finish();
			mActivity.overridePendingTransition(0, 0);
			isSuccess = true;
			break;
		default:
			isSuccess = super.onOptionsItemSelected(item);
		}
		return isSuccess;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// Currently in a layout without a container, so no
			// reason to create our view.
			return null;
		}

		View view = inflater.inflate(R.layout.prev_match_formation, container,
				false);
		// initailization of the layout objects
		teamATable = (TableLayout) view.findViewById(R.id.teamATable);
		teamBTable = (TableLayout) view.findViewById(R.id.teamBTable);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.prev_formation_loading_progress);
		mLinearLayout = (LinearLayout) view
				.findViewById(R.id.prev_formation_linear_layout);
		prevPrgressMsg = (TextView) view
				.findViewById(R.id.prev_formation_progress_msg);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		try {
			// Runs after onCreateView, so the tables and progress views exist before the task can
			// touch them. cancel(true) may interrupt the old task's background thread.
			if (pbean != null && mActivity != null) {
				if (feedTask != null
						&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				// The StringBuilder turns match_id into a String whatever its type. The team A id
				// is passed so onPostExecute can split players between the two grids.
				feedTask = new RSSFeedTask(new StringBuilder().append(
						pbean.match_id).toString(), pbean.team_a_id);
				feedTask.execute();
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Resets the shared refresh action button when the page goes to the background.
		MainActivity.setRefreshActionButtonState(false);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Locks portrait each time this page becomes visible. mActivity is null before onCreate,
		// so early visibility calls skip the lock.
		if (isVisibleToUser) {
			if (mActivity != null)
				mActivity
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
	}

	/**
	 * Loads the formation list in the background and fills the grids on the main thread. It reads
	 * the enclosing fragment's fields, so those must be set by the time it runs.
	 */
	private class RSSFeedTask extends
			AsyncTask<Void, Void, ArrayList<FormationBeanVo>> {

		String matchID;
		String teamAID;

		public RSSFeedTask(String matchID, String teamAID) {
			this.matchID = matchID;
			this.teamAID = teamAID;
		}

		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(false);

		}

		@Override
		protected ArrayList<FormationBeanVo> doInBackground(Void... args) {
			ArrayList<FormationBeanVo> result = null;
			try {
				// For a match id of 1234, the URL is processAction1 + "9&mID=1234".
				String param = "&mID=" + matchID;
				String url = BarApp.processAction1 + "9"
						+ param;
				String source = Util.retrieveStream(url);
				Gson gson = new Gson();

				// A null response, and any exception in the catch below, both give a null result,
				// which onPostExecute treats as nothing to place.
				if (source == null) {
					result = null;
				} else {
					FormationBeanModel response = gson.fromJson(source,
							FormationBeanModel.class);
					// The cast assumes the parsed LEAGUES list is an ArrayList of formation
					// entries.
					result = (ArrayList<FormationBeanVo>) response.LEAGUES;
				}
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		/**
		 * Each cell starts as an empty centred label and stays blank unless a player is mapped to
		 * it.
		 */
		protected TextView addPlayerIcon() {
			TextView icon = new TextView(mActivity);
			icon.setGravity(Gravity.CENTER);
			return icon;
		}

		protected TableRow addPlayersCells(TableRow row) {
			// Five cells per row, one for each lateral code L, CL, C, CR and R.
			for (int j = 0; j < 5; j++) {
				row.addView(addPlayerIcon());
			}
			return row;
		}

		protected void addPlayersRows(TableLayout players) {
			// Seven rows, one for each depth code GK, D1, D2, DM, M, AM and A. A null table gets
			// no rows.
			for (int j = 0; j < 7; j++) {
				if (players != null) {
					TableRow row = new TableRow(mActivity);
					row.setGravity(Gravity.CENTER);
					// The weight of 1.0 makes the seven rows share the table height equally.
					TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
							TableLayout.LayoutParams.MATCH_PARENT,
							TableLayout.LayoutParams.MATCH_PARENT, 1.0f);
					row.setLayoutParams(rowParams);
					players.addView(addPlayersCells(row));
				}
			}
		}

		@Override
		protected void onPostExecute(ArrayList<FormationBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			if (pbean != null && mActivity != null) {
				// Only the first entry's pos_x is checked. The grids are built only when data is
				// present, because the cell lookups below need existing rows.
				if (result != null && result.size() > 0
						&& !TextUtils.isEmpty(result.get(0).pos_x)) {
					int xa = 0, xb = 0, ya = 0, yb = 0;

					addPlayersRows(teamATable);
					addPlayersRows(teamBTable);
					Iterator<FormationBeanVo> itr = result.iterator();

					// Team A's row counts from GK = 0 to A = 6, and team B's is mirrored (xb = 6 −
					// xa), so the sides face each other; columns mirror the same way. For D1 with
					// CL, team A gets row 1, column 3 and team B gets row 5, column 1. An unknown
					// code leaves the previous player's indices in place, or 0 for the first
					// player.
					while (itr.hasNext()) {
						FormationBeanVo bean = itr.next();
						if (bean.pos_x.equals("GK")) {
							xa = 0;
							xb = 6;
						} else if (bean.pos_x.equals("D1")) {
							xa = 1;
							xb = 5;
						} else if (bean.pos_x.equals("D2")) {
							xa = 2;
							xb = 4;
						} else if (bean.pos_x.equals("DM")) {
							xa = 3;
							xb = 3;
						} else if (bean.pos_x.equals("M")) {
							xa = 4;
							xb = 2;
						} else if (bean.pos_x.equals("AM")) {
							xa = 5;
							xb = 1;
						} else if (bean.pos_x.equals("A")) {
							xa = 6;
							xb = 0;
						}

						if (bean.pos_y.equals("L")) {
							ya = 4;
							yb = 0;
						} else if (bean.pos_y.equals("CL")) {
							ya = 3;
							yb = 1;
						} else if (bean.pos_y.equals("C")) {
							ya = 2;
							yb = 2;
						} else if (bean.pos_y.equals("CR")) {
							ya = 1;
							yb = 3;
						} else if (bean.pos_y.equals("R")) {
							ya = 0;
							yb = 4;
						}
						// Trimming first stops a trailing space from making the last-word cut
						// below empty. For "A B Cde" the cell shows "Cde", and a name without
						// spaces is shown whole.
						bean.player_name = bean.player_name.trim();
						// Entries whose team_id equals teamAID fill table A; every other entry
						// fills table B.
						if (bean.team_id.equals(teamAID)) {
							((TextView) ((TableRow) teamATable.getChildAt(xa))
									.getChildAt(ya))
									.setText(bean.player_name.indexOf(" ") != -1 ? bean.player_name
											.substring(bean.player_name
													.lastIndexOf(" ") + 1)
											: bean.player_name);
							((TextView) ((TableRow) teamATable.getChildAt(xa))
									.getChildAt(ya))
									.setTextColor(mActivity.getResources()
											.getColor(R.color.white));
							((TextView) ((TableRow) teamATable.getChildAt(xa))
									.getChildAt(ya)).setTypeface(Util.getFont(),
									Typeface.NORMAL);
							((TextView) ((TableRow) teamATable.getChildAt(xa))
									.getChildAt(ya))
									.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources()
											.getDimension(R.dimen.formation_textsize));

							((TextView) ((TableRow) teamATable.getChildAt(xa))
									.getChildAt(ya))
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, drawableATop);
						} else {
							((TextView) ((TableRow) teamBTable.getChildAt(xb))
									.getChildAt(yb))
									.setText(bean.player_name.indexOf(" ") != -1 ? bean.player_name
											.substring(bean.player_name
													.lastIndexOf(" ") + 1)
											: bean.player_name);
							((TextView) ((TableRow) teamBTable.getChildAt(xb))
									.getChildAt(yb))
									.setTextColor(mActivity.getResources()
											.getColor(R.color.white));
							((TextView) ((TableRow) teamBTable.getChildAt(xb))
									.getChildAt(yb)).setTypeface(Util.getFont(),
									Typeface.NORMAL);
							((TextView) ((TableRow) teamBTable.getChildAt(xb))
									.getChildAt(yb))
									.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources()
											.getDimension(R.dimen.formation_textsize));
							((TextView) ((TableRow) teamBTable.getChildAt(xb))
									.getChildAt(yb))
									.setCompoundDrawablesWithIntrinsicBounds(
											null, drawableBTop, null, null);
						}
					}
				}
				// Reached whenever pbean and mActivity exist, so the content replaces the progress
				// views even when nothing was fetched, leaving both tables without rows.
				prevPrgressMsg.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
		}
	}

}
