/*
 * Settings screen that stores per-team notification toggles in the app's shared preferences, lets
 * the user switch the stored team id and restart the main screen, and offers share, rate, contact
 * and advertising links. Each toggle key is a prefix with the current team id appended, so every
 * team keeps its own settings. On creation the enabled toggles are encoded into a comma-separated
 * code string and kept. When the user leaves through the home button or back, the string is
 * rebuilt, and the device record is sent to the server only if it differs. Analytics are set up at
 * the end of onCreate and then used by the click handlers and onStart.
 */
package com.FendaNex.barshaloni.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.constants.ApplicationsID;
import com.FendaNex.barshaloni.util.SendRegistrationIdTask;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jraf.android.backport.switchwidget.Switch;

public class BarshaloniPreferenceActivity extends ActionBarActivity {

	/**
	 * Static, so it is shared by all instances and exposed through the static getters; it is null
	 * until initializeGa runs near the end of onCreate.
	 */
	private static GoogleAnalytics mGa;

	private static Tracker mTracker;
	public static final String TODAY_PIC_PREF_KEY = "com.FendaNex.barshaloni.PICS_NOTI";

	public static final String TODAY_CLIP_PREF_KEY = "com.FendaNex.barshaloni.CLIPS_NOTI";

	public static final String TODAY_NEWS_PREF_KEY = "com.FendaNex.barshaloni.NEWS_NOTI";
	public static final String STOP_GAMES_NOTIFICATIONS_KEY = "com.FendaNex.barshaloni.STOP_LIVE_GAMES_NOTI";

	public static final String START_DATE_CHECKED = "com.FendaNex.barshaloni.START_DATE_STOP_NOTI";

	/**
	 * These prefixes are never used alone; each is concatenated with teamID, e.g.
	 * "team_goals_notify_" + 2017 gives "team_goals_notify_2017".
	 */
	public static String TEAM_NOTIFY_FORMATION_PREF_KEY = "team_formation_notify_";

	public static String TEAM_NOTIFY_START_MATCH_PREF_KEY = "team_start_match_notify_";

	public static String TEAM_NOTIFY_GOALS_PREF_KEY = "team_goals_notify_";

	public static String TEAM_NOTIFY_HALF_TIME_PREF_KEY = "team_half_time_notify_";

	public static String TEAM_NOTIFY_FULL_TIME_PREF_KEY = "team_full_time_notify_";

	public static final String IS_NOTIFICATIONS_CANCELED_PREF_KEY = "is_notifications_canceled_pref_key";
	public static final String IS_BARSHALONI_RINGTONE_PREF_KEY = "is_barshaloni_ringtone_pref_key";

	public static final String NOTIFICATIONS_CANCELATION_PERIOD_PREF_KEY = "notifications_cancelation_period_pref_key";

	private SharedPreferences mSharedPreferences;

	private Switch newsSwitch;

	private Switch clipsSwitch;

	private CheckBox matchAlert;

	private CheckBox matchStart;

	private CheckBox matchGoals;

	private CheckBox matchFirstHalf;

	private CheckBox matchEnd;

	private Context mContext;

	private TextView rateApp;

	private TextView contactUs;

	private TextView adsUs;

	private TextView shareApp;

	/**
	 * Read once in onCreate, with 2017 when the key is unset; every toggle key read or written by
	 * this screen is built from it.
	 */
	private int teamID;

	/**
	 * Snapshot of the enabled-toggle code string taken when the screen opened; on leaving it is
	 * compared with checkNotifyFlag() to decide whether to resend the device record.
	 */
	private String notiBefore = "";
	private ImageView goToMadridiOrBarcelona;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(R.string.settings_title);
		mSharedPreferences = ((BarApp) getApplication()).getPreferences();
		// One editor is shared by the team switch handler and the five match checkbox listeners;
		// each put is followed by commit(), which writes synchronously.
		final SharedPreferences.Editor editor = mSharedPreferences.edit();
		teamID = mSharedPreferences.getInt("com_pds_barshaloni_team_id", 2017);
		newsSwitch = (Switch) findViewById(R.id.tb_news);
		clipsSwitch = (Switch) findViewById(R.id.tb_clips);

		matchAlert = (CheckBox) findViewById(R.id.match_alert_checkbox);
		matchStart = (CheckBox) findViewById(R.id.match_start_checkbox);
		matchGoals = (CheckBox) findViewById(R.id.match_goals_checkbox);
		matchFirstHalf = (CheckBox) findViewById(R.id.match_first_half_checkbox);
		matchEnd = (CheckBox) findViewById(R.id.match_end_checkbox);

		goToMadridiOrBarcelona = (ImageView) findViewById(R.id.classico_madridi);
		Resources res = getResources();
		// View.setBackground exists only from API level 16; older devices get the same selector
		// drawables through setBackgroundResource.
		if (Build.VERSION.SDK_INT >= 16) {
			// Team 2017 shows classico_madridi_selector; any other stored value shows
			// classico_selector.
			if (teamID == 2017) {
				goToMadridiOrBarcelona.setBackground(res
						.getDrawable(R.drawable.classico_madridi_selector));
			} else {
				goToMadridiOrBarcelona.setBackground((res.getDrawable(R.drawable.classico_selector)));
			}

		} else {
			if (teamID == 2017) {
				goToMadridiOrBarcelona.setBackgroundResource(R.drawable.classico_madridi_selector);
				
			} else {
				goToMadridiOrBarcelona.setBackgroundResource(R.drawable.classico_selector);
			}
		}
		goToMadridiOrBarcelona.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the stored team: 2017 becomes 2016, and any other value becomes 2017. The
				// synchronous commit makes the new id readable before MainActivity starts.
				if (teamID == 2017) {
					editor.putInt("com_pds_barshaloni_team_id", 2016).commit();
				} else {
					editor.putInt("com_pds_barshaloni_team_id", 2017).commit();
				}
				Intent intent = new Intent(BarApp.getInstance()
						.getApplicationContext(), MainActivity.class);
				// CLEAR_TOP reuses an existing MainActivity and removes the activities above it;
				// finish() also closes this screen so it is not left on the back stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
		// Same encoding as checkNotifyFlag(); the two must stay in step, or the comparison on
		// leaving would always see a change.
		if (BarApp.getInstance().getPreferences()
				.getBoolean(TODAY_NEWS_PREF_KEY + teamID, false)) {
			notiBefore = "1";
		}
		if (BarApp.getInstance().getPreferences()
				.getBoolean(TODAY_CLIP_PREF_KEY + teamID, false)) {
			notiBefore = notiBefore + "," + 2;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_FORMATION_PREF_KEY + teamID, false)) {
			notiBefore = notiBefore + "," + 4;
		}
		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_START_MATCH_PREF_KEY + teamID, false)) {
			notiBefore = notiBefore + "," + 5;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_GOALS_PREF_KEY + teamID, false)) {
			notiBefore = notiBefore + "," + 6;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_HALF_TIME_PREF_KEY + teamID, false)) {
			notiBefore = notiBefore + "," + 7;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_FULL_TIME_PREF_KEY + teamID, false)) {
			notiBefore = notiBefore + "," + 8;
		}
		// Drops the leading comma left when news is off, e.g. ",2,6" becomes "2,6".
		if (notiBefore.startsWith(",")) {
			notiBefore = notiBefore.substring(1);
		}

		rateApp = (TextView) findViewById(R.id.rate_app);
		mContext = this;

		shareApp = (TextView) findViewById(R.id.share_app);
		shareApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mTracker is already assigned here because clicks can only arrive after onCreate
				// has finished, including initializeGa().
				mTracker.send(MapBuilder.createEvent(
						getResources().getString(R.string.sharek_app),
						"onClick", "TextView", null).build());
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// The shared text is a string resource, then a newline, then the store link.
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						getResources().getString(R.string.share_in_play_store)
								+ "\n"
								+ "market://details?id=com.FendaNex.barshaloni");
				startActivity(Intent.createChooser(sendIntent,
						getString(R.string.share_dialog_title)));

			}
		});
		rateApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tries the market: URI first. If no installed app handles it, startActivity
				// throws ActivityNotFoundException and the web store URL is opened instead. The
				// event is sent before startActivity, so it is logged in both cases.
				try {
					mTracker.send(MapBuilder.createEvent(
							getResources().getString(
									R.string.settings_evaluated), "onClick",
							"TextView", null).build());
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=com.FendaNex.barshaloni"));
					startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=com.FendaNex.barshaloni"));
					startActivity(intent);
				}

			}
		});

		contactUs = (TextView) findViewById(R.id.conact_us);
		contactUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BarApp.getInstance()
						.getApplicationContext(), ContactUsActivity.class));

			}
		});
		adsUs = (TextView) findViewById(R.id.ads_us);
		adsUs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(BarApp.getInstance()
						.getApplicationContext(), AdsUsActivity.class));

			}
		});

		// Each control is set from its stored value before its listener is attached, so this
		// setChecked does not trigger a write back.
		newsSwitch.setChecked(mSharedPreferences.getBoolean(TODAY_NEWS_PREF_KEY
				+ teamID, false));
		newsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The news and clips switches use a fresh editor, while the checkboxes reuse the
				// shared one; both commit at once, so the value is stored before any later
				// checkNotifyFlag() read.
				mSharedPreferences.edit()
						.putBoolean(TODAY_NEWS_PREF_KEY + teamID, isChecked)
						.commit();

			}
		});

		clipsSwitch.setChecked(mSharedPreferences.getBoolean(
				TODAY_CLIP_PREF_KEY + teamID, false));
		clipsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				mSharedPreferences.edit()
						.putBoolean(TODAY_CLIP_PREF_KEY + teamID, isChecked)
						.commit();

			}
		});
		matchAlert.setChecked(mSharedPreferences.getBoolean(
				TEAM_NOTIFY_FORMATION_PREF_KEY + teamID, false));
		matchAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				editor.putBoolean(TEAM_NOTIFY_FORMATION_PREF_KEY + teamID,
						isChecked).commit();

			}
		});
		matchStart.setChecked(mSharedPreferences.getBoolean(
				TEAM_NOTIFY_START_MATCH_PREF_KEY + teamID, false));
		matchStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				editor.putBoolean(TEAM_NOTIFY_START_MATCH_PREF_KEY + teamID,
						isChecked).commit();

			}
		});
		matchGoals.setChecked(mSharedPreferences.getBoolean(
				TEAM_NOTIFY_GOALS_PREF_KEY + teamID, false));
		matchGoals.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				editor.putBoolean(TEAM_NOTIFY_GOALS_PREF_KEY + teamID,
						isChecked).commit();
			}
		});

		matchFirstHalf.setChecked(mSharedPreferences.getBoolean(
				TEAM_NOTIFY_HALF_TIME_PREF_KEY + teamID, false));
		matchFirstHalf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				editor.putBoolean(TEAM_NOTIFY_HALF_TIME_PREF_KEY + teamID,
						isChecked).commit();

			}
		});

		matchEnd.setChecked(mSharedPreferences.getBoolean(
				TEAM_NOTIFY_FULL_TIME_PREF_KEY + teamID, false));
		matchEnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				editor.putBoolean(TEAM_NOTIFY_FULL_TIME_PREF_KEY + teamID,
						isChecked).commit();

			}
		});

		// Must run before getGaTracker() below, because it assigns mTracker.
		initializeGa();
		// "&cd" is the Analytics screen name field
		getGaTracker().set("&cd",
				getResources().getString(R.string.settings_title));

	}

	/**
	 * Encodes the current team's enabled toggles as codes in a fixed order: 1 news, 2 clips, 4
	 * formation, 5 match start, 6 goals, 7 half time, 8 full time. For example, news, goals and
	 * full time on gives "1,6,8", and all off gives "".
	 */
	private String checkNotifyFlag() {
		String noti = "";
		if (BarApp.getInstance().getPreferences()
				.getBoolean(TODAY_NEWS_PREF_KEY + teamID, false)) {
			noti = "1";
		}
		if (BarApp.getInstance().getPreferences()
				.getBoolean(TODAY_CLIP_PREF_KEY + teamID, false)) {
			noti = noti + "," + 2;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_FORMATION_PREF_KEY + teamID, false)) {
			noti = noti + "," + 4;
		}
		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_START_MATCH_PREF_KEY + teamID, false)) {
			noti = noti + "," + 5;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_GOALS_PREF_KEY + teamID, false)) {
			noti = noti + "," + 6;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_HALF_TIME_PREF_KEY + teamID, false)) {
			noti = noti + "," + 7;
		}

		if (BarApp.getInstance().getPreferences()
				.getBoolean(TEAM_NOTIFY_FULL_TIME_PREF_KEY + teamID, false)) {
			noti = noti + "," + 8;
		}
		// Only the first code can start the string without a comma, so a missing "1" leaves one
		// leading comma to strip.
		if (noti.startsWith(",")) {
			noti = noti.substring(1);
		}
		return noti;
	}

	/**
	 * Builds the query string for SendRegistrationIdTask from device info, the team id, the toggle
	 * codes and the stored registration id, then starts the task.
	 */
	private void sendIdToServer() {
		String mobileBuildVersion = android.os.Build.VERSION.RELEASE;
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		String mobileModel = manufacturer + " " + model;
		String param = "";
		// This local shadows the field and re-reads the team id from preferences, with 2017 as the
		// default.
		int teamID = BarApp.getInstance().getPreferences()
				.getInt("com_pds_barshaloni_team_id", 2017);
		String notifyFlag = checkNotifyFlag();
		// If no registration id is stored, this is "" and the query carries an empty "&dID=".
		String regId = BarApp.getInstance().getPreferences()
				.getString("com.FendaNex.barshaloni.regestration_id", "");
		try {
			// Only the model text is URL-encoded; URLEncoder turns a space into "+", so "Maker X1"
			// becomes "Maker+X1". The OS release and the code string are appended as they are.
			param = "&dID=" + regId + "&mt=1&mm="
					+ URLEncoder.encode(mobileModel, "UTF-8") + "&mbv="
					+ mobileBuildVersion + "&ftn=" + teamID + "&noti="
					+ notifyFlag + "&appID=" + ApplicationsID.BARSHALONI_APP;
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, param stays "" and the task below is still started with it.
			e.printStackTrace();
		}
		new SendRegistrationIdTask(param).execute();
	}

	/**
	 * @return the mTracker
	 */
	public static Tracker getGaTracker() {
		return mTracker;
	}

	/**
	 * @return the mGa
	 */
	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}

	private void initializeGa() {

		mGa = GoogleAnalytics.getInstance(BarApp.getInstance()
				.getApplicationContext());
		mTracker = mGa.getTracker("UA-XXXXXXXX-X");
		// Dispatch period and log level come from MainActivity constants, so both screens use the
		// same analytics settings.
		GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
		// Dry run is off, so hits are actually dispatched.
		mGa.setDryRun(false);
		mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);

	}

	public void onStart() {
		super.onStart();

		// Sends an app view hit carrying the screen name set through "&cd" in onCreate, which
		// always runs before onStart.
		getGaTracker().send(MapBuilder.createAppView().build());
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Resends only when the set of enabled toggles changed while the screen was open.
			if (!checkNotifyFlag().equals(notiBefore)) {
				sendIdToServer();
			}
			finish();
			// A 0, 0 transition closes the screen without animation.
			overridePendingTransition(0, 0);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {

		// The comparison runs after super.onBackPressed(); it reads only preferences, not views,
		// so it still works while the activity is finishing.
		super.onBackPressed();
		if (!checkNotifyFlag().equals(notiBefore)) {
			sendIdToServer();
		}
	}
}
