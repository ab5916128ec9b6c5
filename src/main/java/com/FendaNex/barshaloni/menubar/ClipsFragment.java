/*
 * Shows a pull-to-refresh list of clips loaded as JSON from a feed URL, and opens a details screen
 * after an interstitial ad when a row is tapped. onActivityCreated wires the adapter, starts an
 * RSSFeedTask, starts a 30-second timer and registers a local broadcast receiver. Swipe refresh
 * and the broadcast each cancel any unfinished task and start a new one, whose onPostExecute
 * refills clipsArray. A tap stores the row in bean and requests an AdMarvel interstitial, falling
 * back to a Google Mobile Ads interstitial on failure; the interstitial close and failure handlers
 * restore the list views and call startIntentDetailes. Analytics tracker state is static, so all
 * instances share it.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.ClipsAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.ContentBeanModel;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.bitmaputil.ImageFetcher;
import com.FendaNex.barshaloni.constants.MainMenuCategories;
import com.FendaNex.barshaloni.main.DetailesActivity;
import com.FendaNex.barshaloni.main.MainActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own list click, swipe refresh, AdMarvel banner and AdMarvel interstitial listener;
 * most of those callbacks are empty, and only the close and failure ones drive navigation.
 */
public class ClipsFragment extends Fragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener , com.admarvel.android.ads.AdMarvelView.AdMarvelViewListener, AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {

	/**
	 * Bundle key under which getInstance stores the caller's URL part; onCreate reads it back and
	 * appends it to feedUrl.
	 */
	private static final String FEED_URL_EXTRA_KEY = "feed_url_extra_key";
	/**
	 * Action of the local broadcast that LocalBroadcastListener is registered for; receiving it
	 * shows the progress views and reloads the feed.
	 */
	public static final String REFRESH_CLIPS_ADAPTER_ACTION = "refresh_clips_adapter_action";

	/**
	 * Request URL without the team id; doInBackground appends the stored team id on each load.
	 */
	private String feedUrl;
	private ListView clips;
	/**
	 * Backing list handed to ClipsAdapter; onPostExecute clears and refills it in place and never
	 * reassigns the field.
	 */
	private ArrayList<ContentBeanVo> clipsArray = new ArrayList<ContentBeanVo>();
	/**
	 * The latest load. A new load cancels it first if it has not finished, and a cancelled
	 * AsyncTask skips onPostExecute, so an older task cannot overwrite newer results.
	 */
	private RSSFeedTask feedTask;
	private ClipsAdapter clipsAdapter;
	private TextView emptyView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ProgressBar mProgressBar;

	private ImageFetcher mImageFetcher;
	private LinearLayout mLinearLayout;

	/** LocalBroadcast */
	private LocalBroadcastManager mLocalBroadcastManager;
	private LocalBroadcastListener mLocalBroadcastListener;

	/** Msg text */
	private TextView mTextView;

	/** GA */
	private static GoogleAnalytics mGa;
	/**
	 * Static, so it is set by whichever instance ran initializeGa last and read through
	 * getGaTracker by onItemClick; it is null until the first onCreate.
	 */
	private static Tracker mTracker;
	
	private AdMarvelInterstitialAds adMarvelInterstitialAds;

	private InterstitialAd interstitial;
	private ContentBeanVo bean;
	/**
	 * Set in onCreate and again in onActivityCreated; the timer task and the AdMarvel pause,
	 * resume and destroy calls use it, so it must be set before scheduleTimeThread runs.
	 */
	Activity mActivity;

	public ClipsFragment() {
	}

	/**
	 * Factory that passes the URL part through arguments, so the value is still there when the
	 * system re-creates the fragment with the empty constructor.
	 */
	public static ClipsFragment getInstance(String feedsUrl) {
		ClipsFragment fragment = new ClipsFragment();
		Bundle bundle = new Bundle();
		bundle.putString(FEED_URL_EXTRA_KEY, feedsUrl);
		fragment.setArguments(bundle);
		return fragment;
	}
	private Timer requestIntervalTimer;
	/**
	 * Timer period in milliseconds: 30 * 1000 = 30000, so TimerRunnable runs every 30 seconds
	 * after a first run with no delay.
	 */
	private final int REQUEST_INTERVAL = 30 * 1000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Clears the whole back stack when the fragment is created, so this screen starts with no
		// earlier fragment transactions to return to.
		FragmentManager fm = getFragmentManager();
		if(fm != null){
			int backStackCount = fm.getBackStackEntryCount();
			// popBackStack only enqueues the pop, so the entry count and indices stay stable while
			// this loop runs. POP_BACK_STACK_INCLUSIVE removes each entry together with those
			// above it.
			for(int i=0; i<backStackCount; i++) {
				int id = fm.getBackStackEntryAt(i).getId();
				fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		}
		
		// With a retained instance, onCreate and onDestroy run once across configuration changes
		// while the view callbacks repeat, so feedUrl, the image fetcher and clipsArray survive
		// rotation.
		setRetainInstance(true);
		setHasOptionsMenu(true);

		mActivity = getActivity();
		// Builds the fixed part of the feed URL, and the argument is appended right after "&lID=".
		// For argument "12" the string ends in "&lID=12", and doInBackground then adds the team id
		// directly after that.
		feedUrl = BarApp.processAction1 + "6" + "&ct=" + "2" + "&lID=";
		if (getArguments() != null) {
			feedUrl += getArguments().getString(FEED_URL_EXTRA_KEY);
		}
		// Image cache for row thumbnails, registered through the activity's fragment manager; the
		// fetcher is handed to ClipsAdapter in onActivityCreated, and its cache is closed in
		// onDestroy.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				mActivity, "thumbs");

		// Set memory cache to 25% of mem class
		cacheParams.setMemCacheSizePercent(0.25f);
		mImageFetcher = new ImageFetcher(mActivity, 120);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(),
				cacheParams);

		/** GA */
		initializeGa();
		// Needs initializeGa to have run first, since getGaTracker returns the static tracker that
		// it sets.
		getGaTracker().set("&cd", getResources().getString(R.string.item_4));
	}


	/** Get GaTracker */
	public static Tracker getGaTracker() {
		return mTracker;
	}

	/** Get Ga */
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/** Initialize GA */
	private void initializeGa() {
		// Get the GoogleAnalytics singleton. Note that the SDK uses the
		// application context to avoid leaking the current context.
		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());

		// Tracking id for this screen.
		mTracker = mGa.getTracker("UA-00000000-0");

		// Set the dispatch interval to asynchronously dispatch hits every 30
		// seconds.
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);

		// Enable (true) or disable (false) dry run mode. Dry run is generally
		// useful for testing and debugging.
		// When enabled, the SDK performs all the work to assemble hits, but
		// does not transmit them to Google Analytics.
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Without a parent container no view is inflated, and the view fields stay null.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.clips, container, false);
		clips = (ListView) v.findViewById(R.id.clips_list);
		mSwipeRefreshLayout = (SwipeRefreshLayout) v
				.findViewById(R.id.swipe_container);
		// Setup refresh listener which triggers new data loading
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Setup pull to refresh colors
		mSwipeRefreshLayout.setColorScheme(R.color.pull_holo_blue_bright,
				R.color.pull_holo_green_light, R.color.pull_holo_orange_light,
				R.color.pull_holo_red_light);
		mProgressBar = (ProgressBar) v.findViewById(R.id.clips_loading_progress);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.clips_linear_layout);
		mTextView = (TextView) v.findViewById(R.id.clips_progress_msg);
		emptyView = (TextView) v.findViewById(android.R.id.empty);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();

		// Any exception thrown here is caught and ignored, which skips the steps after it,
		// including receiver registration.
		try {
			
		// GA tracking
		getGaTracker().send(MapBuilder.createAppView().build());

		clipsAdapter = new ClipsAdapter(mActivity, R.layout.clips_row,
				clipsArray, mImageFetcher);

		clips.setAdapter(clipsAdapter);
		clips.setOnItemClickListener(this);
		// Cancels a load that is still running from an earlier view before starting a fresh one.
		if (feedTask != null
				&& feedTask.getStatus() != AsyncTask.Status.FINISHED)
			feedTask.cancel(true);

		feedTask = new RSSFeedTask();
		feedTask.execute();
		// Starts the repeating timer; onResume, which follows, finds it non-null and does not
		// start a second one.
		scheduleTimeThread();
		// Set local broadcast listener
		mLocalBroadcastListener = new LocalBroadcastListener();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(BarApp
				.getInstance().getApplicationContext());
		// Registered on the application-wide LocalBroadcastManager and paired with the
		// unregistration in onDestroyView.
		mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener,
				new IntentFilter(REFRESH_CLIPS_ADAPTER_ACTION));
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// GA tracking
		Tracker tracker = ClipsFragment.getGaTracker();
		tracker.send(MapBuilder.createEvent(
				"ClipsDetails", "onItemClick", "listView", null)
				.build());
		// Stored in a field because startIntentDetailes reads it later, from an ad callback.
		bean = (ContentBeanVo) parent.getItemAtPosition(position);
		// Hides the list and shows the progress text while the ad runs; the interstitial close and
		// failure handlers reverse these three settings.
		mProgressBar.setVisibility(View.VISIBLE);
		mLinearLayout.setVisibility(View.GONE);
		mTextView.setVisibility(View.VISIBLE);
		// Starts the ad chain; the details screen opens only from an ad callback, never from here.
		callMobAdict();

	}


	/**
	 * Opens the details screen for the last clicked bean, so bean must already be set by
	 * onItemClick. Opens nothing once the fragment has left its activity.
	 */
	public void startIntentDetailes() {
		// Ad callbacks can arrive after the fragment has detached, when getActivity returns null
		// and no Intent can be built.
		if (getActivity() == null) {
			return;
		}
		Intent i = new Intent(getActivity(), DetailesActivity.class);
		// bean is sent twice, as its content_id and as a whole extra, so its type must be
		// Serializable or Parcelable for putExtra to accept it.
		i.putExtra("detail_id_key", bean.content_id);
		i.putExtra("com.FendaNex.umniah.clipsBean", bean);
		i.putExtra("selected_menu_id", MainMenuCategories.CLIPS.getIndex());
		startActivity(i);
		
	}

	public void onPause() {
		AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.pause(mActivity);
		super.onPause();
		// Turns off MainActivity's refresh indicator in case a load was still running when the
		// screen left.
		MainActivity.setRefreshActionButtonState(false);
		if(requestIntervalTimer != null){
			// cancel stops future ticks, purge drops cancelled tasks, and nulling lets onResume
			// schedule a new timer and onDestroy skip a second cancel.
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
		
		if(clipsAdapter != null){
			// Sets the adapter flag that TimerRunnable checks before it re-binds rows.
			clipsAdapter.setAdsFromMobAdict(true);
		}
		
	}

	/**
	 * Google service advertisement
	 */
	public void getAdMob() {
		// Fallback interstitial, requested only from the AdMarvel failure handlers.
		interstitial = new InterstitialAd(getActivity());
		interstitial.setAdUnitId(BarApp.MY_AD_INTERSAIAIAL_ID);
		// Create ad request.
		AdRequest.Builder adRequest = new AdRequest.Builder();
		// Begin loading your interstitial.
		
		interstitial.loadAd(adRequest.build());
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
		// Shows the ad once it loads; closing it or failing to load restores the list views and
		// opens the details for bean.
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
	public void callMobAdict(){
		AdMarvelView adMarvelView = new AdMarvelView(getActivity());
		adMarvelView.destroy();
		Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
		AdMarvelUtils.initialize(getActivity(), publisherIds);
		AdMarvelUtils.enableLogging(true);
		adMarvelInterstitialAds = new AdMarvelInterstitialAds(getActivity());
		// Targeting parameters: a fixed keyword, the app version name, then whatever
		// Util.getMadictParams returns, which overrides the first two on equal keys.
		Map<String, Object> targetParams = new HashMap<String, Object>();
		targetParams.put("KEYWORDS", "app");
		targetParams.put("VERSION", Util.getVersionName(getActivity()));
		targetParams.putAll(Util.getMadictParams());
		adMarvelInterstitialAds.setListener(this);
		adMarvelInterstitialAds.setEnableAutoScaling(true);
		AdMarvelInterstitialAds.setEnableClickRedirect(true);
		adMarvelInterstitialAds.requestNewInterstitialAd(getActivity(), targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID");
		/** Set listener for Mobadict  */
		adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
			@Override
			public void onRequestInterstitialAd(AdMarvelInterstitialAds ad) {
			}
			@Override
			public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkNetwork,
					AdMarvelInterstitialAds ad, AdMarvelAd adMarvelAd) {
				ad.displayInterstitial(getActivity(), sdkNetwork, adMarvelAd);
			}
			@Override
			public void onInterstitialDisplayed(AdMarvelInterstitialAds ad) {	
			}

			@Override
			public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkNetwork,
					AdMarvelInterstitialAds ad, int errorCode,
					AdMarvelUtils.ErrorReason errorReason) {
				getAdMob();
			}
			@Override
			public void onCloseInterstitialAd(AdMarvelInterstitialAds ad) {
				mProgressBar.setVisibility(View.GONE);
				mLinearLayout.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.GONE);
				startIntentDetailes();
			}

			@Override
			public void onClickInterstitialAd(String URL,
					AdMarvelInterstitialAds ad) {

			}

			@Override
			public void onAdmarvelActivityLaunched(AdMarvelActivity admarvelActivity,
					AdMarvelInterstitialAds ad) {

			}

			@Override
			public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity,
					AdMarvelInterstitialAds ad) {

			}
		});

	}
	/**
	 * Restarts the refresh timer only if onPause cancelled it, so one timer runs at a time.
	 */
	public void onResume() {
		super.onResume();
		AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.resume(mActivity);
		mImageFetcher.setExitTasksEarly(false);
		if(clipsAdapter != null){
			clipsAdapter.setAdsFromMobAdict(true);
		}
		if(requestIntervalTimer == null){
			scheduleTimeThread();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated registers a new receiver each time the view is created.
		if(mLocalBroadcastManager != null && mLocalBroadcastListener != null){
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed here and not in onDestroyView, because the retained fragment reuses the fetcher
		// across view re-creations.
		mImageFetcher.closeCache();
		if(requestIntervalTimer != null){
			requestIntervalTimer.cancel();
			requestIntervalTimer.purge();
			requestIntervalTimer = null;
		}
		
		if(mLocalBroadcastManager != null && mLocalBroadcastListener != null){
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);
		}
		AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.destroy();
		// Releases the tracker that initializeGa obtained under the same id.
		mGa.closeTracker("UA-00000000-0");
	}

	/**
	 * Reloads the feed on REFRESH_CLIPS_ADAPTER_ACTION, showing the progress views first;
	 * onPostExecute hides them again.
	 */
	class LocalBroadcastListener extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			mProgressBar.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.VISIBLE);
			mLinearLayout.setVisibility(View.GONE);
			if (feedTask != null
					&& feedTask.getStatus() != AsyncTask.Status.FINISHED)
				feedTask.cancel(true);

			feedTask = new RSSFeedTask();
			feedTask.execute();

		}
	}

	@Override
	public void onRefresh() {
		if (feedTask != null
				&& feedTask.getStatus() != AsyncTask.Status.FINISHED)
			feedTask.cancel(true);

		feedTask = new RSSFeedTask();
		feedTask.execute();		
	}

	private class RSSFeedTask extends
			AsyncTask<String, Void, ArrayList<ContentBeanVo>> {


		@Override
		protected void onPreExecute() {
			MainActivity.setRefreshActionButtonState(true);
		}

		@SuppressWarnings("unchecked")
		protected ArrayList<ContentBeanVo> doInBackground(String... newsId) {
			ArrayList<ContentBeanVo> result = null;
			try{
				// Reads the team id preference at load time, or uses the default in the call when
				// none is stored, so a changed team takes effect on the next load.
				String url = feedUrl + BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
				String source = Util.retrieveStream(url);

				Gson gson = new Gson();
				// A null stream ends the load with null, which onPostExecute shows as an empty
				// list.
				if(source == null)
					return null;
				// A parse error ends in the catch, and a response whose LEAGUES is null yields a
				// null list; both return null.
				ContentBeanModel response = gson.fromJson(source, ContentBeanModel.class);

				result = (ArrayList<ContentBeanVo>) response.LEAGUES;
			} catch (Exception e) {

			}
			return result;
		}

		protected void onPostExecute(ArrayList<ContentBeanVo> result) {

			MainActivity.setRefreshActionButtonState(false);
			if(clipsArray != null){
				// Cleared before the result is checked, so a failed load also empties the visible
				// list.
				clipsArray.clear();
			}
			// For a non-empty result the null row goes in at index 1: [a, b, c] becomes [a, null,
			// b, c], and a single [a] becomes [a, null]. The size check also keeps add(1, ...)
			// away from an empty list, where that index is out of range.
			if (result != null && result.size() != 0) {
				// Placeholder row at position 1
				result.add(1, null);
				clipsArray.addAll(result);
			}
			clipsAdapter.notifyDataSetChanged();
			// Ends the swipe spinner whichever path started the load.
			mSwipeRefreshLayout.setRefreshing(false);
			mProgressBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.VISIBLE);
			mTextView.setVisibility(View.GONE);

			// Checks the size after the insert, so any non-empty result, even a single item, hides
			// the empty view.
			if (result == null || result.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	private void scheduleTimeThread() {
		// Timer runs its task on its own background thread; the first tick fires immediately and
		// then every REQUEST_INTERVAL ms.
		requestIntervalTimer = new Timer();
		requestIntervalTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				// Adapter updates must happen on the UI thread, so each tick only posts
				// TimerRunnable there.
				mActivity.runOnUiThread(TimerRunnable);
			}
		}, 0, REQUEST_INTERVAL);
	}
	private Runnable TimerRunnable = new Runnable() {
		
		@Override
		public void run() {
			System.out.println("clips fragment ads ");
			// Re-binds rows only when the adapter flag is set and the list has loaded, so an empty
			// list is left alone.
			if(clipsAdapter.isAdsFromMobAdict() && clipsArray.size() > 0 ){	
				clipsAdapter.notifyDataSetChanged();
			}
			
		}
	};
	
	@Override
	public void onClickAd(AdMarvelView arg0, String arg1) {
		
	}
	@Override
	public void onClose(AdMarvelView adView) {
		// Opens the details for the last clicked bean when an AdMarvel banner closes.
		startIntentDetailes();
		
	}
	@Override
	public void onExpand(AdMarvelView arg0) {
		
	}
	@Override
	public void onFailedToReceiveAd(AdMarvelView arg0, int arg1,
			AdMarvelUtils.ErrorReason arg2) {
		
	}
	@Override
	public void onReceiveAd(AdMarvelView arg0) {
		
	}
	@Override
	public void onRequestAd(AdMarvelView arg0) {
		
	}
	@Override
	public void onAdMarvelVideoActivityLaunched(
			AdMarvelVideoActivity arg0, AdMarvelInterstitialAds arg1) {
		
	}
	@Override
	public void onAdmarvelActivityLaunched(AdMarvelActivity arg0,
			AdMarvelInterstitialAds arg1) {
		
	}
	@Override
	public void onClickInterstitialAd(String arg0, AdMarvelInterstitialAds arg1) {
		
	}
	@Override
	public void onCloseInterstitialAd(AdMarvelInterstitialAds arg0) {
		// Same steps as the close handler in the listener set by callMobAdict.
		mProgressBar.setVisibility(View.GONE);
		mLinearLayout.setVisibility(View.VISIBLE);
		mTextView.setVisibility(View.GONE);
		startIntentDetailes();
	}
	@Override
	public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork arg0,
			AdMarvelInterstitialAds arg1, int arg2, AdMarvelUtils.ErrorReason arg3) {
		// Falls back to the Google Mobile Ads interstitial.
		getAdMob();
		
	}
	@Override
	public void onInterstitialDisplayed(AdMarvelInterstitialAds arg0) {
		
	}
	@Override
	public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork arg0,
			AdMarvelInterstitialAds arg1, AdMarvelAd arg2) {
		
	}
	@Override
	public void onRequestInterstitialAd(AdMarvelInterstitialAds arg0) {
		
	}
}
