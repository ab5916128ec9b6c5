/*
 * Runs the main screen: a paged set of sections with a tab strip and a side drawer whose rows map
 * to pages in reverse order. It also routes notification taps to the screens they point at.
 * onCreate sends a first run to ClassicoActivity. Otherwise it builds the pager, drawer, GCM
 * registration receiver, connectivity receiver and Google Analytics, then starts a background
 * advertising-ID lookup. onResume registers the GCM and connectivity receivers and onPause removes
 * them. The battery and power receivers, which request AdMarvel interstitials, stay registered
 * from onCreate to onDestroy. Static fields hold the tracker, menu, notification manager and news
 * flag across instances.
 */
package com.FendaNex.barshaloni.main;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.FendaNex.barshaloni.GCMIntentService;
import com.FendaNex.barshaloni.PagerSlidingTabStrip;
import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.adapters.AppPagerAdapter;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.broadcast.AlarmReceiver;
import com.FendaNex.barshaloni.constants.MainMenuCategories;
import com.FendaNex.barshaloni.constants.PreviouseMatchInfoCategories;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.util.SendRegistrationIdTask;
import com.FendaNex.barshaloni.util.Util;
import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own drawer click listener and as AdMarvel banner and interstitial listener; each
 * interstitial request below installs this class as listener, then at once replaces it with an
 * anonymous one.
 */
@SuppressLint("NewApi")
public class MainActivity extends BarshaloniPagerBaseActivity implements AdapterView.OnItemClickListener, AdMarvelInterstitialAds.AdMarvelInterstitialAdListener, AdMarvelView.AdMarvelViewListener {

	/**
	 * handleIntentData sets three of these keys to true when the matching notification is opened;
	 * the clips key is not written in this class.
	 */
	public static final String FORMATION_NOTI_PREF = "com_pds_barshaloni_formation_noti";
	public static final String MATCH_FT_NOTI_PREF = "com_pds_barshaloni_match_ft_noti";
	public static final String NEWS_NOTI_PREF = "com_pds_barshaloni_news_noti";
	public static final String CLIPS_NOTI_PREF = "com_pds_barsha_clips_noti";

	public static final String FIRST_INSTALL_SUCCESSFUL = "com.FendaNex.barshaloni.fetchXML.first.install.successful";
	private IntentFilter mOnRegisteredFilter;
	private BroadcastReceiver mNetworkStateIntentReceiver;
	private IntentFilter mNetworkStateChangedFilter;
	private AppPagerAdapter mBarshaloniPagerAdapter;
	private GCMReceiver mGCMReceiver;
	/**
	 * Records whether onResume registered mGCMReceiver, so onPause unregisters it only then;
	 * unregistering a receiver that isn't registered throws IllegalArgumentException.
	 */
	private boolean mGCMReceiverRegistered = false;
	private ViewPager mViewPager;
	private ListView mDrawerList;

	private PagerSlidingTabStrip tabs;
	/**
	 * Set true when any instance is destroyed; nothing in this class sets it back.
	 */
	public static boolean fromMainDestory = false;

	/**
	 * Read by setRefreshActionButtonState, which does nothing while it is null; this class never
	 * assigns it.
	 */
	public static Menu optionsMenu;
	/**
	 * Set in onCreate; handleIntentData uses it to cancel the tapped notification by tag and ID.
	 */
	public static NotificationManager notifManager = null;

	/**
	 * Preference key written by onResume: true when the launch intent carried extras, false
	 * otherwise; onCreate skips the ad receivers while it is true.
	 */
	public static final String FROM_NOTI = "from_noti";
	/**
	 * Set by a news notification so that a recreated instance opens the news page in onCreate;
	 * cleared in onDestroy.
	 */
	public static boolean notiFromNews = false;

	public static final String GA_PROPERTY_ID = "UA-XXXXXXXX-X";
	public static final int GA_DISPATCH_PERIOD = 30;

	public static final String TRACKING_PREF_KEY = "trackingPreference";
	public static final Logger.LogLevel GA_LOG_VERBOSITY = Logger.LogLevel.INFO;
	public static final boolean GA_IS_DRY_RUN = false;

	/**
	 * Limits the low-battery interstitial to one request per activity instance: the first
	 * qualifying broadcast raises it from 0 to 1 and later ones are skipped.
	 */
	public int BatteryCount = 0;
	/**
	 * Set only when onCreate registered the battery and power receivers, so onDestroy unregisters
	 * exactly those.
	 */
	private boolean adReceiversRegistered = false;

	/**
	 * onActivityResult treats all three request codes alike; only the match notification path in
	 * handleIntentData launches with one of them.
	 */
	public static final int LAUNCH_MATCHES_ACTIVITY_REQUEST_CODE = 100;
	public static final int LAUNCH_PREVIOUS_MATCHES_ACTIVITY_REQUEST_CODE = 200;
	public static final int LAUNCH_STATS_ACTIVITY_REQUEST_CODE = 400;

	private static GoogleAnalytics mGa;
	private static Tracker mTracker;
	private SharedPreferences.OnSharedPreferenceChangeListener mTrackingListener;

	private int currentColor = Color.parseColor("#666666");
	/**
	 * Counts back presses made while the drawer is closed, for the press-twice exit in
	 * onBackPressed.
	 */
	private int onBackCount = 0;

	/**
	 * Fills the static tracker fields, so getGaTracker and getGaInstance return null until an
	 * instance has run this near the end of onCreate's setup.
	 */
	private void initializeGa() {

		// Set up the Google Analytics instance and tracker.
		mGa = GoogleAnalytics.getInstance(this);
		mTracker = mGa.getTracker(GA_PROPERTY_ID);

		// Configure dispatching, dry run and logging.
		GAServiceManager.getInstance().setLocalDispatchPeriod(GA_DISPATCH_PERIOD);
		mGa.setDryRun(GA_IS_DRY_RUN);
		mGa.getLogger().setLogLevel(GA_LOG_VERBOSITY);

		final SharedPreferences userPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The opt-out follows TRACKING_PREF_KEY. A missing value reads as false, which keeps
		// tracking on. The preferences hold listeners weakly, so the field keeps this one.
		mTrackingListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			@Override
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
				if (key.equals(TRACKING_PREF_KEY)) {
					// Applies the stored opt-out value as soon as the setting changes.
					GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(sharedPreferences.getBoolean(key, false));
				}
			}
		};
		userPrefs.registerOnSharedPreferenceChangeListener(mTrackingListener);
	}

	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	private boolean fromPause = false;

	/**
	 * Created when the activity object is constructed, so BarApp.getInstance() must be usable
	 * before onCreate; handleIntentData commits notification flags through it.
	 */
	SharedPreferences.Editor editor = BarApp.getInstance().getPreferences().edit();

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// set custom Theme
		setTheme(R.style.BarshaloniTheme);

		// The theme is set before super.onCreate so it is in place before any view is built.
		super.onCreate(savedInstanceState);

		// Logs the signing-certificate hashes; nothing else depends on it.
		gethashkey();

		// A missing version key reads as "0", leaving first at 0 and sending the user to
		// ClassicoActivity; any stored non-"0" version sets it to 1.
		int first = 0;
		if (!BarApp.getInstance().getPreferences().getString("com.FendaNex.barshaloni.first_install_version", "0").equals("0")) {
			first = 1;
		}

		// On the first run this instance finishes at once and none of the setup below runs.
		if (first == 0) {
			startActivity(new Intent(this, ClassicoActivity.class));
			finish();
		} else {
			// The ad receivers are skipped when the previous onResume relaunched the activity from
			// a notification.
			if (!BarApp.getInstance().getPreferences().getBoolean(FROM_NOTI, false)) {
				registerReceiver(this.mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				registerReceiver(this.mPowerInfoReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
				adReceiversRegistered = true;
			}

			boolean fromNoti = BarApp.getInstance().getPreferences().getBoolean(FROM_NOTI, false);
			Log.e(MainActivity.class.getSimpleName(), "!!! in getBoolean from_noti  !!!" + fromNoti);

			// An exception at any step skips the remaining setup without a message, leaving later
			// fields unset.
			try {
				// A missing team ID reads as 2017, which selects the first title string.
				int teamID = BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
				if (teamID == 2017) {
					getSupportActionBar().setTitle(Util.createSpannableString(this, getResources().getString(R.string.barcelona)));
				} else {
					getSupportActionBar().setTitle(Util.createSpannableString(this, getResources().getString(R.string.real_madrid)));
				}

				// finish() does not stop this method, so the setup below still runs for the
				// finishing instance.
				if (!Util.haveNetworkConnection()) {
					Intent intent1 = new Intent(this, UnableToConnectActivity.class);
					startActivity(intent1);
					finish();
				}

				tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
				mViewPager = getPager();

				mBarshaloniPagerAdapter = new AppPagerAdapter(getSupportFragmentManager(), this, ViewPagerContentType.MAIN_MENU);

				mViewPager.setAdapter(mBarshaloniPagerAdapter);
				// Keeps up to six pages on each side of the current one alive, so moving between
				// pages doesn't rebuild their fragments.
				mViewPager.setOffscreenPageLimit(6);
				// Opens on the last page, which under the 5 - index mapping is drawer row 0, the
				// row checked just below; with six pages, 5 - 5 = 0.
				mViewPager.setCurrentItem(mBarshaloniPagerAdapter.getCount() - 1);

				mDrawerList = getDrawerList();
				mDrawerList.setOnItemClickListener(this);
				mDrawerList.setItemChecked(0, true);

				notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

				tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int pageIndex) {
						// Pages and drawer rows run in opposite order: page 5 checks row 0 and
						// page 0 checks row 5, mirroring setCurrentPage.
						mDrawerList.setItemChecked(5 - pageIndex, true);
						mDrawerList.setSelection(5 - pageIndex);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

				});

				// Without a network at this point, mGCMReceiver, both filters and
				// mNetworkStateIntentReceiver all stay null.
				if (Util.haveNetworkConnection()) {

					// These GCMRegistrar checks throw if the device or manifest lacks GCM support;
					// the outer catch then ends the setup.
					GCMRegistrar.checkDevice(MainActivity.this);
					GCMRegistrar.checkManifest(MainActivity.this);
					final String regId = GCMRegistrar.getRegistrationId(this);

					String gcmUserRegestraionID = BarApp.getInstance().getPreferences().getString("com.FendaNex.barshaloni.regestration_id", "");
					// Registers again if either GCMRegistrar or the app preference lacks an ID;
					// GCMReceiver, listening for ON_REGISTERED, stores the new ID in that
					// preference.
					if (regId.equals("") || TextUtils.isEmpty(gcmUserRegestraionID)) {
						GCMRegistrar.register(MainActivity.this, "YOUR_GCM_SENDER_ID");
					}
					System.out.println(regId);

					mGCMReceiver = new GCMReceiver();
					mOnRegisteredFilter = new IntentFilter();
					mOnRegisteredFilter.addAction("com.FendaNex.barshaloni.ON_REGISTERED");

					mNetworkStateChangedFilter = new IntentFilter();
					mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					// On every connectivity change, updateScreen leaves for
					// UnableToConnectActivity if the connection is gone.
					mNetworkStateIntentReceiver = new BroadcastReceiver() {
						public void onReceive(Context context, Intent intent) {
							if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
								updateScreen(Util.haveNetworkConnection());
							}
						}
					};
				}

				// The static flag survives from an earlier instance's handleIntentData, so a
				// recreated activity lands on the news page.
				if (notiFromNews) {
					setCurrentPage(MainMenuCategories.NEWS.getIndex(), true);
				}

				Util.haveNetworkConnection();

				tabs.setViewPager(mViewPager);
				changeColor(currentColor);
				initializeGa();

				// Cancels a lookup still running before starting a fresh one, so at most one runs
				// for this instance.
				if(mChekGoogleAdsID != null && mChekGoogleAdsID.getStatus() != AsyncTask.Status.FINISHED){
						  mChekGoogleAdsID.cancel(true);
					 }
					 mChekGoogleAdsID = new ChekGoogleAdsID();
					 mChekGoogleAdsID.execute();
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Runs getIdThread on a worker thread, because AdvertisingIdClient.getAdvertisingIdInfo blocks
	 * and throws IllegalStateException when called on the main thread.
	 */
	private class ChekGoogleAdsID extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getIdThread();
			} catch (GooglePlayServicesAvailabilityException e) {

				e.printStackTrace();
			}
			return null;
		}
	}

	/**
	 * Only the offline case acts: it opens UnableToConnectActivity and finishes this one; a
	 * restored connection does nothing here.
	 */
	private void updateScreen(boolean mAvailable) {
		if (!mAvailable) {
			Intent intent = new Intent(this, UnableToConnectActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * getDimension returns pixels as a float, and the cast truncates it, e.g. 15.75 becomes 15.
	 */
	private void changeColor(int newColor) {
		tabs.setIndicatorColor(getResources().getColor(R.color.tabstrip_indicator_color));

		int hieght = (int) getResources().getDimension(R.dimen.tabs_text_size);
		
		tabs.setTextSize(hieght);
		tabs.setTypeface(Util.getFont(), getResources().getColor(R.color.tabstrip_indicator_color));
	}

	/**
	 * Each block checks the action on its own; the tapped notification's ID comes from the extra
	 * named action + ".notify" and must parse as an int, or Integer.parseInt throws. For example,
	 * action goal_noti with extra "12" cancels notification ("goal_noti", 12) and opens
	 * PreviousMatchesActivity on the events section.
	 */
	private void handleIntentData(Intent intent) {
		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.news_noti")) {
			// set news pref true to remove
			editor.putBoolean(NEWS_NOTI_PREF, true).commit();
			notiFromNews = true;
			setCurrentPage(MainMenuCategories.NEWS.getIndex(), true);
			// The notification ID doubles as the news item ID passed to DetailesActivity.
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.news_noti.notify"));
			notifManager.cancel("news_noti", notifyId);

			Intent in = new Intent(this, DetailesActivity.class);
			in.putExtra("detail_id_key", String.valueOf(notifyId));
			in.putExtra("selected_menu_id", MainMenuCategories.NEWS.getIndex());
			startActivity(in);
			overridePendingTransition(0, 0);
		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.clips_noti")) {
			setCurrentPage(MainMenuCategories.CLIPS.getIndex(), true);
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.clips_noti.notify"));
			notifManager.cancel("clips_noti", notifyId);

			Intent intent1 = new Intent(this, DetailesActivity.class);
			intent1.putExtra("detail_id_key", String.valueOf(notifyId));
			intent1.putExtra("selected_menu_id", MainMenuCategories.CLIPS.getIndex());
			// The clip to show is read from a static field on GCMIntentService rather than from
			// the intent.
			intent1.putExtra("com.FendaNex.umniah.clipsBean", GCMIntentService.clipsBeanForNotify);
			startActivity(intent1);

			overridePendingTransition(0, 0);

		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.time_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.time_noti.notify"));
			// set time pref true to remove
			editor.putBoolean(FORMATION_NOTI_PREF, true).commit();
			notifManager.cancel("time_noti", notifyId);
			Intent in = new Intent(this, PreviousMatchesActivity.class);
			in.putExtra("selected_menu_index_key", PreviouseMatchInfoCategories.FORMATION.getIndex());
			// The match shown comes from a static field on GCMIntentService, as in the match,
			// goal, half-time and start-match branches below.
			in.putExtra("prevMatchBean", GCMIntentService.matchesBeanForNotify);
			startActivity(in);
			overridePendingTransition(0, 0);
		}

		// This action only cancels its notification and opens no screen.
		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.time_without_formation_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.time_without_formation_noti.notify"));
			notifManager.cancel("time_without_formation_noti", notifyId);
		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.match_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.match_noti.notify"));
			notifManager.cancel("match_noti", notifyId);
			editor.putBoolean(MATCH_FT_NOTI_PREF, true).commit();
			Intent in = new Intent(this, PreviousMatchesActivity.class);
			in.putExtra("selected_menu_index_key", PreviouseMatchInfoCategories.STATS.getIndex());
			in.putExtra("prevMatchBean", GCMIntentService.matchesBeanForNotify);
			// Launched for a result so that onActivityResult can move the pager to the section the
			// match screen reports.
			startActivityForResult(in, LAUNCH_MATCHES_ACTIVITY_REQUEST_CODE);
			overridePendingTransition(0, 0);
		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.goal_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.goal_noti.notify"));
			notifManager.cancel("goal_noti", notifyId);
			Intent in = new Intent(this, PreviousMatchesActivity.class);
			in.putExtra("selected_menu_index_key", PreviouseMatchInfoCategories.EVENTS.getIndex());
			in.putExtra("prevMatchBean", GCMIntentService.matchesBeanForNotify);
			startActivity(in);
			overridePendingTransition(0, 0);
		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.half_time_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.half_time_noti.notify"));
			notifManager.cancel("half_time_noti", notifyId);
			Intent in = new Intent(this, PreviousMatchesActivity.class);
			in.putExtra("selected_menu_index_key", PreviouseMatchInfoCategories.EVENTS.getIndex());
			in.putExtra("prevMatchBean", GCMIntentService.matchesBeanForNotify);
			startActivity(in);
			overridePendingTransition(0, 0);
		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.start_match_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.start_match_noti.notify"));
			notifManager.cancel("start_match_noti", notifyId);
			Intent in = new Intent(this, PreviousMatchesActivity.class);
			in.putExtra("selected_menu_index_key", PreviouseMatchInfoCategories.PRE_MATCH.getIndex());
			in.putExtra("prevMatchBean", GCMIntentService.matchesBeanForNotify);
			startActivity(in);
			overridePendingTransition(0, 0);
		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.custom_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.custom_noti.notify"));
			notifManager.cancel("custom_noti", notifyId);

			Intent intentpoll = new Intent(this, QuizActivity.class);
			startActivity(intentpoll);

			overridePendingTransition(0, 0);

		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.custom_noti_share")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.custom_noti_share.notify"));
			notifManager.cancel("custom_noti_share", notifyId);

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			// Shares a fixed store link together with a localized message through the system
			// chooser.
			share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_in_play_store) + "\n" + "market://details?id=com.FendaNex.barshaloni");
			startActivity(Intent.createChooser(share, getString(R.string.share_dialog_title)));
		}

		if (intent != null && intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("com.FendaNex.barshaloni.predicitions_noti")) {
			int notifyId = Integer.parseInt(intent.getExtras().getString("com.FendaNex.barshaloni.predicitions_noti.notify"));
			notifManager.cancel("predicitions_noti", notifyId);

			Intent gameIntent = null;
			// Users already registered for the game go to its matches; the rest go to its login
			// screen first.
			if (BarApp.getInstance().getPreferences().getBoolean("com.promise.barshaloni.user_successfull_reg_game", false)) {
				gameIntent = new Intent(this, GameMatchesActivity.class);
			} else {
				gameIntent = new Intent(this, GameLoginActivity.class);
			}
			if (gameIntent != null) {
				startActivity(gameIntent);
				overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * Handles a tap that reaches a running instance; the stored launch intent is not replaced, so
	 * the new intent is passed in directly.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		handleIntentData(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The GCM receiver and its filter exist only if onCreate saw a network, so registration
		// follows the same check.
		if (Util.haveNetworkConnection()) {
			registerReceiver(mGCMReceiver, mOnRegisteredFilter);
			mGCMReceiverRegistered = true;
		}
		// A launch intent with extras is a notification tap: the flag is stored, this instance
		// finishes, a plain MainActivity is started with CLEAR_TOP, and the tap is routed here.
		// The new instance sees FROM_NOTI true in onCreate and skips the ad receivers; its own
		// onResume finds no extras and stores false again.
		if (getIntent().getExtras() != null) {
			// set from noti to start main activity by necessary extra as new activity
			BarApp.getInstance().getPreferences().edit().putBoolean(FROM_NOTI, true).commit();
			finish();
			Intent i = new Intent(this, MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			handleIntentData(getIntent());
		} else {
			BarApp.getInstance().getPreferences().edit().putBoolean(FROM_NOTI, false).commit();
		}

		// The register, unregister, register sequence ends with one registration, the one onPause
		// removes.
		registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);

		unregisterReceiver(mNetworkStateIntentReceiver);
		registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		fromPause = true;
		super.onPause();
		// Unregisters only what onResume registered; the network receiver is removed every time,
		// matching its registration in every onResume.
		if (mGCMReceiverRegistered) {
			unregisterReceiver(mGCMReceiver);
			mGCMReceiverRegistered = false;
		}
		unregisterReceiver(mNetworkStateIntentReceiver);
	}

	@Override
	protected void onDestroy() {
		fromPause = false;
		super.onDestroy();
		// Both receivers were registered together in onCreate, so the same flag guards each
		// removal.
		if (adReceiversRegistered) {
			unregisterReceiver(mBatInfoReceiver);
		}
		if (adReceiversRegistered) {
			unregisterReceiver(mPowerInfoReceiver);
		}
		fromMainDestory = true;
		// Cleared so a later instance doesn't jump to the news page.
		notiFromNews = false;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Swaps the refresh item's action view for an indeterminate progress layout while refreshing
	 * and removes it afterwards; being static, it can be called without a reference to the
	 * activity.
	 */
	public static void setRefreshActionButtonState(boolean refreshing) {
		if (optionsMenu != null) {
			final MenuItem refreshItem = optionsMenu.findItem(R.id.menu_swipe);

			if (refreshItem != null) {
				if (refreshing) {
					refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
				} else {
					refreshItem.setActionView(null);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows 0 to 5 select pages; any later row opens the preferences screen.
		if (position < 6) {
			setCurrentPage(position, false);
			closeDrawer();
		} else {
			Intent settingsIntent = new Intent(this, BarshaloniPreferenceActivity.class);
			startActivity(settingsIntent);
			closeDrawer();
			this.overridePendingTransition(0, 0);
		}
	}

	/**
	 * position is a drawer row and the page is 5 - position, e.g. row 2 selects page 3 and row 0
	 * the last page.
	 */
	public void setCurrentPage(int position, boolean animate) {
		mDrawerList.setItemChecked(position, true);
		mDrawerList.setSelection(position);
		mViewPager.setCurrentItem(5 - position, animate);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		if ((requestCode == LAUNCH_MATCHES_ACTIVITY_REQUEST_CODE || requestCode == LAUNCH_PREVIOUS_MATCHES_ACTIVITY_REQUEST_CODE || requestCode == LAUNCH_STATS_ACTIVITY_REQUEST_CODE)
				&& intent != null) {
			// The returned index is treated as a drawer row; a missing extra reads as 0, which
			// selects the last page.
			setCurrentPage(intent.getIntExtra("selected_menu_index_key", 0), false);
		}
	}

	/**
	 * Builds the registration query string and stores the new ID. The noti value lists the enabled
	 * notification type codes for the current team, since each preference key carries the team ID.
	 * Example: news off, clips and goals on gives ",2,6", trimmed to "2,6"; with news on it is
	 * "1,2,6".
	 */
	private class GCMReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String regId = intent.getStringExtra("registration_id");
			String mobileBuildVersion = android.os.Build.VERSION.RELEASE;
			String manufacturer = android.os.Build.MANUFACTURER;
			String model = android.os.Build.MODEL;
			String mobileModel = manufacturer + " " + model;
			String param = "";

			String noti = "";
			int teamID = BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);// BARCELONA
			if (BarApp.getInstance().getPreferences().getBoolean("com.FendaNex.barshaloni.NEWS_NOTI" + teamID, false)) {
				noti = "" + 1;
			}
			if (BarApp.getInstance().getPreferences().getBoolean("com.FendaNex.barshaloni.CLIPS_NOTI" + teamID, false)) {
				noti += "," + 2;
			}

			if (BarApp.getInstance().getPreferences().getBoolean(BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY + teamID, false)) {
				noti += "," + 4;
			}

			if (BarApp.getInstance().getPreferences().getBoolean(BarshaloniPreferenceActivity.TEAM_NOTIFY_START_MATCH_PREF_KEY + teamID, false)) {
				noti += "," + 5;
			}

			if (BarApp.getInstance().getPreferences().getBoolean(BarshaloniPreferenceActivity.TEAM_NOTIFY_GOALS_PREF_KEY + teamID, false)) {
				noti += "," + 6;
			}

			if (BarApp.getInstance().getPreferences().getBoolean(BarshaloniPreferenceActivity.TEAM_NOTIFY_HALF_TIME_PREF_KEY + teamID, false)) {
				noti += "," + 7;
			}

			if (BarApp.getInstance().getPreferences().getBoolean(BarshaloniPreferenceActivity.TEAM_NOTIFY_FULL_TIME_PREF_KEY + teamID, false)) {
				noti += "," + 8;
			}
			// Drops the leading comma left when the news code 1 is absent.
			if (noti.startsWith(",")) {
				noti = noti.substring(1);
			}
			try {
				// The device model is URL-encoded because it may contain spaces; UTF-8 is always
				// supported, so the catch leaving param empty is not reached in practice.
				param = "&dID=" + regId + "&mt=1" + "&mm=" + URLEncoder.encode(mobileModel, "UTF-8") + "&mbv=" + mobileBuildVersion + "&ftn=" + teamID + "&noti=" + noti + "&appID=2";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			BarApp.getInstance().getPreferences().edit().putString("com.FendaNex.barshaloni.regestration_id", regId).commit();
			sendIdToServer(param);

		}
	}

	private void sendIdToServer(String param) {
		new SendRegistrationIdTask(param).execute();
	}

	/**
	 * Broadcasts the fetch-completed action with the success flag under the caller-chosen extra
	 * key, plus the ID and title.
	 */
	private void sendResultBroadcast(boolean success, String extraType, String uniqueID, String title) {
		Intent i = new Intent("com.FendaNex.barshaloni.fetchXML.completed");
		i.putExtra(extraType, success);
		i.putExtra("UID", uniqueID);
		i.putExtra("TITLE", title);
		sendBroadcast(i);
	}
	@Override
	public void onBackPressed() {
		// With the drawer open, back only closes the drawer and is not counted. Else the first press
		// only shows a toast, and the second press runs the normal back handling.
		if (getDrawer().isDrawerOpen(getDrawerList())) {
			super.onBackPressed();
			return;
		}
		onBackCount = onBackCount + 1;

		if (onBackCount == 1) {
			Util.displayShortToast(this, getResources().getString(R.string.press_again));
		}
		if (onBackCount == 2) {
			super.onBackPressed();
		}

	}
	/**
	 * Blocks on Google Play services, so it runs from ChekGoogleAdsID's worker thread; an
	 * IOException or missing Play services leaves adInfo null and ends the method quietly.
	 */
	public void getIdThread() throws GooglePlayServicesAvailabilityException {

		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
		} catch (IOException e) {
			// Unrecoverable error connecting to Google Play services.

		} catch (GooglePlayServicesNotAvailableException e) {
			// Google Play services is not available entirely.
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		}

		if (adInfo != null) {
			adInfo.getId();
			adInfo.isLimitAdTrackingEnabled();
		}

	}
	private ChekGoogleAdsID mChekGoogleAdsID;

	/**
	 * Logs a Base64 string of the SHA-1 digest (Java's "SHA") of each signing certificate;
	 * Base64.DEFAULT ends each value with a newline. A missing package or algorithm skips the log.
	 */
	public void gethashkey() {

		try {
			PackageInfo info = getPackageManager().getPackageInfo("com.FendaNex.barshaloni", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", keyHash);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}

	}

	@Override
	public void onClickAd(AdMarvelView adMarvelView, String link) {


	}

	@Override
	public void onClose(AdMarvelView arg0) {


	}

	@Override
	public void onExpand(AdMarvelView arg0) {


	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView adMarvelView, int errorCode, AdMarvelUtils.ErrorReason errorReason) {


	}

	/**
	 * The banner callbacks only log; no banner view is set up in this class.
	 */
	@Override
	public void onReceiveAd(AdMarvelView adMarvelView) {
		Log.e("MAINACTIVITY", "ADRECIEVE HO GAYA");

	}

	@Override
	public void onRequestAd(AdMarvelView adMarvelView) {
		Log.e("MAINACTIVITY", "ADREQUEST HO GAYA");

	}

	/**
	 * Holds the interstitial most recently created by the battery or power receiver; each new
	 * request replaces it.
	 */
	private AdMarvelInterstitialAds adMarvelInterstitialAds;

	@Override
	public void onRequestInterstitialAd(AdMarvelInterstitialAds arg0) {
		Log.e("New INT", "request");

	}
	@Override
	public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd arg2) {

			Log.e("interstitial", "onReceiveInterstitialAd nnnnn");
			// Shows the received interstitial at once over this activity.
			adMarvelInterstitialAds.displayInterstitial(MainActivity.this, sdkAdNetwork, arg2);

	}

	@Override
	public void onInterstitialDisplayed(AdMarvelInterstitialAds adMarvelInterstitialAds) {


	}

	@Override
	public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds arg1, int arg2, AdMarvelUtils.ErrorReason arg3) {
		Log.e("interstitial", "failed bottom");

	}

	@Override
	public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {


	}

	@Override
	public void onClickInterstitialAd(String link, AdMarvelInterstitialAds adMarvelInterstitialAds) {

	}

	@Override
	public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds arg1) {

	}

	@Override
	public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity, AdMarvelInterstitialAds arg1) {

	}
	/**
	 * Registering for the sticky ACTION_BATTERY_CHANGED delivers the current state at once, so a
	 * battery already at or below 50 triggers a request right after onCreate. The raw level is
	 * compared without its scale. Example: a first broadcast at 40 requests an ad and sets
	 * BatteryCount to 1; a later one at 30 does nothing.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			int level = intent.getIntExtra("level", 0);
			if (level <= 50) {
				if (BatteryCount <= 0) {
					BatteryCount++;

					// AdMarvel is initialized with an empty publisher-ID map before each request.
					Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
					AdMarvelUtils.initialize(MainActivity.this, publisherIds);
					AdMarvelUtils.enableLogging(true);

					adMarvelInterstitialAds = new AdMarvelInterstitialAds(getApplicationContext());
					// Declare target parameters, if any.
					Map<String, Object> targetParams = new HashMap<String, Object>();
					targetParams.put("KEYWORDS", "app");
					targetParams.put("VERSION", Util.getVersionName(MainActivity.this));
					targetParams.putAll(Util.getMadictParams());

					adMarvelInterstitialAds.setListener(MainActivity.this);
					adMarvelInterstitialAds.setEnableAutoScaling(true);

					AdMarvelInterstitialAds.setEnableClickRedirect(true);
					adMarvelInterstitialAds.requestNewInterstitialAd(MainActivity.this, targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID_BATTERY");

					// Replaces the listener set above with one that displays the interstitial on
					// arrival and only logs the other events.
					adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
						@Override
						public void onRequestInterstitialAd(AdMarvelInterstitialAds arg0) {
							Log.e("New INT", "request");
						}
						@Override
						public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd ad) {

								Log.e("interstitial", "onReceiveInterstitialAd top");
								// ad is available, display Interstitial ad
								// displayInterstitial shows the interstitial ad on the user's screen
								adMarvelInterstitialAds.displayInterstitial(MainActivity.this, sdkAdNetwork, ad);


						}
						@Override
						public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds arg1, int arg2, AdMarvelUtils.ErrorReason arg3) {
							Log.e("interstitial", "failed top");
						}
						@Override
						public void onInterstitialDisplayed(AdMarvelInterstitialAds arg0) {
						}
						@Override
						public void onCloseInterstitialAd(AdMarvelInterstitialAds arg0) {
						}
						@Override
						public void onClickInterstitialAd(String link, AdMarvelInterstitialAds adMarvelInterstitialAds) {
						}
						@Override
						public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds arg1) {
						}
						@Override
						public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity, AdMarvelInterstitialAds arg1) {
						}
					});
				}
			}


		}
	};

	/**
	 * Unlike the battery receiver there is no counter, so every power connection while the
	 * activity exists requests a new interstitial.
	 */
	private BroadcastReceiver mPowerInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {

			Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
			AdMarvelUtils.initialize(MainActivity.this, publisherIds);
			AdMarvelUtils.enableLogging(true);

			adMarvelInterstitialAds = new AdMarvelInterstitialAds(getApplicationContext());
			// Declare target parameters, if any.
			Map<String, Object> targetParams = new HashMap<String, Object>();
			targetParams.put("KEYWORDS", "app");
			targetParams.put("VERSION", Util.getVersionName(MainActivity.this));
			targetParams.putAll(Util.getMadictParams());

			adMarvelInterstitialAds.setListener(MainActivity.this);
			adMarvelInterstitialAds.setEnableAutoScaling(true);

			AdMarvelInterstitialAds.setEnableClickRedirect(true);
			adMarvelInterstitialAds.requestNewInterstitialAd(MainActivity.this, targetParams, "YOUR_ADMARVEL_PARTNER_ID", "YOUR_ADMARVEL_SITE_ID_POWER");

			adMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
				@Override
				public void onRequestInterstitialAd(AdMarvelInterstitialAds arg0) {
					Log.e("New INT", "request");
				}
				@Override
				public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd ad) {

						Log.e("interstitial", "onReceiveInterstitialAd top");
						// ad is available, display Interstitial ad
						// displayInterstitial shows the interstitial ad on the user's screen
						adMarvelInterstitialAds.displayInterstitial(MainActivity.this, sdkAdNetwork, ad);
				}
				@Override
				public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds arg1, int arg2, AdMarvelUtils.ErrorReason arg3) {
					Log.e("interstitial", "failed top");
				}
				@Override
				public void onInterstitialDisplayed(AdMarvelInterstitialAds arg0) {
				}
				@Override
				public void onCloseInterstitialAd(AdMarvelInterstitialAds arg0) {
				}
				@Override
				public void onClickInterstitialAd(String link, AdMarvelInterstitialAds adMarvelInterstitialAds) {
				}
				@Override
				public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds arg1) {
				}
				@Override
				public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity, AdMarvelInterstitialAds arg1) {
				}
			});
		}
	};
	/**
	 * Schedules a one-shot RTC_WAKEUP broadcast to AlarmReceiver. Because the PendingIntent always
	 * uses request code 0 and the same intent, a new call replaces any alarm set earlier.
	 */
	public void setAlarm(){
		Calendar current = Calendar.getInstance();
		int year = current.get(Calendar.YEAR);
		int month = current.get(Calendar.MONTH);
		int day = current.get(Calendar.DAY_OF_MONTH);
		// Calendar.HOUR is the 12-hour field (0 to 11), and cal keeps the current AM/PM, so
		// setting it back reproduces the same time of day.
		int hour = current.get(Calendar.HOUR);
		int minute = current.get(Calendar.MINUTE);
		int second = current.get(Calendar.SECOND);
		Log.e("alarm ",year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second);
		Calendar cal = Calendar.getInstance();
		// Only past minute 55 is the time moved: at 3:57:10 the minute becomes 62, which the
		// lenient Calendar carries into 4:02:10. At any earlier minute, cal stays equal to now to
		// the second, so the alarm is due at once.
		if(minute>55){
			minute = minute+5;
			if(hour==12)
				hour=hour+1;
			if(hour==24)
				hour=1;
		}
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		cal.set(Calendar.HOUR, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		// Reading the fields back shows the normalized time that the alarm will use.
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH);
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR);
		minute = cal.get(Calendar.MINUTE);
		second = cal.get(Calendar.SECOND);
		Log.e("alarm ",year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second);


		Intent alarmIntent = new Intent(MainActivity.this, AlarmReceiver.class);

		PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) (MainActivity.this.getSystemService(Context.ALARM_SERVICE));
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
	}
}
