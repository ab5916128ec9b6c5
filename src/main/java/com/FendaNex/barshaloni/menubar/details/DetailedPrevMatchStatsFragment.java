/*
 * Shows detailed statistics for one match in a fragment. getInstance stores the match in the
 * arguments bundle, onCreate reads it back, and onActivityCreated fills the team names, flags and
 * score before starting a background fetch keyed by the match id. That fetch parses a JSON reply
 * with Gson on a worker thread. Back on the UI thread it writes each count into the views bound in
 * onCreateView and sizes six split bars from the paired team values. onCreate also empties the
 * fragment back stack and configures the static analytics tracker that onStart sends its screen
 * view through.
 */
package com.FendaNex.barshaloni.menubar.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchStatsBeanModel;
import com.FendaNex.barshaloni.bean.MatchStatsBeanVo;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.customviews.TextProgressBar;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;

@SuppressLint("SetJavaScriptEnabled")
public class DetailedPrevMatchStatsFragment extends Fragment implements
		View.OnTouchListener {

	/**
	 * Match being shown. It stays null when the fragment has no arguments, and then
	 * onActivityCreated fills nothing and starts no fetch.
	 */
	public MatchesBeanVo bean;
	/**
	 * Most recently started fetch, kept so that a repeated onActivityCreated can cancel an
	 * unfinished one before launching a replacement.
	 */
	private RSSFeedTask feedTask;
	private ImageLoaders mImageLoders;
	private ProgressBar mProgressBar;
	private ScrollView mScrollView;
	private TextView prevPrgressMsg;
	private TextView teamAShootsWide;
	private TextView teamBShootsWide;
	private TextView teamAShootsTarget;
	private TextView teamBShootsTarget;
	private TextView teamACorners;
	private TextView teamBCorners;
	private TextView teamAFouls;
	private TextView teamBFouls;
	private TextView teamAOffsides;
	private TextView teamBOffsides;
	private TextView teamAPossession;
	private TextView teamBPossession;
	private TextView finalResult;
	private ImageView teamAFlag;
	private ImageView teamBFlag;
	private TextView teamAName;
	private TextView teamBName;
	private TextView matchPeroid;
	private TextView teamAAttacks;
	private TextView teamBAttacks;
	private TextView teamAFreeKicks;
	private TextView teamBFreeKicks;
	private TextView teamAShotsWoodwork;
	private TextView teamBShotsWoodwork;
	private TextView teamAGoalKicks;
	private TextView teamBGoalKicks;

	/**
	 * Split bars, one per paired statistic. Each one's maximum is the sum of both teams' values
	 * and its progress is team B's value.
	 */
	private TextProgressBar progress1, progress2, progress3, progress4,
			progress5, progress6;
	/**
	 * Static, so every instance shares one analytics instance and tracker, and each onCreate
	 * overwrites them.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	Activity mActivity;

	/**
	 * Creates a new instance of this fragment
	 * 
	 * @param vo
	 *            the match whose statistics are shown
	 */
	public static DetailedPrevMatchStatsFragment getInstance(MatchesBeanVo vo) {
		DetailedPrevMatchStatsFragment fragment = new DetailedPrevMatchStatsFragment();
		Bundle bundle = new Bundle();
		// This key must match the one onCreate uses to read the match back.
		bundle.putSerializable("com.FendaNex.barshaloni.PREV_MATCH_RESULT", vo);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				int backStackCount = fm.getBackStackEntryCount();
				for (int i = backStackCount - 1; i >= 0; i--) {
					// Get the back stack fragment id.
					int backStackId = fm.getBackStackEntryAt(i).getId();
					// Each pop runs right away through executePendingTransactions instead of being
					// queued, so the walk goes from the top down and reads the entry below next.
					fm.popBackStack(backStackId,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fm.executePendingTransactions();
				}
			}
			// Taken here because the image loader needs a context before any view exists.
			// onActivityCreated fetches it again.
			mActivity = getActivity();
			mImageLoders = new ImageLoaders(mActivity);
			if (getArguments() != null) {
				bean = (MatchesBeanVo) getArguments().getSerializable(
						"com.FendaNex.barshaloni.PREV_MATCH_RESULT");
			}
			// A retained instance keeps bean and feedTask across configuration changes, so
			// onCreate does not run again while onCreateView and onActivityCreated do.
			setRetainInstance(true);
			setHasOptionsMenu(true);

			// GaTracking
			initializeGa();
			// Sets the screen name that the app-view hit sent from onStart will carry.
			DetailedPrevMatchStatsFragment.getGaTracker().set("&cd",
					getResources().getString(R.string.stats_track));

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
		// Controls how often locally queued hits are dispatched, using the period shared with
		// MainActivity.
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	public void onStart() {
		super.onStart();
		getGaTracker().send(MapBuilder.createAppView().build());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {

			// Up navigation finishes the whole host activity rather than popping a fragment, and
			// the zero transition arguments suppress the exit animation.
			case android.R.id.home:
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
				return true;
			default:
				return super.onOptionsItemSelected(item);

			}
		} catch (Exception e) {
			// Any failure falls back to the default menu handling, which leaves the item unhandled
			// unless the superclass claims it.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container the fragment has no view, and the later work in
		// onActivityCreated then fails inside its catch.
		if (container == null) {
			return null;
		}
		// Not attached to the container here because the fragment manager adds the returned view
		// itself.
		View view = inflater.inflate(R.layout.prev_match_stats, container,
				false);

		teamAShootsWide = (TextView) view
				.findViewById(R.id.team_a_shoots_wide_s);
		teamBShootsWide = (TextView) view
				.findViewById(R.id.team_b_shoots_wide_s);
		teamAShootsTarget = (TextView) view
				.findViewById(R.id.team_a_shoots_target_s);
		teamBShootsTarget = (TextView) view
				.findViewById(R.id.team_b_shoots_target_s);
		teamACorners = (TextView) view.findViewById(R.id.team_a_corners_s);
		teamBCorners = (TextView) view.findViewById(R.id.team_b_corners_s);
		teamAFouls = (TextView) view.findViewById(R.id.team_a_fouls_s);
		teamBFouls = (TextView) view.findViewById(R.id.team_b_fouls_s);
		teamAOffsides = (TextView) view.findViewById(R.id.team_a_offsides_s);
		teamBOffsides = (TextView) view.findViewById(R.id.team_b_offsides_s);
		teamAPossession = (TextView) view
				.findViewById(R.id.team_a_possession_s);
		teamBPossession = (TextView) view
				.findViewById(R.id.team_b_possession_s);

		finalResult = (TextView) view.findViewById(R.id.final_result);
		teamAFlag = (ImageView) view.findViewById(R.id.team_a_flag);
		teamBFlag = (ImageView) view.findViewById(R.id.team_b_flag);
		teamAName = (TextView) view.findViewById(R.id.team_a_name);
		teamBName = (TextView) view.findViewById(R.id.team_b_name);
		matchPeroid = (TextView) view.findViewById(R.id.match_period);

		teamAAttacks = (TextView) view.findViewById(R.id.team_a_attacks_s);
		teamBAttacks = (TextView) view.findViewById(R.id.team_b_attaks_s);
		teamAFreeKicks = (TextView) view.findViewById(R.id.team_a_free_kick_s);
		teamBFreeKicks = (TextView) view.findViewById(R.id.team_b_free_kick_s);
		teamAShotsWoodwork = (TextView) view
				.findViewById(R.id.team_a_shoot_woodwork_s);
		teamBShotsWoodwork = (TextView) view
				.findViewById(R.id.team_b_shoot_woodwork_s);
		teamAGoalKicks = (TextView) view.findViewById(R.id.team_a_goal_kick_s);
		teamBGoalKicks = (TextView) view.findViewById(R.id.team_b_goal_kick_s);

		progress1 = (TextProgressBar) view
				.findViewById(R.id.progress_find_stats);
		progress2 = (TextProgressBar) view
				.findViewById(R.id.progress_shoot_wide_s);
		progress3 = (TextProgressBar) view
				.findViewById(R.id.progress_shoot_target_s);
		progress4 = (TextProgressBar) view.findViewById(R.id.progress_corners_s);
		progress5 = (TextProgressBar) view
				.findViewById(R.id.progress_offside_s);
		progress6 = (TextProgressBar) view.findViewById(R.id.progress_foul);

		// These three views start the loading state. onPostExecute hides the spinner and message
		// and reveals the scroll view.
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.prev_stats_loading_progress);
		mScrollView = (ScrollView) view.findViewById(R.id.prev_stats_scroll_view);
		prevPrgressMsg = (TextView) view.findViewById(R.id.prev_stats_progress_msg);


		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		try {
			if (bean != null && mActivity != null) {

				// Analytics tracking
				EasyTracker.getInstance(mActivity).activityStart(mActivity);

				// Flag URLs are the base URL plus the team id and ".png", so team id 15 loads
				// FLAGS_URL + "15.png".
				mImageLoders.DisplayImage(
						BarApp.FLAGS_URL + bean.team_b_id + ".png", teamBFlag);
				mImageLoders.DisplayImage(
						BarApp.FLAGS_URL + bean.team_a_id + ".png", teamAFlag);
				teamAName.setText(bean.team_a_name);
				teamBName.setText(bean.team_b_name);

				// Status "3" shows the score with team B first and a period label from
				// Util.getMatchPeriod(8). Status "1" blanks both views, and "2" or any other value
				// leaves the layout text untouched.
				if (!TextUtils.isEmpty(bean.match_status)) {
					if (!bean.match_status.equals("2")) {
						if (bean.match_status.equals("3")) {
							// result
							finalResult.setText(bean.team_b_score + " - "
									+ bean.team_a_score);
							matchPeroid
									.setText(Util.getMatchPeriod(8));
						} else if (bean.match_status.equals("1")) {
							finalResult.setText("");
							matchPeroid.setText("");
						}
					}

				}

				// Cancels an earlier fetch that is still pending or running so that two tasks do
				// not both write into the views.
				if (feedTask != null
						&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				feedTask = new RSSFeedTask(bean.match_id);
				feedTask.execute();
				// Sets the same names as above a second time, after the fetch has been started.
				teamAName.setText(bean.team_a_name);
				teamBName.setText(bean.team_b_name);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes every touch event delivered to this listener, so no touch passes through to the
		// view behind.
		return true;
	}

	/**
	 * Fetches and displays the statistics for one match id. doInBackground does the network and
	 * parsing work off the UI thread, and onPostExecute updates views on it.
	 */
	private class RSSFeedTask extends AsyncTask<Void, Void, MatchStatsBeanVo> {
		String matchID;

		public RSSFeedTask(String matchId) {
			matchID = matchId;
		}

		@Override
		protected void onPreExecute() {
			// The refresh button state is set to false here, in onPostExecute and in onPause
			// alike.
			MainActivity.setRefreshActionButtonState(false);
		}

		@Override
		protected MatchStatsBeanVo doInBackground(Void... arg0) {
			MatchStatsBeanVo vo = null;
			try {

				int action = 8;

				String parameters = "&mID=" + matchID;
				// The action value is appended directly after processAction1, followed by the match
				// id, for example processAction1 + "8&mID=123".
				String url1 = BarApp.processAction1 + action + parameters;

				// A null response skips parsing, so the task returns null.
				String response = Util.retrieveStream(url1);

				Gson gson = new Gson();
				MatchStatsBeanModel beanModel = null;
				if (response == null) {
					vo = null;
				} else {
					beanModel = gson.fromJson(response,
							MatchStatsBeanModel.class);
					// The statistics object is the model's LEAGUES field. An empty or mismatched
					// reply can leave it null.
					vo = beanModel.LEAGUES;

				}

			} catch (Exception e) {
				// Network or JSON errors are logged and vo keeps whatever value it held, usually
				// null. onPostExecute then shows the layout's default values.
				Log.e(getClass().getSimpleName(), "Exception", e);
			}

			return vo;
		}

		@Override
		protected void onPostExecute(MatchStatsBeanVo result) {
			MainActivity.setRefreshActionButtonState(false);
			// With a null result the text views keep their layout defaults, but the loading state
			// is still cleared below.
			if (result != null) {
				teamAShootsWide.setText(result.wide_a);
				teamBShootsWide.setText(result.wide_b);
				teamAShootsTarget.setText(result.target_a);
				teamBShootsTarget.setText(result.target_b);
				teamACorners.setText(result.corners_a);
				teamBCorners.setText(result.corners_b);
				teamAFouls.setText(result.fouls_a);
				teamBFouls.setText(result.fouls_b);
				teamAOffsides.setText(result.offside_a);
				teamBOffsides.setText(result.offside_b);

				teamAAttacks.setText(result.attack_a);
				teamBAttacks.setText(result.attack_b);
				teamAFreeKicks.setText(result.free_kick_a);
				teamBFreeKicks.setText(result.free_kick_b);
				teamAShotsWoodwork.setText(result.wood_work_a);
				teamBShotsWoodwork.setText(result.wood_work_b);
				teamAGoalKicks.setText(result.goal_kick_a);
				teamBGoalKicks.setText(result.goal_kick_b);

				// The percent string resource is prepended to the raw value, for example resource
				// text followed by "60".
				if (!TextUtils.isEmpty(result.possession_a)) {
					teamAPossession
							.setText(BarApp
									.getInstance()
									.getApplicationContext()
									.getResources()
									.getString(R.string.percantege)
									+ result.possession_a);
				}
				if (!TextUtils.isEmpty(result.possession_b)) {
					teamBPossession
							.setText(BarApp
									.getInstance()
									.getApplicationContext()
									.getResources()
									.getString(R.string.percantege)
									+ result.possession_b);
				}

				// Only team A's value is checked before both are parsed. For example, possession
				// 60 and 40 gives a maximum of 100 with progress 40.
				if (!TextUtils.isEmpty(result.possession_a)) {
					progress1.setMax(Integer.parseInt(result.possession_a)
							+ Integer.parseInt(result.possession_b));
					progress1.setProgress(Integer.parseInt(result.possession_b));
				}

				// Shots wide of 5 and 3 give a maximum of 8 with progress 3, so team B fills three
				// eighths of the bar.
				if (!TextUtils.isEmpty(result.wide_a)) {
					progress2.setMax(Integer.parseInt(result.wide_a)
							+ Integer.parseInt(result.wide_b));
					progress2.setProgress(Integer.parseInt(result.wide_b));
				}

				if (!TextUtils.isEmpty(result.target_a)) {
					progress3.setMax(Integer.parseInt(result.target_a)
							+ Integer.parseInt(result.target_b));
					progress3.setProgress(Integer.parseInt(result.target_b));
				}

				if (!TextUtils.isEmpty(result.corners_a)) {
					progress4.setMax(Integer.parseInt(result.corners_a)
							+ Integer.parseInt(result.corners_b));
					progress4.setProgress(Integer.parseInt(result.corners_b));
				}
				if (!TextUtils.isEmpty(result.offside_a)) {
					progress5.setMax(Integer.parseInt(result.offside_a)
							+ Integer.parseInt(result.offside_b));
					progress5.setProgress(Integer.parseInt(result.offside_b));
				}
				if (!TextUtils.isEmpty(result.fouls_a)) {
					progress6.setMax(Integer.parseInt(result.fouls_a)
							+ Integer.parseInt(result.fouls_b));
					progress6.setProgress(Integer.parseInt(result.fouls_b));
				}

			}
			// Runs whether or not statistics arrived, so the loading spinner never stays up after
			// the task finishes.
			mScrollView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			prevPrgressMsg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen resets the shared refresh button state even if a fetch is still
		// running.
		MainActivity.setRefreshActionButtonState(false);
	}

}
