/*
 * Shows the pre-match summary of a past match and a head-to-head list. The header (team names,
 * flags, date, time, competition, and the score for a finished match) is filled straight from the
 * match bean that getInstance stores in the arguments. RSSFeedTask fetches the head-to-head
 * entries by match id. onPostExecute refills the list that backs the adapter and swaps the
 * progress views for the content. The analytics objects are static and shared by every instance,
 * and onDestroy closes the tracker.
 */
package com.FendaNex.barshaloni.menubar.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.Head2HeadAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.Head2HeadBeanVo;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.bean.PreMatchAndHeadBeanModel;
import com.FendaNex.barshaloni.bean.PreMatchBeanModel;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.gson.Gson;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class DetailedPrevMatchPreMatchFragment extends Fragment {
	public MatchesBeanVo bean;
	private ProgressBar mProgressBar;
	private TextView mprogressMsg;
	private LinearLayout mLinearLayout;
	private RSSFeedTask feedTask;
	/**
	 * This list is only ever cleared and refilled, never replaced, so the reference handed to the
	 * adapter in onActivityCreated stays the one being updated.
	 */
	private ArrayList<Head2HeadBeanVo> headArray = new ArrayList<Head2HeadBeanVo>();
	private Head2HeadAdapter head2headAdapter;

	Activity mActivity;
	private ImageView teamAFlag, teamBFlag;
	private ListView head2head;
	private TextView finalResult, teamAName, teamBName, matchDate, matchTime,
			matchComp, matchPeroid, emptyView;
	private ImageLoaders mImageLoaders;
	/**
	 * Static, so shared by all instances; each onCreate overwrites both, and any instance's
	 * onDestroy closes the tracker.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	/**
	 * Uses the same bundle key that onCreate reads back.
	 */
	public static DetailedPrevMatchPreMatchFragment getInstance(
			MatchesBeanVo bean) {
		DetailedPrevMatchPreMatchFragment fragment = new DetailedPrevMatchPreMatchFragment();
		Bundle b = new Bundle();
		b.putSerializable("com.FendaNex.barshaloni.PREV_MATCH_RESULT", bean);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// to remove all informative UP element in back stack
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				int backStackCount = fm.getBackStackEntryCount();
				// The entries are walked from the top down, since each pop below is run at once and
				// removes the entry read; every entry present at creation is removed.
				for (int i = backStackCount - 1; i >= 0; i--) {

					// Get the back stack fragment id.
					int backStackId = fm.getBackStackEntryAt(i).getId();
					// An inclusive pop removes this entry and all entries above it. Executing it
					// at once keeps the next getBackStackEntryAt index valid.
					fm.popBackStack(backStackId,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fm.executePendingTransactions();
				}
			}
			mActivity = getActivity();

			if (getArguments() != null) {
				bean = (MatchesBeanVo) getArguments().getSerializable(
						"com.FendaNex.barshaloni.PREV_MATCH_RESULT");
			}
			// Bitmap Preferences

			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					mActivity, "thumbs");

			cacheParams.setMemCacheSizePercent(0.25f);
			// The retained instance keeps bean, headArray and feedTask across configuration
			// changes.
			setRetainInstance(true);
			setHasOptionsMenu(true);

			// imageloader
			mImageLoaders = new ImageLoaders(mActivity);

			// initialize google analytics
			initializeGa();
			// Sets the screen name that the app-view hit in onStart is reported under.
			getGaTracker().set("&cd",
					mActivity.getResources().getString(R.string.event_track));
		} catch (Exception e) {
		}
	}

	// google analytics code
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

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
		getGaTracker().send(MapBuilder.createAppView().build());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isSuccess;
		// If mActivity is unset or finishing fails, the item falls back to the default handling.
		try {
			switch (item.getItemId()) {
			case android.R.id.home:
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
				isSuccess = true;
				break;
			default:
				isSuccess = super.onOptionsItemSelected(item);
			}
		} catch (Exception e) {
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
		View view = inflater.inflate(R.layout.prev_match_pre_match, container,
				false);

		// initialization of layout objects
		finalResult = (TextView) view.findViewById(R.id.final_result);
		teamAFlag = (ImageView) view.findViewById(R.id.team_a_flag);
		teamBFlag = (ImageView) view.findViewById(R.id.team_b_flag);
		teamAName = (TextView) view.findViewById(R.id.team_a_name);
		teamBName = (TextView) view.findViewById(R.id.team_b_name);
		matchPeroid = (TextView) view.findViewById(R.id.match_period);
		matchDate = (TextView) view.findViewById(R.id.pre_match_date);
		matchTime = (TextView) view.findViewById(R.id.pre_match_time);
		matchComp = (TextView) view.findViewById(R.id.pre_match_comp);
		mProgressBar = (ProgressBar) view
				.findViewById(R.id.event_loading_progress);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.event_Linear_load);
		mprogressMsg = (TextView) view.findViewById(R.id.event_progress_msg);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		head2head = (ListView) view.findViewById(R.id.head2head_list);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		try {
			// Needs the views from onCreateView, and mImageLoaders from onCreate, before filling
			// the header.
			if (bean != null && mActivity != null) {
				head2headAdapter = new Head2HeadAdapter(mActivity,
						R.layout.news_row, headArray);
				head2head.setAdapter(head2headAdapter);

				head2head.setEmptyView(emptyView);

				// A flag URL is FLAGS_URL followed by the team id and ".png"; for team id 12 that
				// is FLAGS_URL + "12.png".
				mImageLoaders.DisplayImage(
						new StringBuilder().append(BarApp.FLAGS_URL)
								.append(bean.team_b_id).append(".png")
								.toString(), teamBFlag);
				mImageLoaders.DisplayImage(
						new StringBuilder().append(BarApp.FLAGS_URL)
								.append(bean.team_a_id).append(".png")
								.toString(), teamAFlag);

				teamAName.setText(bean.team_a_name);
				teamBName.setText(bean.team_b_name);
				// Date and time are both derived from match_date and are left unset when it is
				// empty.
				if (!TextUtils.isEmpty(bean.match_date)) {
					matchDate.setText(Util.getMatchDate(bean.match_date));
				}
				if (!TextUtils.isEmpty(bean.match_date)) {
					matchTime.setText(Util.getMatchTime(bean.match_date));
				}

				matchComp.setText(bean.comp_name);

				// for match result
				if (!(TextUtils.isEmpty(bean.match_status) || (bean.match_status
						.equals("2")))) {
					if (bean.match_status.equals("3")) {
						finalResult.setText(new StringBuilder()
								.append(bean.team_b_score).append(" - ")
								.append(bean.team_a_score).toString());
						matchPeroid.setText(Util
								.getMatchPeriod(8));
					} else if (bean.match_status
							.equals("1")) {
						finalResult.setText("");
						matchPeroid.setText("");
					}

				}

				// Cancels an unfinished earlier load so that only one task refills headArray.
				if (feedTask != null
						&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				feedTask = new RSSFeedTask(bean.match_id);
				feedTask.execute();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MainActivity.setRefreshActionButtonState(false);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the tracker by its property id. Because mGa and mTracker are static, this affects
		// every instance.
		mGa.closeTracker("UA-XXXXXXXX-X");
	}

	private class RSSFeedTask extends
			AsyncTask<Void, Void, PreMatchBeanModel> {

		String matchID;

		public RSSFeedTask(String matchID) {
			this.matchID = matchID;
		}

		@Override
		protected void onPreExecute() {
			// Turns the shared refresh button on for the duration of the load; onPostExecute and
			// onPause turn it off.
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected PreMatchBeanModel doInBackground(Void... args) {
			PreMatchBeanModel result = null;
			try {
				// The same endpoint as the formation screen with action "19"; for match 1234 the
				// URL is processAction1 + "19&mID=1234".
				String url = BarApp.processAction1 + "19"
						+ "&mID=" + matchID;
				String source = Util.retrieveStream(url);
				Gson gson = new Gson();
				if (source == null) {
					result = null;
				} else {
					PreMatchAndHeadBeanModel response = gson.fromJson(source,
							PreMatchAndHeadBeanModel.class);
					// LEAGUES holds the model whose HEAD2HEAD list feeds the adapter.
					result = response.LEAGUES;
				}

			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(PreMatchBeanModel result) {
			MainActivity.setRefreshActionButtonState(false);
			// Clearing first stops repeated loads from duplicating entries. When the result is
			// null the list stays empty, and the empty view set in onActivityCreated is shown.
			if (headArray != null) {
				headArray.clear();
			}
			if (result != null) {
				headArray.addAll(result.HEAD2HEAD);
			}
			head2headAdapter.notifyDataSetChanged();
			// The content replaces the progress views whether or not any data arrived.
			mProgressBar.setVisibility(View.GONE);
			mprogressMsg.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
		}
	}
}
