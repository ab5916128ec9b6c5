/*
 * Shows the event timeline of one match. The match bean passed through getInstance's arguments
 * supplies team names, flag ids and the match id. An AsyncTask posts that id, parses the JSON
 * reply into a score summary plus event rows, and writes the summary back into the shared bean.
 * onPostExecute then fills the header from the bean, and sorts, merges and pads the rows for the
 * adapter. onActivityCreated starts the first load, pull-to-refresh restarts it, and onPostExecute
 * starts up to three retries when the response code is -1; Google Analytics state lives in static
 * fields set in onCreate.
 */
package com.FendaNex.barshaloni.menubar.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.FendaNex.barshaloni.adapters.EventMatchAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.EventMatchBean;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.bean.ResponseCodeBean;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class DetailedPrevMatchEventFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Read from the arguments in onCreate; the task overwrites its score, status, period and
	 * minute fields, so after a load it holds the last fetched state.
	 */
	public MatchesBeanVo bean;

	private ListView lv;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout;
	private TextView mprogressMsg;
	private TextView emptyView;
	private EventMatchAdapter eventMatchAdapter;

	/**
	 * The list passed to the adapter's constructor; onPostExecute clears and refills this same
	 * instance rather than assigning a new list.
	 */
	private ArrayList<EventMatchBean> eventMatchArray = new ArrayList<EventMatchBean>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * The current load, kept so that starting a new one can cancel one that is still running.
	 */
	private RSSFeedTask feedTask;
	private ImageLoaders mImageLoaders;
	private TextView finalResult, matchPeroid, teamAName, teamBName;
	private ImageView teamAFlag, teamBFlag;

	Activity mActivity;

	/**
	 * Static, so every instance shares the tracker; both fields are assigned only in initializeGa.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	/**
	 * The argument key must match the one read back in onCreate.
	 */
	public static DetailedPrevMatchEventFragment getInstance(MatchesBeanVo bean) {
		DetailedPrevMatchEventFragment fragment = new DetailedPrevMatchEventFragment();
		Bundle b = new Bundle();
		b.putSerializable("com.FendaNex.barshaloni.PREV_MATCH_RESULT", bean);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Clears the whole back stack before setting up; any exception below is swallowed,
			// leaving later fields unset.
			FragmentManager fm = getFragmentManager();
			if (fm != null) {
				// The entries are walked from the top down, and each pop is run at once with
				// executePendingTransactions, so every index read is still on the stack.
				for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
					int backStackId = fm.getBackStackEntryAt(i).getId();
					fm.popBackStack(backStackId,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fm.executePendingTransactions();
				}
			}
			mActivity = this.getActivity();
			if (getArguments() != null) {
				bean = (MatchesBeanVo) getArguments().getSerializable(
						"com.FendaNex.barshaloni.PREV_MATCH_RESULT");
			}

			final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					mActivity, "thumbs");
			cacheParams.setMemCacheSizePercent(0.25f);

			// A retained fragment keeps fields such as bean and feedTask across configuration
			// changes, and onCreate does not run again.
			setRetainInstance(true);
			setHasOptionsMenu(true);

			mImageLoaders = new ImageLoaders(mActivity);

			// Must run before getGaTracker is used, since the tracker is only assigned there.
			initializeGa();
			// Sets the screen name parameter so later hits, such as the app view sent in onStart,
			// carry it.
			getGaTracker().set("&cd",
					mActivity.getResources().getString(R.string.event_track));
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
		// Dispatch period and log level come from MainActivity constants; with dry run off, hits
		// are really sent.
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
			// The Up button finishes the host activity and suppresses its transition animation.
			case android.R.id.home:
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		} catch (Exception e) {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without a container no view is built and the view fields stay null.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.prev_match_event, container, false);
		lv = (ListView) v.findViewById(R.id.prev_match_event_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright,
				R.color.pull_holo_green_light,
				R.color.pull_holo_orange_light, R.color.pull_holo_red_light);
		finalResult = (TextView) v.findViewById(R.id.final_result);
		teamAFlag = (ImageView) v.findViewById(R.id.team_a_flag);
		teamBFlag = (ImageView) v.findViewById(R.id.team_b_flag);
		teamAName = (TextView) v.findViewById(R.id.team_a_name);
		teamBName = (TextView) v.findViewById(R.id.team_b_name);
		matchPeroid = (TextView) v.findViewById(R.id.match_period);
		mProgressBar = (ProgressBar) v
				.findViewById(R.id.event_loading_progress);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.event_Linear_load);
		mprogressMsg = (TextView) v.findViewById(R.id.event_progress_msg);
		emptyView = (TextView) v.findViewById(R.id.empty_view);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		try {
			// Without a bean nothing is loaded or shown.
			if (bean != null && mActivity != null) {
				eventMatchAdapter = new EventMatchAdapter(mActivity,
						R.layout.prev_match_event_row_left, eventMatchArray,
						bean.team_b_id);
				lv.setAdapter(eventMatchAdapter);
				lv.setEmptyView(emptyView);

				// Flag URLs are FLAGS_URL plus id plus ".png", e.g. id "12" gives FLAGS_URL +
				// "12.png"; empty ids are skipped.
				if (!TextUtils.isEmpty(bean.team_b_id)) {
					mImageLoaders.DisplayImage(BarApp.FLAGS_URL
							+ bean.team_b_id + ".png", teamBFlag);
				}
				if (!TextUtils.isEmpty(bean.team_a_id)) {
					mImageLoaders.DisplayImage(BarApp.FLAGS_URL
							+ bean.team_a_id + ".png", teamAFlag);
				}

				teamAName.setText(bean.team_a_name);
				teamBName.setText(bean.team_b_name);
				// Cancels an unfinished earlier task so two tasks never both refill the shared
				// list.
				if (feedTask != null
						&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				feedTask = new RSSFeedTask(bean.match_id, 0);
				feedTask.execute();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Turns the refresh indicator off, undoing what onPreExecute turned on.
		MainActivity.setRefreshActionButtonState(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the tracker under the same id it was opened with in initializeGa.
		mGa.closeTracker("UA-XXXXXXXX-X");
	}

	private class RSSFeedTask extends
			AsyncTask<Void, Void, List<EventMatchBean>> {
		String matchID;
		private ResponseCodeBean responseCodeBean;
		/**
		 * Retry number: 0 for a fresh load; onPostExecute only retries while it is below 3.
		 */
		int count = 0;

		public RSSFeedTask(String matchID, int count) {
			this.matchID = matchID;
			this.count = count;
		}

		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected List<EventMatchBean> doInBackground(Void... params) {
			String feed;
			JSONArray arr = null;
			List<EventMatchBean> data = new ArrayList<EventMatchBean>();
			try {
				// The request is processAction1 + "11" + "&mID=" + match id.
				feed = "&mID=" + matchID;
				feed = BarApp.processAction1 + "11" + feed;
				responseCodeBean = new ResponseCodeBean();
				// sendJSONPostRequest receives responseCodeBean so it can report a response code,
				// which onPostExecute checks for -1.
				String result = Util.sendJSONPostRequest(feed, responseCodeBean);
				try {
					JSONObject parentjsonObject = new JSONObject(result);

					// The reply must hold a LEAGUES array; a missing key throws JSONException,
					// which is logged, and an empty list is returned.
					arr = parentjsonObject.getJSONArray("LEAGUES");
					int i, j;
					j = 0;
					EventMatchBean embean = null;
					for (i = 0; i < arr.length(); i++) {
						JSONObject jsonObject = arr.getJSONObject(i);
						// j rises with i, so a fresh bean is built only for the first entry; each
						// later entry starts from cloneMe of the previous bean.
						if (j == 0) {
							embean = new EventMatchBean();
						} else {
							embean = embean.cloneMe();
						}
						// The first entry holds the match summary, the rest are events
						if (i == 0) {
							bean.team_a_score = String.valueOf(jsonObject
									.getInt("score_a"));
							bean.team_b_score = String.valueOf(jsonObject
									.getInt("score_b"));
							bean.match_status = String.valueOf(jsonObject
									.getInt("status"));
							bean.match_period = Util.getMatchPeriod(jsonObject
									.getInt("period"));
							// Minute includes added time, e.g. min 90 and extra_min 3 give "93".
							bean.match_min = String.valueOf(jsonObject
									.getInt("min")
									+ jsonObject.getInt("extra_min"));
						} else {
							embean.setMatchID(matchID);
							// Codes 1 to 11 map to short tags; any other code sets no tag here.
							int eventCode = jsonObject.getInt("code");
							switch (eventCode) {
							case 1:
								embean.setEventCode("G");
								break;
							case 2:
								embean.setEventCode("PG");
								break;
							case 3:
								embean.setEventCode("RC");
								break;
							case 4:
								embean.setEventCode("YC");
								break;
							case 5:
								embean.setEventCode("Y2C");
								break;
							case 6:
								embean.setEventCode("SI");
								break;
							case 7:
								embean.setEventCode("SO");
								break;
							case 8:
								embean.setEventCode("OG");
								break;
							case 9:
								embean.setEventCode("AS");
								break;
							case 10:
								embean.setEventCode("PSG");
								break;
							case 11:
								embean.setEventCode("PSM");
								break;
							}
							embean.setEventMinute(jsonObject
									.getString("event_min"));
							embean.setEventMinuteExtra(jsonObject
									.getString("event_extra_min"));
							if (!TextUtils
									.isEmpty(embean.getEventMinuteExtra())) {
								// Adds extra time, e.g. "45" and "2" give "47". A non-numeric
								// minute throws NumberFormatException, caught by the outer
								// handler, so the rows parsed so far are returned.
								int totalMinute = Integer.parseInt(embean
										.getEventMinute())
										+ Integer.parseInt(embean
												.getEventMinuteExtra());
								embean.setEventMinute(String
										.valueOf(totalMinute));
							}
							embean.setEventPerson(jsonObject
									.getString("player_name"));
							embean.setEventTeamID(jsonObject.getInt("team_id"));
							data.add(embean);
						}
						j += 1;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
			}

			// Always a list, possibly partial or empty, never null.
			return data;
		}

		@Override
		protected void onPostExecute(List<EventMatchBean> result) {
			MainActivity.setRefreshActionButtonState(false);
			if (eventMatchArray != null) {
				eventMatchArray.clear();
			}
			// Status "2" shows minute and period, "3" shows period 8, "1" blanks both, and any
			// other value leaves them unchanged. Scores are shown team B first, then team A.
			if (!TextUtils.isEmpty(bean.match_status)) {
				if (bean.match_status.equals("2")) {
					finalResult.setText(bean.team_b_score + " - "
							+ bean.team_a_score);
					matchPeroid.setText(bean.match_min + "  "
							+ bean.match_period);
				} else if (bean.match_status.equals("3")) {
					finalResult.setText(bean.team_b_score + " - "
							+ bean.team_a_score);
					matchPeroid.setText(Util.getMatchPeriod(8));
				} else if (bean.match_status.equals("1")) {
					finalResult.setText("");
					matchPeroid.setText("");
				}
			}

			// Safe to add directly because doInBackground never returns null.
			eventMatchArray.addAll(result);

			if (eventMatchArray != null && eventMatchArray.size() != 0) {
				// Sorts newest first; events of the same minute are merged
				// (goal with assist, sub in with sub out) and the merged-away
				// entry is blanked to " " for removal below
				Collections.sort(eventMatchArray,
						new Comparator<EventMatchBean>() {
							@Override
							public int compare(EventMatchBean s1,
									EventMatchBean s2) {

								// Same-minute pairs are merged only when the sort happens to
								// compare them. The result is s2 minus s1, so larger minutes come
								// first, e.g. 70 sorts before 12.
								int a = Integer.parseInt(s1.getEventMinute())
										- Integer.parseInt(s2.getEventMinute());
								if (a == 0) {
									if (s1.getEventCode().equals("G")
											&& s2.getEventCode().equals("AS")) {
										s2.setEventPerson(mActivity
												.getResources().getString(
														R.string.goal)
												+ "\t"
												+ " "
												+ s1.getEventPerson()
												+ "\n"
												+ mActivity.getResources()
														.getString(
																R.string.assets)
												+ "\t"
												+ " "
												+ s2.getEventPerson());
										s1.setEventPerson(" ");
									} else if (s1.getEventCode()
											.equals("AS")
											&& s2.getEventCode().equals("G")) {
										s2.setEventPerson(mActivity
												.getResources().getString(
														R.string.goal)
												+ "\t"
												+ " "
												+ s2.getEventPerson()
												+ "\n"
												+ mActivity.getResources()
														.getString(
																R.string.assets)
												+ "\t"
												+ " "
												+ s1.getEventPerson());

										s1.setEventPerson(" ");
									} else if (s1.getEventCode().equals("SI")
											&& s2.getEventCode().equals("SO")) {
										s2.setEventPerson(s1.getEventPerson()
												+ "\n"
												+ s2.getEventPerson());
										s1.setEventPerson(" ");
									} else if (s1.getEventCode().equals("SO")
											&& s2.getEventCode().equals("SI")) {
										s1.setEventPerson(s2.getEventPerson()
												+ "\n"
												+ s1.getEventPerson());
										s2.setEventPerson(" ");
									}
								}

								return Integer.parseInt(s2.getEventMinute())
										- Integer.parseInt(s1.getEventMinute());
							}
						});
			}
			try {
				// Iterating a copy lets rows be removed from eventMatchArray without a
				// ConcurrentModificationException; remove(Object) drops the first element equal to
				// each blanked row.
				ArrayList<EventMatchBean> eventMatchArrayCopy = new ArrayList<EventMatchBean>(
						eventMatchArray);
				if (eventMatchArrayCopy != null && eventMatchArrayCopy.size() != 0) {
					Iterator<EventMatchBean> itr = eventMatchArrayCopy.iterator();
					while (itr.hasNext()) {
						EventMatchBean event = itr.next();
						if (event.getEventPerson().equals(" ")) {
							eventMatchArray.remove(event);
						}
					}
				}
			} catch (Exception e) {
			}

			// Marker rows carry team id 0 and minute "0" and are added after sorting, so they keep
			// the positions set below.
			EventMatchBean start = new EventMatchBean();
			EventMatchBean end = new EventMatchBean();
			start.setEventTeamID(0);
			end.setEventTeamID(0);
			start.setEventCode("START");
			end.setEventCode("END");
			start.setEventMinute("0");
			end.setEventMinute("0");
			start.setEventPerson(mActivity.getResources().getString(
					R.string.event_start_match));
			end.setEventPerson(mActivity.getResources().getString(
					R.string.event_end_match));

			// END goes on top only for status "3", and START goes at the bottom for "2" or "3",
			// matching the newest-first order.
			if (!TextUtils.isEmpty(bean.match_status)
					&& bean.match_status.equals("3")) {
				eventMatchArray.add(0, end);
			}

			if (!TextUtils.isEmpty(bean.match_status)
					&& (bean.match_status.equals("2") || bean.match_status
							.equals("3"))) {
				eventMatchArray.add(start);
			}

			// Called once after all in-place changes to the shared list.
			eventMatchAdapter.notifyDataSetChanged();

			mSwipeRefreshLayout.setRefreshing(false);
			mLinearLayout.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mprogressMsg.setVisibility(View.GONE);
			// Trace: a failing task with count 0 starts one with 1, then 2, then 3; the task with
			// 3 does not retry, so at most four requests are made.
			if (count < 3 && responseCodeBean.getResponseCode() == -1) {
				retryGetDate(++count);
			}

		}
	}

	@Override
	public void onRefresh() {
		try {
			eventMatchAdapter.notifyDataSetChanged();
			if (feedTask != null && feedTask.getStatus() != AsyncTask.Status.FINISHED) {
				feedTask.cancel(true);
			}
			feedTask = new RSSFeedTask(bean.match_id, 0);
			feedTask.execute();
		} catch (Exception e) {
		}
	}

	/**
	 * Same restart as onRefresh but carries the retry count forward.
	 */
	private void retryGetDate(int count) {
		try {
			eventMatchAdapter.notifyDataSetChanged();
			if (feedTask != null && feedTask.getStatus() != AsyncTask.Status.FINISHED) {
				feedTask.cancel(true);
			}
			feedTask = new RSSFeedTask(bean.match_id, count);
			feedTask.execute();
		} catch (Exception e) {
		}
	}

}
