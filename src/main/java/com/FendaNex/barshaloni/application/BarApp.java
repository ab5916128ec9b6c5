package com.FendaNex.barshaloni.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The application (manifest android:name). Holds the one instance, the preferences and the
 * server addresses, which all derive from one setting read when the app starts.
 */
public class BarApp extends Application {

	private static BarApp instance;

	/**
	 * Request prefix; the caller appends the action number and its "&k=v" pairs, e.g.
	 * processAction1 + "6&ct=1&lID=2017".
	 */
	public static String processAction1;

	/** Team flags: FLAGS_URL + team id + ".png". */
	public static String FLAGS_URL;

	/** Country flags of the predictions game: FLAG_URL_PREDICTIONS + country + ".png". */
	public static String FLAG_URL_PREDICTIONS;

	/** Player photos: PLAYERS_PATH + league id + "/" + player id + ".png". */
	public static String PLAYERS_PATH;

	/** Preference key prefix; MATCH_ID_PREDICTIONS + match id holds the sent prediction "A#B". */
	public static final String MATCH_ID_PREDICTIONS = "com.FendaNex.barshaloni.match_id_predictions_";

	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static final String MY_AD_UNIT_RECTANGLE_ID = "YOUR_AD_UNIT_RECTANGLE_ID";
	public static final String MY_AD_INTERSAIAIAL_ID = "YOUR_AD_INTERSTITIAL_ID";

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		// The server comes from the system property barshaloni.server (tests point it at
		// 127.0.0.1); every address below derives from it.
		String server = System.getProperty("barshaloni.server", "http://203.0.113.12:81");
		processAction1 = server + "/barshaloni/GCMHandler?gtt=";
		FLAGS_URL = server + "/barshaloni/flags/";
		FLAG_URL_PREDICTIONS = server + "/barshaloni/countries/";
		PLAYERS_PATH = server + "/barshaloni/players/";
	}

	/**
	 * The instance, set in onCreate, so it exists before any activity is constructed.
	 */
	public static BarApp getInstance() {
		return instance;
	}

	/**
	 * The app's one preferences file (the default one, which MainActivity also reads for the
	 * tracking opt-out).
	 */
	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}
}
