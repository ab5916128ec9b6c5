/*
 * Shows a ranking list for the value passed to getInstance, which is sent as countryID. A
 * background task downloads and parses it into prevMatchArray, and the ListView adapter reads that
 * list. onCreate clears the back stack, keeps the instance across configuration changes and sets
 * up the image cache and Analytics. onActivityCreated binds the adapter and starts the load, and
 * onDestroy closes the image cache and the tracker.
 */
package com.FendaNex.barshaloni.menubar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.GameRanksAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.KingsRanksBeanModel;
import com.FendaNex.barshaloni.bean.KingsRanksBeanVo;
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

public class GameRanksFragment extends Fragment {
	
	
	
	private static final String FEED_URL_EXTRA_KEY = "feed_url_extra_key";
	private RSSFeedTask feedTask;
	private GameRanksAdapter prevMatchAdapter;
	/**
	 * Backing list shared with GameRanksAdapter. It is changed in place and followed by
	 * notifyDataSetChanged, so the adapter always reads this same object.
	 */
	private ArrayList<KingsRanksBeanVo> prevMatchArray = new ArrayList<KingsRanksBeanVo>();
	private ListView lv;
	private TextView emptyView;
	private String feedUrl;
	Activity mActivity;
	private ProgressBar mProgressBar;
	private LinearLayout mLinearLayout;
	private TextView mTextView;
	private TextView settingPrgressMsg;
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;

	private ImageFetcher mImageFetcher;
	
	/**
	 * Stores the string in the fragment arguments, so it survives recreation; onCreate reads it
	 * back into feedUrl.
	 */
	public static GameRanksFragment getInstance(String feedsUrl) {
		GameRanksFragment rssFeed = new GameRanksFragment();
		Bundle bundle = new Bundle();
		bundle.putString(FEED_URL_EXTRA_KEY, feedsUrl);
		rssFeed.setArguments(bundle);
		return rssFeed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Queues a pop for each back-stack entry by its id, inclusive. popBackStack is
		// asynchronous, so the indices stay valid during the loop. For example, two entries queue
		// both ids, and popping the first also removes everything above it.
		FragmentManager fm = getFragmentManager();
		if (fm != null) {
			int backStackCount = fm.getBackStackEntryCount();
			for (int i = 0; i < backStackCount; i++) {
				// Get the back stack fragment id.
				int backStackId = fm.getBackStackEntryAt(i).getId();
				fm.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
		// The retained instance keeps prevMatchArray and feedUrl across configuration changes, and
		// onCreate is not run again then.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		
		mActivity = getActivity();
		if (getArguments() != null) {
			feedUrl = getArguments().getString(FEED_URL_EXTRA_KEY);
		}

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mActivity, "thumbs");
        cacheParams.setMemCacheSizePercent(0.25f); 
        mImageFetcher = new ImageFetcher(mActivity, 120);
        mImageFetcher.setLoadingImage(R.drawable.empty_photo);
        
        mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);

		initializeGa();
		mTracker.set("&cd", getResources().getString(R.string.item_4));
	}
	
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());
		mTracker = mGa.getTracker("UA-00000000-0");
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.game_ranks_fragment, container, false);
		lv = (ListView) v.findViewById(R.id.team_ranks_list);
		emptyView = (TextView) v.findViewById(android.R.id.empty);
		mProgressBar = (ProgressBar) v.findViewById(R.id.team_ranks_loading_progress);
		
	
		mLinearLayout = (LinearLayout) v.findViewById(R.id.team_ranks_linear_layout);
		mTextView = (TextView) v.findViewById(R.id.team_ranks_progress_msg);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Refreshed here because a retained fragment can be attached to a newly created activity.
		mActivity = getActivity();
		mTracker.send(MapBuilder.createAppView().build());
		// A new adapter is built over the same prevMatchArray, so rows already loaded show at once
		// when the view is recreated.
		prevMatchAdapter = new GameRanksAdapter(mActivity, R.layout.team_matches_row, prevMatchArray);
		lv.setAdapter(prevMatchAdapter);
		lv.setEmptyView(emptyView);

		// Cancelling a running task means its onPostExecute never runs, so only the new task fills
		// the list.
		if (feedTask != null) {
			if (feedTask.getStatus() != AsyncTask.Status.FINISHED) {
				feedTask.cancel(true);
			}
		}
		feedTask = new RSSFeedTask();
		feedTask.execute();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the refresh indicator, which a task still running would otherwise leave on.
		MainActivity.setRefreshActionButtonState(false);
	}

	private class RSSFeedTask extends AsyncTask<String, Void, ArrayList<KingsRanksBeanVo>> {
		public RSSFeedTask() {
		}

		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ArrayList<KingsRanksBeanVo> doInBackground(String... args) {
			ArrayList<KingsRanksBeanVo> result = null;
			try {
			
				SharedPreferences pref =  BarApp.getInstance().getPreferences();
				// Defaults to an empty string when no id has been stored, so the request is still
				// sent with an empty dID.
				String regId = pref.getString("com.FendaNex.barshaloni.regestration_id", "");
				
				// Combines the stored id, a fixed appID and feedUrl; if feedUrl is null, string
				// concatenation appends "null".
				String url = BarApp.processAction1 + "83&dID=" + regId +"&appID=2"+ "&countryID=" + feedUrl;
				System.out.println("matches " + url);
				String source = Util.retrieveStream(url); 
				Gson gson = new Gson();
				if (source != null) {
					KingsRanksBeanModel response = gson.fromJson(source,
							KingsRanksBeanModel.class);
					result = (ArrayList<KingsRanksBeanVo>) response.LEAGUES;
				} else {
					result = null;
				}
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<KingsRanksBeanVo> result) {
			MainActivity.setRefreshActionButtonState(false);
			// Old rows are cleared only when the new result has data, so a failed or empty load
			// keeps the previous list.
			if (result != null && result.size() != 0 && prevMatchArray != null) {
				prevMatchArray.clear();
				
			}
			if (result != null && result.size() != 0) {
				prevMatchArray.addAll(result);
				prevMatchAdapter.notifyDataSetChanged();
			}

			// Always hides the progress views after a load, whether it succeeded or not.
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);
		}
	}

	

	@Override
	public void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
		// Closes the tracker under the same ID passed to getTracker in initializeGa.
		mGa.closeTracker("UA-00000000-0");
	}
}
