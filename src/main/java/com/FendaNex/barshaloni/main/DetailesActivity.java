/*
 * Shows a detail screen for a news item, a clip or a custom page, chosen by the SELECTED_MENU_ID
 * and DETAIL_ID_KEY extras, by adding the matching fragment into R.id.detailed_fragment_container.
 * News details are fetched off the UI thread by NewsFeedTask, parsed with Gson and handed to
 * DetailedNewsFragment, while clips arrive ready-made as a serialized ContentBeanVo extra. Each
 * path fills dataToShare, which the share menu item sends as plain text. For news, a Timer
 * requests an AdMarvel banner every 30 seconds; a failed request switches to an AdMob banner and
 * stops AdMarvel requests until the next pause, resume or received ad.
 */
package com.FendaNex.barshaloni.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bean.NewsDetailesBeanModel;
import com.FendaNex.barshaloni.constants.MainMenuCategories;
import com.FendaNex.barshaloni.menubar.details.DetailedClipsFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedFaceBookFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedNewsFragment;
import com.FendaNex.barshaloni.util.Util;
import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DetailesActivity extends ActionBarActivity implements
		AdMarvelView.AdMarvelViewListener {

	/**
	 * Extra key for the page address that is passed on to DetailedFaceBookFragment when the detail
	 * id is "5000".
	 */
	public final static String CUSTOME_URL = "custome_url";
	/**
	 * Extra key for the item id. "5000" selects the custom page; for news, the id is sent as cID
	 * in the request.
	 */
	public final static String DETAIL_ID_KEY = "detail_id_key";
	/**
	 * Extra key holding a MainMenuCategories index; a missing extra defaults to 0.
	 */
	public final static String SELECTED_MENU_ID = "selected_menu_id";
	/**
	 * Static so that getGaTracker and getGaInstance can hand these out; each instance reassigns
	 * them in initializeGa.
	 */
	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	private int contentType;
	private String newsID;
	private String TAG = "AdMarvelInterstitialDemoActivity";

	/**
	 * Text for the share action. It stays empty until a fragment path sets it, so sharing before
	 * the news has loaded sends an empty string.
	 */
	private String dataToShare = "";

	/**
	 * Only one news load runs at a time: onCreate cancels any unfinished task before starting a
	 * new one, and Up and Back cancel it.
	 */
	private NewsFeedTask newsTask;

	// Ads
	// AdMarvel Code
	private AdMarvelAd adMarvelAd;
	private AdMarvelVideoActivity adMarvelVideoActivity = null;
	private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
	private AdMarvelActivity adMarvelActivity = null;
	// For Google Admob Ads
	private AdView adView;
	public static int i = 0;
	/**
	 * Non-null only while ad polling is scheduled. onPause and onDestroy cancel it and set it to
	 * null, and onResume uses null to decide whether to schedule again.
	 */
	private Timer timerForAdRequest;
	/**
	 * 30 * 1000 ms, i.e. 30 seconds between ad requests.
	 */
	private final int REQUEST_INTERVAL = 30 * 1000;
	/**
	 * True while AdMarvel is the ad source. An AdMarvel failure sets it to false, which stops the
	 * timer from calling getAd; onPause, onResume and a received ad set it back to true.
	 */
	private boolean isAdsFromMobAdict = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailed_container_layout);
		// Any exception during setup is caught and ignored, so the rest of this block is skipped
		// and the activity stays open with whatever was already added.
		try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setTitle(
					Util.createSpannableString(DetailesActivity.this,
							getResources().getString(R.string.news_details)));
			// Loging to the section
			contentType = getIntent().getIntExtra(SELECTED_MENU_ID, 0);
			String detailsID = getIntent().getStringExtra(DETAIL_ID_KEY);
			// Go to specific function
			switch (MainMenuCategories.getByIndex(contentType)) {
			// News starts ad polling only when online, then loads the details asynchronously; the
			// fragment is added later, in onPostExecute.
			case NEWS:
				// Start Time Thread for Ads
				if (Util.haveNetworkConnection()) {
					scheduleTimeThread();
				}
				// Detailed News
				if (newsTask != null
						&& newsTask.getStatus() != AsyncTask.Status.FINISHED) {
					newsTask.cancel(true);
				}
				newsTask = new NewsFeedTask();
				newsTask.execute(detailsID);

				break;
			case CLIPS:
				// The clip bean arrives under "com.FendaNex.umniah.clipsBean" and is handed to the
				// fragment as "clipsBean". Without it, the activity closes with no exit animation.
				if (getIntent().getSerializableExtra("com.FendaNex.umniah.clipsBean") != null) {
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					DetailedClipsFragment dnf = new DetailedClipsFragment();
					Bundle b = new Bundle();
					b.putSerializable(
							"clipsBean", getIntent()
									.getSerializableExtra("com.FendaNex.umniah.clipsBean"));
					// Get the information to share
					ContentBeanVo bean = (ContentBeanVo) getIntent()
							.getSerializableExtra("com.FendaNex.umniah.clipsBean");
					// Share text is the clip title and its URL on two lines.
					dataToShare = bean.content_title + "\n" + bean.content_url;
					// Load the fragment
					dnf.setArguments(b);
					transaction.add(R.id.detailed_fragment_container, dnf);
					// commitAllowingStateLoss lets the transaction go through even after the state
					// was saved, at the cost of not restoring it.
					transaction.commitAllowingStateLoss();
				} else {
					// Detailed information not available
					finish();
					overridePendingTransition(0, 0);
				}
				break;
			default:
				break;
			}

			// Checked after the category switch, whatever the category; "5000" adds
			// DetailedFaceBookFragment with the CUSTOME_URL extra passed through. A missing
			// DETAIL_ID_KEY throws here and ends in the catch.
			if (detailsID.equals("5000")) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				DetailedFaceBookFragment dnf = new DetailedFaceBookFragment();
				Bundle b = new Bundle();
				b.putString(CUSTOME_URL, getIntent().getStringExtra(CUSTOME_URL));
				b.putSerializable("", "");
				// Get the information to share
				dataToShare = "https://www.facebook.com/ExamplePage";
				// Load the fragment
				dnf.setArguments(b);
				transaction.add(R.id.detailed_fragment_container, dnf);
				transaction.commitAllowingStateLoss();
			}
			// GA
			initializeGa();
			// Sets the screen name ("&cd") that the app-view hit sent in onStart reports.
			mTracker.set("&cd", getResources().getString(R.string.detailes_track));
		} catch (Exception e) {

		}
	}

	/**
	 * 
	 * @return Tracker
	 */
	public static Tracker getGaTracker() {
		// Returns null until some instance's onCreate reaches initializeGa.
		return mTracker;
	}

	/**
	 * 
	 * @return GoogleAnalytics
	 */
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	/**
	 * Function To Initalize the Google Analytics Tool
	 */
	private void initializeGa() {
		// Uses the application context, so the GoogleAnalytics singleton holds no reference to
		// this activity. The dispatch period and log level come from MainActivity constants, and
		// setDryRun(false) means hits are actually sent.
		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());
		mTracker = mGa.getTracker("UA-00000000-0");
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Sends one app-view hit each time the screen becomes visible, using the tracker set up in
		// onCreate.
		mTracker.send(MapBuilder.createAppView().build());
	}

	@Override
	protected void onDestroy() {

		if (adView != null) {
			// Call destroy on the AdView
			adView.destroy();
		}

		// The AdMarvel view from the layout is destroyed and the timer is cancelled before
		// super.onDestroy, so no new ad requests are scheduled.
		AdMarvelView adMarvelView = (AdMarvelView) findViewById(R.id.ad);
		adMarvelView.destroy();
		if (timerForAdRequest != null) {
			timerForAdRequest.cancel();
			timerForAdRequest.purge();
			timerForAdRequest = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.share, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true; other items, and any item whose handling throws, are passed
		// to the superclass.
		boolean refresh = true;
		try {
			switch (item.getItemId()) {
			case R.id.menu_share:
				// ACTION_SEND with text/plain, shown through a chooser, lets the user pick any app
				// that accepts text; it sends whatever dataToShare holds at that moment.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, dataToShare);
				startActivity(Intent.createChooser(share,
						getString(R.string.share_dialog_title)));
				break;
			case android.R.id.home:
				// Stop the thread that loads the news
				if (newsTask != null) {
					newsTask.cancel(true);
				}
				// Finish the activity
				finish();
				// Calling overridePendingTransition(0, 0) right after finish closes the screen
				// without an exit animation.
				overridePendingTransition(0, 0);
				break;
			default:
				refresh = super.onOptionsItemSelected(item);
			}
		} catch (Exception e) {
			refresh = super.onOptionsItemSelected(item);
		}
		return refresh;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {
			// Cancelling the load means onPostExecute will not run, so no fragment is added to a
			// closing activity.
			if (newsTask != null) {
				newsTask.cancel(true);
			}
			// Finish the activity
			finish();
			overridePendingTransition(0, 0);
		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		AdMarvelView adMarvelView = new AdMarvelView(this);
		adMarvelView.pause(this);
		if (adView != null) {
			adView.pause();
		}
		// Resetting the flag makes the next polling cycle try AdMarvel again.
		isAdsFromMobAdict = true;
		if (timerForAdRequest != null) {
			timerForAdRequest.cancel();
			timerForAdRequest.purge();
			timerForAdRequest = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		AdMarvelView adMarvelView = new AdMarvelView(this);
		adMarvelView.resume(this);
		if (adView != null) {
			adView.resume();
		}
		isAdsFromMobAdict = true;
		// Polling restarts only for news screens with a connection and only when no timer exists,
		// so repeated resumes do not stack timers.
		if (timerForAdRequest == null && contentType == MainMenuCategories.NEWS.getIndex()
				&& Util.haveNetworkConnection()) {
			scheduleTimeThread();
		}
		super.onResume();
	}

	/**
	 * Loads one news item's details off the UI thread; a null result means no data or a failure.
	 */
	private class NewsFeedTask extends AsyncTask<String, Void, ContentBeanVo> {
		public NewsFeedTask() {
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread and turns on MainActivity's refresh indicator; onPostExecute
			// turns it off.
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected ContentBeanVo doInBackground(String... newsId) {
			ContentBeanVo newsBean = null;
			try {
				// Kept in the outer field so that onPostExecute can write the id back onto the
				// bean.
				newsID = newsId[0];
				// For example, id "123" gives the URL BarApp.processAction1 + "7&ct=1&cID=123".
				String param = "&ct=1" + "&cID=" + newsId[0];
				String submittedURL = BarApp.processAction1
						+ "7" + param;
				String retrieveStream = Util.retrieveStream(submittedURL);
				Gson gson = new Gson();
				if (retrieveStream == null) {
					newsBean = null;
				} else {
					// Try to convert the object
					NewsDetailesBeanModel response = gson.fromJson(
							retrieveStream, NewsDetailesBeanModel.class);
					// The bean is the LEAGUES field of the parsed response; any parse error is
					// caught and null is returned.
					newsBean = response.LEAGUES;
				}
			} catch (Exception e) {
			}
			return newsBean;
		}

		@Override
		protected void onPostExecute(ContentBeanVo newsBean) {
			MainActivity.setRefreshActionButtonState(false);
			if (newsBean != null) {
				// Overwrites content_id with the requested id before the bean is handed to the
				// fragment.
				newsBean.content_id = newsID;
				// Send it to the Fragment
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();
				DetailedNewsFragment dnf = new DetailedNewsFragment();
				Bundle b = new Bundle();
				b.putSerializable("newsBean",
						newsBean);
				// Get the information to share
				dataToShare = newsBean.content_title + "\n"
						+ BarApp.getInstance().getString(R.string.app_detailes) + " "
						+ "market://details?id=com.FendaNex.barshaloni";
				// Load the fragment
				dnf.setArguments(b);
				transaction.add(R.id.detailed_fragment_container, dnf);
				transaction.commitAllowingStateLoss();
			} else {
				// Detailed information not available
				finish();
				overridePendingTransition(0, 0);
			}
		}
	}

	// AdMarvel Codes
	@Override
	public void onClickAd(AdMarvelView adMarvelView, String refURL) {
	}

	@Override
	public void onClose(AdMarvelView adMarvelView) {
	}

	@Override
	public void onExpand(AdMarvelView adMarvelView) {
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode,
			AdMarvelUtils.ErrorReason errorReason) {
		// The activity-level callbacks only log; the fallback to AdMob is handled by the listener
		// set in getAd.
		Log.e("FAILED", "failed");
	}

	@Override
	public void onReceiveAd(AdMarvelView adMarvelView) {
		Log.e("DETAILS", "ADS RECEIVED");
	}

	@Override
	public void onRequestAd(AdMarvelView adMarvelView) {
		Log.e("DETAILS", "ADS Request");
	}

	/**
	 * Timer Request Task
	 */
	private void scheduleTimeThread() {
		// A delay of 0 fires the first request immediately, then once every REQUEST_INTERVAL.
		// run() executes on the Timer's thread, so it posts TimerRunnable to the UI thread, where
		// views can be touched.
		timerForAdRequest = new Timer();
		timerForAdRequest.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(TimerRunnable);
			}
		}, 0, REQUEST_INTERVAL);
	}

	private Runnable TimerRunnable = new Runnable() {
		@Override
		public void run() {
			// Skips the request while AdMob is the active source.
			if (isAdsFromMobAdict) {
				getAd();
			}
		}
	};

	/**
	 * Requests an AdMarvel ad; when it fails, falls back to Google Ads
	 */
	private void getAd() {
		try {
			// Each call builds a new AdView and replaces the field, so onPause, onResume and
			// onDestroy act on the latest one.
			adView = new AdView(this);
			adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
			adView.setAdSize(AdSize.BANNER);

			// Create the AdMarvel ad view and register attributes.
			Map<AdMarvelUtils.SDKAdNetwork, String> publisherIDsMap = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
			// AdMarvel is initialized with only its own network listed in the map.
			publisherIDsMap.put(AdMarvelUtils.SDKAdNetwork.ADMARVEL, "PARTNER_ID_PLACEHOLDER");
			// Initialize SDK with map of publisherIDs which you want to enable.
			AdMarvelUtils.initialize(this, publisherIDsMap);

			// Targeting parameters: a fixed keyword, the app's version name and the extra values
			// from Util.getMadictParams.
			Map<String, Object> targetParam = new HashMap<String, Object>();
			targetParam.put("KEYWORDS", "games");
			targetParam.put("APP_VERSION", Util.getVersionName(this));
			targetParam.putAll(Util.getMadictParams());
			AdMarvelView adMarvelView = (AdMarvelView) findViewById(R.id.ad);
			adMarvelView.requestNewAd(targetParam, "SITE_ID_PLACEHOLDER", "PARTNER_ID_PLACEHOLDER",
					this);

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
								int errorCode,
								com.admarvel.android.ads.AdMarvelUtils.ErrorReason arg2) {

							// On failure, the AdMob banner is added to the main layout and loaded,
							// and clearing the flag stops the timer's AdMarvel requests.
							isAdsFromMobAdict = false;
							LinearLayout ll = (LinearLayout) findViewById(R.id.main_layout_detailes);
							ll.addView(adView);

							AdRequest.Builder builder = new AdRequest.Builder();
							adView.loadAd(builder.build());
						}

						@Override
						public void onExpand(AdMarvelView arg0) {

						}

						@Override
						public void onClose(AdMarvelView arg0) {

						}

						@Override
						public void onClickAd(AdMarvelView arg0,
								String arg1) {

						}
					});
		} catch (Exception e) {
		}
	}
}
