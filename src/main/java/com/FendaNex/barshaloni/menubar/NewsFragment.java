/*
 * Shows a pull-to-refresh list of news items fetched as JSON from a URL built in onCreate, loading
 * thumbnails through an image fetcher and tracking views and taps with Google Analytics. A
 * background task downloads and parses the feed, then refills the shared newsArray that the
 * adapter reads, with a null slot inserted second. Swiping, a local broadcast and view creation
 * all restart that task after cancelling any unfinished one. Tapping a quiz row opens the quiz or
 * its results; tapping row 0, 4 or 12 first requests an AdMarvel interstitial, falling back to
 * AdMob, and details open once that ad closes or fails. A timer started in onActivityCreated or
 * onResume and stopped in onPause and onDestroy can redraw the list every 30 seconds.
 */
package com.FendaNex.barshaloni.menubar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.NewsAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.ContentBeanModel;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.bitmaputil.ImageFetcher;
import com.FendaNex.barshaloni.constants.MainMenuCategories;
import com.FendaNex.barshaloni.main.DetailesActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.main.QuizActivity;
import com.FendaNex.barshaloni.main.QuizResultActivity;
import com.FendaNex.barshaloni.util.Util;
import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class NewsFragment extends Fragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, AdMarvelInterstitialAds.AdMarvelInterstitialAdListener  {

	/**
	 * Action a local broadcast must carry to make this fragment show its loading views and fetch
	 * the feed again.
	 */
	public static final String REFRESH_NEWS_ADAPTER_ACTION = "refresh_news_adapter_action";
	/**
	 * Argument key under which getInstance stores the value that onCreate appends after "&lID=".
	 */
	private static final String FEED_URL_EXTRA_KEY = "feed_url_extra_key";
	/* Google Analytic */
	private static GoogleAnalytics mGa;
	/**
	 * The analytics objects are static, so all instances share them, and each onCreate replaces
	 * them through initializeGa.
	 */
	private static Tracker mTracker;
	/***********************************************************************************************
	 * private fields
	 **********************************************************************************************/
	private TextView emptyView;
	/**
	 * Drives the periodic redraw. It is null whenever stopped, which is how onResume decides
	 * whether to schedule a new one.
	 */
	private Timer requestIntervalTimer;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private String feedUrl;
	private LinearLayout mLinearLayout;
	private ListView news;
	/**
	 * Backing list handed to the adapter. onPostExecute clears and refills this same instance
	 * rather than replacing it, so the adapter keeps seeing the current rows.
	 */
	private ArrayList<ContentBeanVo> newsArray = new ArrayList<ContentBeanVo>();
	private ProgressBar mProgressBar;
	private TextView mTextView;
	/**
	 * The latest fetch. Every caller cancels it if it is not FINISHED before starting a new one.
	 */
	private RSSFeedTask feedTask;
	private NewsAdapter newsAdapter;
	/**
	 * Last tapped row, kept so startIntentDetailes can open it later from an ad callback.
	 */
	private ContentBeanVo bean;
	private ImageFetcher mImageFetcher;
	private LocalBroadcastManager mLocalBroadcastManager;/* local broadcast */
	private LocalBroadcastListener mLocalBroadcastListener;/* local broadcast */
	private AdMarvelInterstitialAds adMarvelInterstitialAds;
	private InterstitialAd interstitial;
	/**
	 * Durations in milliseconds used by getDateText. DAY is 86,400,000, which still fits in an
	 * int.
	 */
	public static final int SECOND = 1000;
	public static final int MINUTE = 60 * SECOND;
	public static final int HOUR = 60 * MINUTE;
	public static final int DAY = 24 * HOUR;
	/**
	 * Timer period in milliseconds, that is 30 seconds.
	 */
	private final int REQUEST_INTERVAL = 30000;
	/**
	 * Host activity, refreshed in onCreate and onActivityCreated and used by the ad, timer and
	 * navigation code.
	 */
	Activity mActivity;

	/**
	 * Creates a news fragment with the given value stored in its arguments.
	 *
	 * @param feedUrl Value appended to the feed URL.
	 * @return Newly instantiated fragment.
	 */
	public static NewsFragment getInstance(String feedUrl) {
		NewsFragment fragment = new NewsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(FEED_URL_EXTRA_KEY, feedUrl);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getFragmentManager();
		if (null != fm) {
			// Pops every back stack entry inclusively by its id, emptying the stack before this
			// fragment sets itself up.
			int backStackCount = fm.getBackStackEntryCount();
			for (int i = 0; i < backStackCount; i++) {
				int backStackId = fm.getBackStackEntryAt(i).getId();
				fm.popBackStack(backStackId,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
		// The instance is retained across configuration changes, so fields such as feedTask and
		// newsArray outlive an activity recreation while the view is rebuilt.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		mActivity = getActivity();
		/**********************************************************************************************
		 * Image Loader
		 **********************************************************************************************/
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				mActivity, "thumbs");
		cacheParams.setMemCacheSizePercent(0.25f);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		// measuring your display size in pixels depending on the resolution.
		float density = getResources().getDisplayMetrics().density;
		// The width passed to the fetcher is the screen width in density-independent pixels. For
		// example, a 1080-pixel display at density 3 gives 360.
		mImageFetcher = new ImageFetcher(mActivity,
				(int) (display.getWidth() / density));
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(),
				cacheParams);
		/**********************************************************************************************
		 * Google Analytics
		 **********************************************************************************************/
		initializeGa();
		// Sets the screen name field "&cd" on the shared tracker so later hits carry this list's
		// title string.
		getGaTracker().set("&cd", getResources().getString(R.string.item_2));
		/**********************************************************************************************
		 * Build the feed URL from the base action and the fragment arguments
		 **********************************************************************************************/
		feedUrl = BarApp.processAction1 + "6" + "&ct=" + "1" + "&lID=";
		// The argument goes after "&lID=", and doInBackground appends the stored team id after it.
		// An argument "7" with team id 3 therefore ends the URL with "&lID=73".
		if (null != getArguments()) {
			feedUrl += getArguments().getString(FEED_URL_EXTRA_KEY);
		}
	}

	/*
	 * Getter & Setter
	 */
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/**
	 * Fetches the process-wide analytics instance, replaces the shared tracker, then sets the
	 * dispatch period, live sending and log level from MainActivity constants.
	 */
	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());
		mTracker = mGa.getTracker("UA-XXXXXXXX-X");
		/*
		 * dispatch every 30 seconds.
		 */
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		// Set dryRun to 'true' for testing.
		mGa.setDryRun(false);
		mGa.getLogger()
				.setLogLevel(MainActivity.GA_LOG_VERBOSITY);// Set
															// logging
															// verbosity.
	}

	/** {@inheritDoc} */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container no view is inflated, so none of the view fields used later are set.
		if (null == container)
			return null;
		View view = inflater.inflate(R.layout.news, container, false);
		news = (ListView) view.findViewById(R.id.news_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright,
				R.color.pull_holo_green_light,
				R.color.pull_holo_orange_light, R.color.pull_holo_red_light);

		mProgressBar = (ProgressBar) view
				.findViewById(R.id.news_loading_progress);
		mLinearLayout = (LinearLayout) view
				.findViewById(R.id.news_linear_layout);
		mTextView = (TextView) view.findViewById(R.id.news_progress_msg);
		// onPostExecute shows or hides this text directly, depending on whether the fetch produced
		// rows.
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		return view;
	}

	/** {@inheritDoc} */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		// All of this setup sits in one try whose catch ignores errors. An exception in an early
		// step therefore skips the adapter, fetch, receiver and timer setup that follow it.
		try {
			getGaTracker().send(MapBuilder.createAppView().build());
			// The adapter gets the same newsArray instance that onPostExecute refills, plus the
			// shared image fetcher.
			newsAdapter = new NewsAdapter(mActivity, R.layout.news_row,
					newsArray, mImageFetcher);
			news.setAdapter(newsAdapter);
			news.setOnItemClickListener(this);
			/*****************************************************************************************
			 * Use AsyncTask so long running tasks don't occur in the UI Thread
			 * (such as querying an RSS feed given a network connection that
			 * could be slow).
			 *****************************************************************************************/
			if (feedTask != null
					&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
				// A retained fragment can still hold a running fetch from an earlier view.
				// cancel(true) stops its onPostExecute from running, so only the new task fills
				// the list.
				feedTask.cancel(true);
			}
			feedTask = new RSSFeedTask();
			feedTask.execute();

			// Local broadcast for refresh the news list.
			mLocalBroadcastListener = new LocalBroadcastListener();
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp.getInstance()
					.getApplicationContext());
			// Registered on every view creation and unregistered in onDestroyView, keeping one
			// receiver per view.
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener,new IntentFilter(REFRESH_NEWS_ADAPTER_ACTION));
			// The timer starts here, so onResume then finds it non-null and does not start a
			// second one.
			scheduleTimeThread();
		} catch (Exception e) {
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		mTracker.send(MapBuilder
				.createEvent("NewsDetails", "onItemClick", "listView", null)
				.build());
		// Stored in the field because the ad paths open details later, from callbacks.
		bean = (ContentBeanVo) adapter.getItemAtPosition(position);
		// Team id from preferences, 2017 when unset. The same key completes the feed URL in
		// doInBackground.
		int lID = BarApp.getInstance().getPreferences()
				.getInt("com_pds_barshaloni_team_id", 2017);
		// A content_id of "1" marks a quiz row. If the value saved under the per-team key equals
		// the row's title, the results screen opens; otherwise the quiz opens with the bean as an
		// extra.
		if (bean.content_id.equals("1")) {
			if (BarApp.getInstance().getPreferences()
					.getString("com.barshaloni.quiz.question.id_" + lID, "")
					.equals(bean.content_title)) {
				/* startQuiz results activity. */
				Intent intent = new Intent(mActivity, QuizResultActivity.class);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(0, 0);
			} else {
				Intent intent = new Intent(mActivity, QuizActivity.class);
				intent.putExtra("quiz_bean", bean);
				startActivity(intent);
				mActivity.overridePendingTransition(0, 0);
			}
		} else {
			// Only taps on positions 0, 4 and 12 show the loading views and request an
			// interstitial, and their details open later from the ad callbacks. Any other position
			// opens details at once.
			if (position == 0 || position == 4 || position == 12) {
				mProgressBar.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				callMobAdict();
			} else {
				startIntentDetailes();
			}
		}
	}

	/**
	 * Opens details for the most recently tapped bean, tagged with the NEWS menu index. Opens
	 * nothing once the fragment has left its activity.
	 */
	private void startIntentDetailes() {
		// getActivity is checked rather than the cached mActivity, which keeps its old value after
		// detaching.
		if (null == getActivity()) {
			return;
		}
		Intent intent = new Intent(mActivity, DetailesActivity.class);
		// DetailesActivity receives the item id and the NEWS menu index under these keys.
		intent.putExtra("detail_id_key", bean.content_id);
		intent.putExtra("selected_menu_id", MainMenuCategories.NEWS.getIndex());
		startActivity(intent);
		mActivity.overridePendingTransition(0, 0);
	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		super.onPause();
		// A new AdMarvelView wraps the activity only to call its pause hook; onResume and
		// onDestroy do the same for resume and destroy.
		AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.pause(mActivity);
		if (null != mImageFetcher) {
			// Image work is unpaused but told to exit early, and the cache is flushed before the
			// fragment leaves the foreground.
			mImageFetcher.setPauseWork(false);
			mImageFetcher.setExitTasksEarly(true);
			mImageFetcher.flushCache();
		}
		if (null != newsAdapter) {
			newsAdapter.setAdsFromMobAdict(true);
		}
		// The timer is cancelled and dropped here and in onDestroy, so the UI-thread posts stop
		// while the fragment is not in front; onResume schedules a new one.
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
		// Turns the refresh indicator off even if a fetch is still running, since that fetch's
		// onPostExecute would otherwise be what clears it.
		MainActivity.setRefreshActionButtonState(false);
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.resume(mActivity);
		// Reverses the early-exit flag set in onPause so thumbnails load again.
		mImageFetcher.setExitTasksEarly(false);
		if (null != newsAdapter) {
			newsAdapter.setAdsFromMobAdict(true);
		}
		// Schedules only when onPause or onDestroy cleared the timer, so the timer from
		// onActivityCreated is not doubled.
		if (null == requestIntervalTimer) {
			scheduleTimeThread();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated registers a new receiver each time the view is created.
		if (null != mLocalBroadcastManager && null != mLocalBroadcastListener) {
			// Matches the registration made in each onActivityCreated.
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the image cache added in onCreate.
		mImageFetcher.closeCache();
		AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.destroy();
		if (requestIntervalTimer != null) {
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
	}

	/*
	 * Builds the relative time text for the news date
	 */
	public static String getDateText(String newsDate) {
		// Null or empty input returns an empty string.
		StringBuffer text = new StringBuffer("");
		if (!TextUtils.isEmpty(newsDate)) {
			Date d = new Date();
			Date convertedDate = new Date();
			/*
			 * For example "2013-12-13 14:18:00"
			 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The input is read as Asia/Amman local time and compared with the device clock. On a
			// parse error the date becomes now, which yields the one-minute text.
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Amman"));
			try {
				Date parsedDate = sdf.parse(newsDate);
				TimeZone tzA = TimeZone.getDefault();
				SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				s.setTimeZone(tzA);
				s.format(parsedDate);
				convertedDate = parsedDate;
			} catch (ParseException e) {
				convertedDate = new Date();
				e.printStackTrace();
			}
			// ms is now minus the news time. A future date gives a negative value, which also
			// takes the first branch.
			long ms = d.getTime() - convertedDate.getTime();
			/*
			 * If date less the minute.
			 */
			if (ms < MINUTE)
				text.append(1)
						.append(" "
								+ BarApp.getInstance().getResources()
										.getString(R.string.minute) + " ");
			else {
				// Longer spans are split greedily into days, hours and minutes. For example,
				// 90,061,000 ms gives 1 day with 3,661,000 left, then 1 hour with 61,000 left,
				// then 1 minute.
				text.append(BarApp.getInstance().getResources()
						.getString(R.string.beforeTime)
						+ " ");
				// Each part appears only when the remainder is strictly greater than one unit.
				// Exactly 86,400,000 ms shows as 24 hours, and exactly two hours shows no minutes
				// part.
				if (ms > DAY) {
					text.append(ms / DAY)
							.append(" "
									+ BarApp.getInstance().getResources()
											.getString(R.string.day) + " ");
					ms %= DAY;
				}
				if (ms > HOUR) {
					text.append(ms / HOUR)
							.append(" "
									+ BarApp.getInstance().getResources()
											.getString(R.string.hour) + " ");
					ms %= HOUR;
				}
				// Seconds left after the minutes part are dropped.
				if (ms > MINUTE)
					text.append(ms / MINUTE)
							.append(" "
									+ BarApp.getInstance().getResources()
											.getString(R.string.minute) + " ");
			}
		}
		return text.toString();
	}

	/** {@inheritDoc} */
	@Override
	public void onRefresh() {
		// Swipe handler. It uses the same cancel-then-start sequence as view creation and the
		// broadcast receiver, and onPreExecute turns the refresh button on.
		if (feedTask != null
				&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
			feedTask.cancel(true);
		}
		feedTask = new RSSFeedTask();
		feedTask.execute();
	}

	/**
	 * Receiver for REFRESH_NEWS_ADAPTER_ACTION. It switches to the loading views, then restarts
	 * the fetch, ignoring any exception.
	 */
	class LocalBroadcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0,
				Intent arg1) {
			try {
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.VISIBLE);
				mLinearLayout.setVisibility(View.GONE);
				if (feedTask != null
						&& feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				feedTask = new RSSFeedTask();
				feedTask.execute();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Posted to the UI thread by the timer. It redraws only when the adapter's ad flag is set and
	 * there is at least one row.
	 */
	private Runnable TimerRunnable = new Runnable() {

		@Override
		public void run() {
			System.out.println("clips fragment ads ");
			if (newsAdapter.isAdsFromMobAdict() == true && newsArray.size() > 0) {
				newsAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Downloads and parses the feed off the UI thread. A null result means nothing usable was
	 * read.
	 */
	private class RSSFeedTask extends
			AsyncTask<Void, Void, ArrayList<ContentBeanVo>> {
		public RSSFeedTask() {
		}

		/** {@inheritDoc} */
		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(true);
		}

		/** {@inheritDoc} */
		@Override
		protected ArrayList<ContentBeanVo> doInBackground(Void... args) {
			ArrayList<ContentBeanVo> result = null;
			try {
				// The team id is appended at fetch time, so a changed stored team affects the next
				// fetch without rebuilding the fragment.
				String url = feedUrl
						+ BarApp.getInstance().getPreferences()
								.getInt("com_pds_barshaloni_team_id", 2017);
				String source = Util.retrieveStream(url);
				Gson gson = new Gson();
				// A null stream, a JSON error or any other exception all end with a null result.
				if (null == source)
					return null;
				ContentBeanModel response = gson.fromJson(source,
						ContentBeanModel.class);
				// The LEAGUES list of the parsed model becomes the task's result.
				result = (ArrayList<ContentBeanVo>) response.LEAGUES;
			} catch (Exception e) {
			}
			return result;
		}

		/** {@inheritDoc} */
		@Override
		protected void onPostExecute(final ArrayList<ContentBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			if (null != newsArray) {
				// The list is cleared before every refill, so a failed or empty fetch leaves it
				// with no rows.
				newsArray.clear();
			}
			if ((null != result) && (0 != result.size())) {
				// A null slot is inserted at index 1, so fetched items A, B, C become A, null, B,
				// C. With a single item the null goes last, and the adapter must accept a null
				// row.
				result.add(1, null);
				newsArray.addAll(result);
			}
			newsAdapter.notifyDataSetChanged();
			// Stops the swipe spinner, then swaps the loading views back to the list.
			mSwipeRefreshLayout.setRefreshing(false);
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
			// The empty view shows after a failed or empty fetch and hides again after one with rows.
			if (result == null || result.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Creates a fresh Timer with no initial delay and a 30-second period. The timer thread cannot
	 * touch views, so it posts TimerRunnable to the UI thread.
	 */
	private void scheduleTimeThread() {
		/* Time Framework */
		requestIntervalTimer = new Timer();
		requestIntervalTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mActivity.runOnUiThread(TimerRunnable);
			}
		}, 0, REQUEST_INTERVAL);
	}

	/*
	 * Pub inter adds mob
	 */
	public void callMobAdict() {
		// Destroys a new AdMarvelView, then initializes the SDK with an empty publisher id map and
		// turns its logging on.
		AdMarvelView adMarvelView = new AdMarvelView(getActivity());
		adMarvelView.destroy();
		Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();

		AdMarvelUtils.initialize(getActivity(), publisherIds);
		// Enable Logging. Optional.
		AdMarvelUtils.enableLogging(true);

		adMarvelInterstitialAds = new AdMarvelInterstitialAds(getActivity());
		// Set any target params which might help delivering the right ad to the
		// user. Optional.
		Map<String, Object> targetParams = new HashMap<String, Object>();
		// Targeting parameters are a keyword, the app version name and the extra entries from
		// Util.getMadictParams.
		targetParams.put("KEYWORDS", "app");
		// Pass the version no of the app. Optional.
		targetParams.put("VERSION", Util.getVersionName(getActivity()));
		targetParams.putAll(Util.getMadictParams());
		// The fragment is the listener while the request is made. After the request, the anonymous
		// listener below replaces it.
		adMarvelInterstitialAds.setListener(this);
		adMarvelInterstitialAds.setEnableAutoScaling(true);
		AdMarvelInterstitialAds.setEnableClickRedirect(true);
		adMarvelInterstitialAds.requestNewInterstitialAd(getActivity(),
				targetParams, "YOUR_PARTNER_ID", "YOUR_SITE_ID");
		// This listener displays a received ad right away and falls back to getAdMob on failure.
		// When the ad closes, it restores the list views and opens the tapped row's details.
		adMarvelInterstitialAds
				.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {

					/**
					 * Notifies listener that interstitial ad is requested.
					 * 
					 * @param inter
					 */
					@Override
					public void onRequestInterstitialAd(
							AdMarvelInterstitialAds inter) {
					}

					/**
					 * Notification of receiving a ad from the particular ad
					 * network; the received ad is displayed right away.
					 * 
					 * @param sdkAdNetwork
					 */
					@Override
					public void onReceiveInterstitialAd(
							AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
							AdMarvelInterstitialAds interstitialAd,
							AdMarvelAd adMarvelAd) {
						interstitialAd.displayInterstitial(getActivity(),
								sdkAdNetwork, adMarvelAd);
					}

					/**
					 * Notifies listener that the interstitial ad is being
					 * displayed.
					 */
					@Override
					public void onInterstitialDisplayed(
							AdMarvelInterstitialAds interstitialAd) {
					}

					/**
					 * Notifies the listener regarding failed to receive ad;
					 * falls back to AdMob.
					 */
					@Override
					public void onFailedToReceiveInterstitialAd(
							AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
							AdMarvelInterstitialAds interstitialAd,
							int errorCode, AdMarvelUtils.ErrorReason errorReason) {
						getAdMob();
					}

					/**
					 * Notifies listener that interstitial ad is closed .
					 */
					@Override
					public void onCloseInterstitialAd(
							AdMarvelInterstitialAds interstitialAd) {
						mProgressBar.setVisibility(View.GONE);
						mLinearLayout.setVisibility(View.VISIBLE);
						mTextView.setVisibility(View.GONE);
						startIntentDetailes();
					}

					/**
					 * Notifies listener that interstitial ad is clicked.
					 */
					@Override
					public void onClickInterstitialAd(String url,
							AdMarvelInterstitialAds interstitialAd) {
					}

					/**
					 * Notifies listener that an AdMarvel Activity is being launched.
					 */
					@Override
					public void onAdmarvelActivityLaunched(
							AdMarvelActivity activity,
							AdMarvelInterstitialAds interstitialAd) {

					}

					/**
					 * Notifies listener that an AdMarvel Video Activity is being launched.
					 */
					@Override
					public void onAdMarvelVideoActivityLaunched(
							AdMarvelVideoActivity activity,
							AdMarvelInterstitialAds interstitialAd) {

					}
				});
	}

	public void getAdMob() {
		// Each call builds a new AdMob interstitial, replacing the field, with the unit id from
		// BarApp.
		interstitial = new InterstitialAd(getActivity());
		// Create ad request.
		interstitial.setAdUnitId(BarApp.MY_AD_INTERSAIAIAL_ID);
		AdRequest.Builder adRequest = new AdRequest.Builder();
		interstitial.loadAd(adRequest.build());
		// loadAd works asynchronously, so the ad is normally shown from onAdLoaded rather than
		// here.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		// The listener is set after loadAd. Both close and failure restore the list views and open
		// the tapped details, so the row is reached either way.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				Log.e(" google interstitial", "sucess top");
				interstitial.show();
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				mProgressBar.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.GONE);
				startIntentDetailes();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				mProgressBar.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.GONE);
				startIntentDetailes();
			}
		});
	}

	/**
	 * Notifies listener that interstitial ad is being requested.
	 * 
	 * @param inter
	 */
	@Override
	public void onRequestInterstitialAd(AdMarvelInterstitialAds inter) {
	}

	/**
	 * Notification of receiving a ad from the particular ad network.
	 * 
	 * @param sdkAdNetwork
	 */
	@Override
	public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
			AdMarvelInterstitialAds interstitialAd, AdMarvelAd adMarvelAd) {
	}

	/**
	 * Notifies listener that the interstitial ad is being displayed.
	 */
	@Override
	public void onInterstitialDisplayed(AdMarvelInterstitialAds interstitialAd) {
	}

	/**
	 * Notifies the listener regarding failed to receive ad; falls back to
	 * AdMob.
	 */
	@Override
	public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork,
			AdMarvelInterstitialAds interstitialAd, int errorCode,
			AdMarvelUtils.ErrorReason errorReason) {
		// The fragment's own listener methods mirror the anonymous listener's failure and close
		// handling but do not display a received ad.
		getAdMob();
	}

	/**
	 * Notifies listener that interstitial ad is closed .
	 */
	@Override
	public void onCloseInterstitialAd(AdMarvelInterstitialAds interstitialAd) {
		// Same view restore and navigation as the anonymous listener's close callback.
		mProgressBar.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.GONE);
		startIntentDetailes();
	}

	/**
	 * Notifies listener that interstitial ad is clicked.
	 */
	
	@Override
	public void onClickInterstitialAd(String url,
			AdMarvelInterstitialAds interstitialAd) {
		
	}

	/**
	 * Notifies listener that an AdMarvel Activity is being launched.
	 */
	
	@Override
	public void onAdmarvelActivityLaunched(AdMarvelActivity activity,
			AdMarvelInterstitialAds interstitialAd) {
		
	}

	/**
	 * Notifies listener that an AdMarvel Video Activity is being launched.
	 */
	
	@Override
	public void onAdMarvelVideoActivityLaunched(
			AdMarvelVideoActivity activity,
			AdMarvelInterstitialAds interstitialAd) {
		
	}
}
