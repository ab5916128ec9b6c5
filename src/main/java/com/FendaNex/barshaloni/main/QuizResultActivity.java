/*
 * Shows the results of a poll. onCreate builds the screen, adds a banner ad and starts a
 * background task. The task fetches JSON from a URL built from BarApp.processAction1 and a stored
 * preference, parses it with Gson, and fills in the question and four answers with their vote
 * counts. A connectivity receiver is active between onResume and onPause; it opens
 * UnableToConnectActivity and finishes this screen when no connection is reported, as the check in
 * onCreate also does.
 */
package com.FendaNex.barshaloni.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.PolAnswersBeanModel;
import com.FendaNex.barshaloni.bean.PolAnswersBeanVo;
import com.FendaNex.barshaloni.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

@SuppressLint("NewApi")
public class QuizResultActivity extends ActionBarActivity {

	private RSSFeedTask feedTask;
	private AdView adView;
	private IntentFilter mNetworkStateChangedFilter;
	private BroadcastReceiver mNetworkStateIntentReceiver;
	private ProgressBar mProgressBar;
	private TextView mTextView, emptyView;
	private TextView answer1, answer1result, answer2,answer2result, answer3,answer3result,answer4,answer4result, question;
	private LinearLayout quiz_linear_layout;

	@SuppressLint("NewApi") @Override
	public void onCreate(Bundle savedInstanceState) {

		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.quiz_result_activity);		
		// Any exception in this block is caught and ignored, so every step after the failing one
		// is skipped, including starting the fetch task.
		try{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(Util.createSpannableString(this, getResources().getString(R.string.quiz_title)));
			mProgressBar = (ProgressBar) findViewById(R.id.books_loading_progress);
			mTextView = (TextView) findViewById(R.id.books_progress_msg);
			quiz_linear_layout=(LinearLayout) findViewById(R.id.quiz_linear_layout);
			answer1=(TextView) findViewById(R.id.answer1);
			answer1result=(TextView) findViewById(R.id.answer1_result);
			answer2result=(TextView) findViewById(R.id.answer2_result);
			answer3result=(TextView) findViewById(R.id.answer3_result);
			answer4result=(TextView) findViewById(R.id.answer4_result);
			answer2=(TextView) findViewById(R.id.answer2);
			answer3=(TextView) findViewById(R.id.answer3);
			answer4=(TextView) findViewById(R.id.answer4);
			question=(TextView) findViewById(R.id.question);

			// This check does not return. When offline, the unable-to-connect screen is started
			// and this one finishes, but the rest of onCreate still runs.
			if(!Util.haveNetworkConnection() ) {
				updateScreen(false);
			}
			mNetworkStateChangedFilter = new IntentFilter();
			mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			mNetworkStateIntentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver only receives while it is registered, between onResume and
					// onPause. A change that leaves no connected active network leaves this screen.
					if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						updateScreen(Util.haveNetworkConnection());
					}
				}
			};
			// The banner is built in code and appended to main_layout, so it appears after that
			// layout's existing children.
			adView = new AdView(this);
			adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
			adView.setAdSize(AdSize.BANNER);
			LinearLayout layout = (LinearLayout)findViewById(R.id.main_layout); 
			layout.addView(adView); 

			AdRequest.Builder adRequest = new AdRequest.Builder();
			adView.loadAd(adRequest.build());	
			if (feedTask != null) { 
				if (feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
			}
			// The task downloads and parses on a background thread, then fills the views on the UI
			// thread in onPostExecute.
			feedTask = new RSSFeedTask();
			feedTask.execute();	
		}catch (Exception e){}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// This unregistration pairs with the registration in onResume, so the receiver only runs
		// while the activity is in the foreground.
		unregisterReceiver(mNetworkStateIntentReceiver);
	}

	/** Called before the activity is destroyed. */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
		// After these three calls the receiver ends up registered exactly once.
		registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
		unregisterReceiver(mNetworkStateIntentReceiver);
		registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceRTLIfSupported() {
		// setLayoutDirection exists only from API 17, so older devices keep their default layout
		// direction.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button closes the screen with no exit animation. Control then falls through to
		// super, whose return value is passed back.
		case android.R.id.home:
			finish(); 
			overridePendingTransition(0,0);
			break;

		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Only a lost connection acts here. Passing true does nothing, so a restored connection leaves
	 * the current screen as it is.
	 */
	private void updateScreen(boolean mAvailable){
		if(!mAvailable){
			Intent intent = new Intent(this, UnableToConnectActivity.class);
			startActivity(intent);
			finish();
		}
	}
	private class RSSFeedTask extends AsyncTask<Void, Void, PolAnswersBeanVo> {
		public RSSFeedTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			// A static refresh state in MainActivity is set while loading and cleared again in
			// onPostExecute.
			MainActivity.setRefreshActionButtonState(true);
		}

		@Override
		protected PolAnswersBeanVo doInBackground(Void... args) {
			PolAnswersBeanVo polAnswersBeanVo = null;
			try {

				// The query is "61&lang=ar&lID=" followed by the stored team id. When that
				// preference is unset the id defaults to 2017, so the URL ends in "&lID=2017".
				String url = BarApp.processAction1+"61&lang="+"ar" + "&lID="+BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
				String result = Util.retrieveStream(url);
				Gson gson = new Gson();
				// A null stream yields null. A Gson parse error is caught above and also leaves
				// null. Otherwise the result is the LEAGUES field, which can itself be null.
				if (result == null) {
					polAnswersBeanVo = null;
				}else{
					PolAnswersBeanModel polAnswersBeanModel = gson.fromJson(result, PolAnswersBeanModel.class);
					polAnswersBeanVo = polAnswersBeanModel.LEAGUES;
				}
			} catch (Exception e) {
			} 
			return polAnswersBeanVo;
		}

		@Override
		protected void onPostExecute(PolAnswersBeanVo result) {
			MainActivity.setRefreshActionButtonState(false);

			// On a null result the text views keep their layout defaults, but the content is still
			// made visible below.
			if (result != null) {					
				answer1.setText(result.poll_ans1);
				// The two string pieces give a double space. For example, with poll_t1p 40 and
				// poll_t1 12 the text reads "40  ( 12 " plus the vote label plus " )".
				answer1result.setText(result.poll_t1p+" "+" ( "+result.poll_t1+" "+getResources().getString(R.string.quiz_no_of_vote)+" )");
				answer2.setText(result.poll_ans2);
				answer2result.setText(result.poll_t2p+" "+" ( "+result.poll_t2+" "+getResources().getString(R.string.quiz_no_of_vote)+" )");
				answer3.setText(result.poll_ans3);
				answer3result.setText(result.poll_t3p+" "+" ( "+result.poll_t3+" "+getResources().getString(R.string.quiz_no_of_vote)+" )");
				answer4.setText(result.poll_ans4);
				answer4result.setText(result.poll_t4p+" "+" ( "+result.poll_t4+" "+getResources().getString(R.string.quiz_no_of_vote)+" )");
				question.setText(result.poll_body);
			}		
			// The progress views are hidden whatever the outcome, so a failed fetch shows the
			// unfilled layout instead of an error.
			mProgressBar.setVisibility(View.GONE);
			mTextView.setVisibility(View.GONE);
			quiz_linear_layout.setVisibility(View.VISIBLE);

		}
	}	





}
