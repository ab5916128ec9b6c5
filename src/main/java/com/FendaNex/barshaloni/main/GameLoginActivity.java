/*
 * Login screen offering Facebook login, Twitter login or plain registration, each of which ends by
 * starting GameRegesterActivity with userName, userpic and actionType extras. On the Facebook
 * path, the button calls SimpleFacebook.login, onLogin calls getProfile, and the picture request's
 * listener starts registration. On the Twitter path, onClick sets actionType to 1 and
 * loginToTwitter opens WebViewActivity for a result; onActivityResult then trades the verifier for
 * an access token and looks up the user. While the screen is resumed with a network connection,
 * GCMReceiver waits for the ON_REGISTERED broadcast, stores the registration id and sends device
 * and notification settings through SendRegistrationIdTask. actionType decides which path
 * onActivityResult takes.
 */
package com.FendaNex.barshaloni.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.constants.ApplicationsID;
import com.FendaNex.barshaloni.constants.RegesterActionTypesID;
import com.FendaNex.barshaloni.util.SendRegistrationIdTask;
import com.FendaNex.barshaloni.util.Util;
import com.sromku.simple.fb.Properties;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.utils.Attributes;
import com.sromku.simple.fb.utils.PictureAttributes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class GameLoginActivity extends ActionBarActivity implements
		View.OnClickListener, RegesterActionTypesID {

	protected static final String TAG = GameLoginActivity.class.getName();

	public static final int WEBVIEW_REQUEST_CODE = 100;

	/**
	 * Static fields shared by all instances: loginToTwitter sets both, and onActivityResult reads
	 * them when the web view returns.
	 */
	private static Twitter twitter;

	private static RequestToken requestToken;

	private String consumerKey = null;

	private String consumerSecret = null;

	private String callbackUrl = null;

	/**
	 * Holds a resource string that serves as the extra key under which the web view result carries
	 * the OAuth verifier.
	 */
	private String oAuthVerifier = null;

	private Button register;

	private String userName;

	private String userPic;

	/**
	 * 0 sends activity results to SimpleFacebook and 1 to the Twitter branch; only the Twitter
	 * button changes it, and nothing here resets it.
	 */
	private int actionType = 0;

	private Button game_login_twitter;

	private Activity mActivity;

	private GCMReceiver mGCMReceiver;

	private IntentFilter mOnRegisteredFilter;

	/**
	 * Records whether registerReceiver ran, so that onPause unregisters only a registered
	 * receiver; unregistering an unregistered receiver throws IllegalArgumentException.
	 */
	private boolean mReceiverRegistered = false;
	private Button mButtonLogin;

	/**
	 * Obtained in onResume, which runs before the user can click any button.
	 */
	private SimpleFacebook mSimpleFacebook;

	private SimpleFacebook.OnLoginListener mOnLoginListener = new SimpleFacebook.OnLoginListener() {

		@Override
		public void onFail(String reason) {
			Log.w(TAG, "Failed to login");
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "Bad thing happened", throwable);
		}

		@Override
		public void onThinking() {
		}

		@Override
		public void onLogin() {
			Util.displayToast(getApplicationContext(), "You are logged in");
			// A successful login goes straight on to the profile requests that end in the
			// registration screen.
			getProfile();

		}

		@Override
		public void onNotAcceptingPermissions() {
			Util.displayToast(getApplicationContext(),
					"You didn't accept read permissions");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_login_activity);

		mGCMReceiver = new GCMReceiver();
		mOnRegisteredFilter = new IntentFilter();
		mOnRegisteredFilter.addAction("com.FendaNex.barshaloni.ON_REGISTERED");

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				Util.createSpannableString(this,
						getResources().getString(R.string.kings_of_predictions)));
		mActivity = this;

		register = (Button) findViewById(R.id.game_register);

		mButtonLogin = (Button) findViewById(R.id.button_login);
		mButtonLogin.setTypeface(Util.getFont());
		game_login_twitter = (Button) findViewById(R.id.game_login_twitter);
		game_login_twitter.setTypeface(Util.getFont());
		register.setTypeface(Util.getFont());
		loginExample();

		register.setOnClickListener(this);
		game_login_twitter.setOnClickListener(this);

		initTwitterConfigs();

		// Twitter requests are made on the main thread
		final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// permitAll switches off the strict-mode checks for this thread, so the blocking token
		// calls in loginToTwitter and onActivityResult do not fail with a network-on-main-thread
		// error.
		StrictMode.setThreadPolicy(policy);
	}

	private void loginExample() {
		// login
		mButtonLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSimpleFacebook.login(mOnLoginListener);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The receiver is registered only when a connection exists, and the flag tells onPause
		// whether there is anything to unregister.
		if (Util.haveNetworkConnection()) {

			registerReceiver(mGCMReceiver, mOnRegisteredFilter);
			mReceiverRegistered = true;
		}
		mSimpleFacebook = SimpleFacebook.getInstance(this);
		setUIState();
	}

	private void setUIState() {
		mSimpleFacebook.isLogin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		// The branch is chosen by actionType, not by requestCode.
		switch (actionType) {
		case 0:
			mSimpleFacebook.onActivityResult(this, requestCode, resultCode,
					data);
			break;
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				String verifier = data.getExtras().getString(oAuthVerifier);
				try {
					// Exchanges the request token from loginToTwitter and the returned verifier
					// for an access token, then fetches the user to get the display name and
					// profile image URL.
					AccessToken accessToken = twitter.getOAuthAccessToken(
							requestToken, verifier);

					long userID = accessToken.getUserId();
					final User user = twitter.showUser(userID);
					String usernames = user.getName();
					final Intent intent = new Intent(this,
							GameRegesterActivity.class);
					intent.putExtra("userName", usernames);
					intent.putExtra("userpic", user.getProfileImageURL());
					intent.putExtra("actionType", 1);
					startActivity(intent);

				} catch (Exception e) {
					Log.e("Twitter Login Failed", e.getMessage());
				}
			}
			break;
		}
		// The superclass gets every result, whichever branch ran.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		android.util.Log.d("dddddd", "Item Clicked");
		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case android.R.id.home:

			finish();
			overridePendingTransition(0, 0);

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_login_twitter:
			// Must be set before loginToTwitter so that the web view result is routed to the
			// Twitter branch.
			actionType = 1;
			loginToTwitter();
			break;
		case R.id.game_register:
			// Plain registration passes an empty name and picture with REGISTER_NEW_USER, and
			// finish removes the login screen from the back stack.
			Intent intent = new Intent(this, GameRegesterActivity.class);
			intent.putExtra("userName", "");
			intent.putExtra("userpic", "");
			intent.putExtra("actionType", REGISTER_NEW_USER);
			startActivity(intent);
			finish();
			break;
		}
	}

	private void loginToTwitter() {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(consumerKey);
		builder.setOAuthConsumerSecret(consumerSecret);
		Configuration configuration = builder.build();

		TwitterFactory factory = new TwitterFactory(configuration);
		twitter = factory.getInstance();
		try {
			// The callback URL goes into the request token; the web view opens its authentication
			// URL, and the result comes back to onActivityResult.
			requestToken = twitter.getOAuthRequestToken(callbackUrl);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.EXTRA_URL,
					requestToken.getAuthenticationURL());
			startActivityForResult(intent, WEBVIEW_REQUEST_CODE);
		} catch (TwitterException e) {
			// On a TwitterException the stack trace is printed and no web view opens.
			e.printStackTrace();
		}
	}

	private void initTwitterConfigs() {
		consumerKey = getString(R.string.twitter_consumer_key);
		consumerSecret = getString(R.string.twitter_consumer_secret);
		callbackUrl = getString(R.string.twitter_callback);
		oAuthVerifier = getString(R.string.twitter_oauth_verifier);
	}

	private class GCMReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String regestrationId = intent.getStringExtra("registration_id");
			String mobileBuildVersion = android.os.Build.VERSION.RELEASE;

			String mobileMaker = android.os.Build.MANUFACTURER;
			String mobileModel = android.os.Build.MODEL;
			String mobileModelAndMaker = mobileMaker + " " + mobileModel;

			String query = "";

			String noti = "";

			// Defaults to team 2017 when none is stored; every notification preference key below
			// ends with this team id.
			int teamID = BarApp
					.getInstance()
					.getPreferences()
					.getInt("com_pds_barshaloni_team_id",
							2017);

			// Builds a comma list of notification codes 1, 2, 4, 5, 6, 7, 8 from the enabled
			// preferences; for example clips and goals on with news off gives ",2,6".
			if (BarApp.getInstance()
					.getPreferences()
					.getBoolean(
							"com.FendaNex.barshaloni.NEWS_NOTI" + teamID,
							false)) {
				noti = "1";
			}
			if (BarApp.getInstance()
					.getPreferences()
					.getBoolean(
							"com.FendaNex.barshaloni.CLIPS_NOTI"
									+ teamID, false)) {
				noti += ",2";
			}
			if (BarApp
					.getInstance()
					.getPreferences()
					.getBoolean(
							BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY
									+ teamID, false)) {
				noti += ",4";
			}
			if (BarApp
					.getInstance()
					.getPreferences()
					.getBoolean(
							BarshaloniPreferenceActivity.TEAM_NOTIFY_START_MATCH_PREF_KEY
									+ teamID, false)) {
				noti += ",5";
			}
			if (BarApp
					.getInstance()
					.getPreferences()
					.getBoolean(
							BarshaloniPreferenceActivity.TEAM_NOTIFY_GOALS_PREF_KEY
									+ teamID, false)) {
				noti += ",6";
			}
			if (BarApp
					.getInstance()
					.getPreferences()
					.getBoolean(
							BarshaloniPreferenceActivity.TEAM_NOTIFY_HALF_TIME_PREF_KEY
									+ teamID, false)) {
				noti += ",7";
			}
			if (BarApp
					.getInstance()
					.getPreferences()
					.getBoolean(
							BarshaloniPreferenceActivity.TEAM_NOTIFY_FULL_TIME_PREF_KEY
									+ teamID, false)) {
				noti += ",8";
			}

			// Strips the leading comma left when news is off, so ",2,6" becomes "2,6"; with every
			// preference off, noti stays empty.
			if (noti.startsWith(",")) {
				noti = noti.substring(1);
			}

			try {
				// Only the maker and model text is URL-encoded; if encoding throws, query stays
				// empty and an empty query is sent.
				query = "&dID=" + regestrationId + "&mt=" + 1 + "&mm="
						+ URLEncoder.encode(mobileModelAndMaker, "UTF-8")
						+ "&mbv=" + mobileBuildVersion + "&ftn=" + teamID
						+ "&noti=" + noti + "&appID="
						+ ApplicationsID.BARSHALONI_APP;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// commit writes the id synchronously under the key that GameHistoryActivity later
			// reads for its dID parameter.
			BarApp.getInstance()
					.getPreferences()
					.edit()
					.putString("com.FendaNex.barshaloni.regestration_id",
							regestrationId).commit();
			sendIdToServer(query);
		}
	}

	private void sendIdToServer(String query) {
		SendRegistrationIdTask sendRegistrationIdTask = new SendRegistrationIdTask(
				query);
		sendRegistrationIdTask.execute();
	}

	/**
	 * Empty callbacks, so that getProfile's anonymous subclass overrides only onComplete.
	 */
	public class OnProfileRequestAdapter implements
			SimpleFacebook.OnProfileRequestListener {

		@Override
		public void onThinking() {
		}

		@Override
		public void onException(Throwable throwable) {
		}

		@Override
		public void onFail(String reason) {
		}

		@Override
		public void onComplete(Profile response) {
		}
	};

	/**
	 * Receives the profile with its picture and opens the registration screen
	 * with the user's name and picture.
	 */
	final SimpleFacebook.OnProfileRequestListener onProfileRequestListener = new SimpleFacebook.OnProfileRequestListener() {
		@Override
		public void onFail(String reason) {
			Log.w(TAG, reason);
		}

		@Override
		public void onException(Throwable throwable) {
			Log.e(TAG, "Bad thing happened", throwable);
		}

		@Override
		public void onThinking() {
			Log.i(TAG, "Thinking...");
		}

		@Override
		public void onComplete(Profile profile) {
			Log.i(TAG, "My profile id = " + profile.getId());
			final String userAvta = profile.getPicture();
			final Intent intent = new Intent(
					GameLoginActivity.this, GameRegesterActivity.class);
			// userName is filled by the basic profile request that getProfile starts first.
			intent.putExtra("userName", userName);
			intent.putExtra("userpic", userAvta);
			intent.putExtra("actionType", REGISTER_VIA_FACE_BOOK);
			startActivity(intent);
			finish();
		}
	};

	/**
	 * Sends two profile requests: the first only stores the user's name, and the second asks for
	 * id, first name, cover and picture, and its listener opens registration.
	 */
	private void getProfile() {
		// get profile basic info
		mSimpleFacebook.getProfile(new OnProfileRequestAdapter() {
			@Override
			public void onComplete(Profile response) {
				userName = response.getName();
			}
		});

		// get profile with picture attributes
		PictureAttributes pictureAttributes = Attributes
				.createPictureAttributes();
		// Asks for a 500 by 500 square profile picture.
		pictureAttributes.setHeight(500);
		pictureAttributes.setWidth(500);
		pictureAttributes.setType(PictureAttributes.PictureType.SQUARE);
		Properties properties = new Properties.Builder().add(Properties.ID)
				.add(Properties.FIRST_NAME).add(Properties.COVER).add(
						Properties.PICTURE, pictureAttributes).build();
		mSimpleFacebook.getProfile(properties, onProfileRequestListener);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Unregisters only if onResume registered the receiver, then clears the flag for the next
		// resume.
		if (mReceiverRegistered) {

			unregisterReceiver(mGCMReceiver);
			mReceiverRegistered = false;
		}

	}
}
