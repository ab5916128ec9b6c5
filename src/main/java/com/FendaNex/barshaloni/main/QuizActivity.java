/*
 * Shows one quiz question with up to four answer choices and submits the chosen one. The question
 * arrives either as a serialized ContentBeanVo extra named "quiz_bean", whose content_url holds
 * the answers separated by '#', or, when the intent has no extras, from RSSFeedTask, which fetches
 * JSON in the background. Both paths fill the same title, date, body and picture views and the
 * four radio buttons, and each sets a radio listener that writes the chosen text into the shared
 * answer field. The send button reads that field, records the question title in preferences,
 * builds the request with SendQuizAnswerTask and finishes. Losing the connection sends the user to
 * UnableToConnectActivity.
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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bean.PolAnswersBeanModel;
import com.FendaNex.barshaloni.bean.PolAnswersBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.menubar.NewsFragment;
import com.FendaNex.barshaloni.util.SendQuizAnswerTask;
import com.FendaNex.barshaloni.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public class QuizActivity extends ActionBarActivity {
	
	private ContentBeanVo bean;
	private ImageLoaders mImageLoaders;
	private AdView adView;
	private TextView newsBody, newsDate, newsTitle;
	/**
	 * Holds the chosen option's text, not its position; it stays empty until a radio button is
	 * checked, and the send button refuses to submit while it is empty.
	 */
	private String answer = "";
	private ImageView newsPic;
	private RadioGroup radioGroup;
	private Button sendAnswer;
	/**
	 * Starts as an empty array so the length checks below hold when no bean arrives; for example
	 * "A#B#C" splits into three entries and the fourth radio button keeps its layout text.
	 */
	private String[] answesArr = new String[0];
	private LinearLayout quiz_linear_layout;
	
	public static final String REFRESH_QUIZ_ADAPTER_ACTION = "refresh_quiz_adapter_action";
	private IntentFilter		mNetworkStateChangedFilter;
	private BroadcastReceiver	mNetworkStateIntentReceiver;
	private LocalBroadcastManager			mLocalBroadcastManager;
	private LocalBroadcastListener			mLocalBroadcastListener;
	private TextView emptyView;
	private RSSFeedTask feedTask;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the inflated layout
		// uses its styles.
		setTheme(R.style.BarshaloniTheme);
		 super.onCreate(savedInstanceState);
		 
		 setContentView(R.layout.quiz_activity);	
		 // All setup runs inside one try, so an exception at any step stops the remaining steps,
		 // including the listeners and the ad below.
		 try {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(Util.createSpannableString(this,getResources().getString(R.string.quiz_title)));		
	
			mLocalBroadcastListener = new LocalBroadcastListener();
			mLocalBroadcastManager = LocalBroadcastManager.getInstance(QuizActivity.this);
			mLocalBroadcastManager.registerReceiver(mLocalBroadcastListener, new IntentFilter(REFRESH_QUIZ_ADAPTER_ACTION));
			
			
			mImageLoaders = new ImageLoaders(this);
			mProgressBar = (ProgressBar) findViewById(R.id.books_loading_progress);
			mTextView = (TextView) findViewById(R.id.books_progress_msg);
			quiz_linear_layout = (LinearLayout) findViewById(R.id.quiz_linear_layout);
			
			// Content is visible by default; only the fetch path hides it behind the progress
			// views until onPostExecute restores it.
			mProgressBar.setVisibility(View.GONE);
			mTextView.setVisibility(View.GONE);
			quiz_linear_layout.setVisibility(View.VISIBLE);
			

			// When offline, updateScreen starts the error screen and finishes this activity, but
			// the rest of onCreate still runs.
			if(!Util.haveNetworkConnection()){
				updateScreen(false);
			}
				
			if(getIntent().getExtras() != null){
				bean = (ContentBeanVo) getIntent().getExtras().getSerializable("quiz_bean");
			}else{
				mProgressBar.setVisibility(View.VISIBLE);
				mTextView.setVisibility(View.VISIBLE);
				quiz_linear_layout.setVisibility(View.GONE);
				if (feedTask != null && feedTask.getStatus() != AsyncTask.Status.FINISHED) {
					feedTask.cancel(true);
				}
				feedTask = new RSSFeedTask();
				feedTask.execute();
			}
			
			if(bean != null && !TextUtils.isEmpty(bean.content_url)){
				answesArr = bean.content_url.split("#");
			} 
						
			mNetworkStateChangedFilter = new IntentFilter();
			mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered in onResume and unregistered in onPause, so it only reacts while the
			// screen is in front; each connectivity change re-checks and leaves when offline.
			mNetworkStateIntentReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent){
					if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
						updateScreen(Util.haveNetworkConnection());					 
					}
				}
			};
		
			newsBody = (TextView) findViewById(R.id.news_details_body);
			newsDate = (TextView) findViewById(R.id.news_details_date);
			newsTitle = (TextView) findViewById(R.id.news_details_title);
			newsPic      = (ImageView) findViewById(R.id.news_details_pic);
			sendAnswer   = (Button)    findViewById(R.id.send_answer);
			radioGroup   = (RadioGroup) findViewById(R.id.myRadioGroup);
	
	        // Each radio id takes the answer at the same position in answesArr, and the bounds
	        // checks leave answer unchanged when there are fewer entries. With no bean this
	        // listener does nothing; the fetch path replaces it.
	        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
	 			@Override
	 			 public void onCheckedChanged(RadioGroup group, int checkedId) {
	 				if(bean != null){
	 					if(checkedId == R.id.answer1){
	 						if(answesArr.length > 0){
	 							answer = answesArr[0];
	 						}
	 					}else if(checkedId == R.id.answer2){
	 						if(answesArr.length > 1){
	 							answer = answesArr[1];
	 						}
	 					}else if(checkedId == R.id.answer3){
	 						if(answesArr.length > 2){
	 							answer = answesArr[2];
	 						}
	 					}else if(checkedId == R.id.answer4){
	 						if(answesArr.length > 3){
	 							answer = answesArr[3];
	 						}
	 					}
	 				}
	 			}
	 		});
	        
	        sendAnswer.setTypeface(Util.getFontHeader());
			 if(bean != null) {				 
				 if(!TextUtils.isEmpty(bean.content_src)){
					 newsBody.setText(Html.fromHtml(bean.content_src));
					 newsBody.setMovementMethod(LinkMovementMethod.getInstance());
				 }
				 if(!TextUtils.isEmpty(bean.content_time)){
					 newsDate.setText(NewsFragment.getDateText(bean.content_time));
				 }				 
				 if(!TextUtils.isEmpty(bean.content_title)){
					 newsTitle.setText(bean.content_title);
				 }
				 mImageLoaders.DisplayImage(bean.content_img_url,newsPic);
				 // Buttons are addressed by child position, so the group's first four children
				 // receive the first four answers.
				 if(answesArr.length > 0){
					 ((RadioButton) radioGroup.getChildAt(0)).setText(answesArr[0]);
				 }
				 if(answesArr.length > 1){
					 ((RadioButton) radioGroup.getChildAt(1)).setText(answesArr[1]);
				 }
				 if(answesArr.length > 2){
					 ((RadioButton) radioGroup.getChildAt(2)).setText(answesArr[2]);
				 }
				 if(answesArr.length > 3){
					 ((RadioButton) radioGroup.getChildAt(3)).setText(answesArr[3]);
				 }
			 }	
			 sendAnswer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(TextUtils.isEmpty(answer)){
						Util.displayToast(BarApp.getInstance().getApplicationContext(),BarApp.getInstance().getApplicationContext().getResources().getString(R.string.quiz_must_fill));
					}else{
						// check the question id to see if it was answered or not ...
						 int lID = BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
						 String qID = BarApp.getInstance().getPreferences().getString("com.barshaloni.quiz.question.id_"+lID,"");
						 // Example: the stored title is "Q1" and the screen shows "Q2", so the
						 // second branch stores "Q2". A matching title only logs, and in all three
						 // cases the answer is still sent below.
						 if(qID.equals("")){
			                 // new user ...
							 BarApp.getInstance().getPreferences().edit().putString("com.barshaloni.quiz.question.id_"+lID,newsTitle.getText().toString()).commit();
						 }else if(!qID.equals(newsTitle.getText().toString())){
							 // old use but new question, also update the pref for the new question .
			                 BarApp.getInstance().getPreferences().edit().putString("com.barshaloni.quiz.question.id_"+lID,newsTitle.getText().toString()).commit();								
						 }else{
							 // old user and old question, do nothing
							 System.out.println("already asnwered");
						 }
																	 
						 // URLEncoder turns "Yes No" into "Yes+No"; if encoding throws, answers
						 // stays empty and that empty string is passed on.
						 String answers = "";
						try {
							answers = "60&lang=ar&ans=" + URLEncoder.encode(answer,"UTF-8") + "&lID="
									+ BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						seToServer(answers);
					}
				}
			});
			// The ad is built only when online, so adView can stay null, which is why each
			// lifecycle method checks it.
			if(Util.haveNetworkConnection()) {			 
				adView = new AdView(this);
			    adView.setAdUnitId(BarApp.MY_AD_UNIT_ID);
			    adView.setAdSize(AdSize.BANNER);
			    LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout_mobile);
			    layout.addView(adView);				 
				AdRequest.Builder adRequest = new AdRequest.Builder();
				adView.loadAd(adRequest.build());
			}				
        } catch(Exception e) {
        	
        }
	}
	
	/**
	 * The activity finishes right after starting the task, so the task's result never returns to
	 * this screen's views.
	 */
	private void seToServer(String url){
		// send request to server and complete the activity ..
		new SendQuizAnswerTask(url,this).execute();
		finish();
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
		// Pairs with the registration in onResume, so the receiver is only active between resume
		// and pause.
		unregisterReceiver(mNetworkStateIntentReceiver);	 
	}
	
	@Override
	protected void onDestroy() {
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	}
		
	@Override
	protected void onResume() {
		 if (adView != null) {
		    adView.resume();
		 }
		 super.onResume();
		 // This register, unregister, register sequence leaves the receiver registered exactly
		 // once.
		 registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
		 unregisterReceiver(mNetworkStateIntentReceiver);
		 registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
		 
		if(mLocalBroadcastManager != null)
			mLocalBroadcastManager.unregisterReceiver(mLocalBroadcastListener);	 
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 super.onConfigurationChanged(newConfig);
	}
	
	@TargetApi(17)
	private void forceRTLIfSupported() {
		// setLayoutDirection exists only from API level 17, so older devices keep the default
		// direction.
		if(Build.VERSION.SDK_INT >= 17) {
			getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	} 
	
	
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
			case android.R.id.home:
				finish();
				// Removes the exit animation of the finishing activity.
				overridePendingTransition(0, 0);
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	class LocalBroadcastListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
	
	/**
	 * Only false acts; regaining the connection does nothing here, so the question is not
	 * reloaded.
	 */
	private void updateScreen(boolean mAvailable){
		if(!mAvailable){
			Intent intent = new Intent(this,UnableToConnectActivity.class);
			startActivity(intent);
			finish();
		}
	 }
	
	 private class RSSFeedTask extends AsyncTask<Void, Void, PolAnswersBeanVo> {
			
			public RSSFeedTask(){
				
			}
			
			@Override
			protected void onPreExecute(){
				// The refresh indicator is turned on here and off in onPostExecute, whatever the
				// result.
				MainActivity.setRefreshActionButtonState(true);
			}
			
			protected PolAnswersBeanVo doInBackground(Void... args) {
				PolAnswersBeanVo result = null;
				try {
					// For example, with no stored team id the request ends in
					// "61&lang=ar&lID=2017".
					String url =  BarApp.processAction1 + "61&lang=ar"
												+ "&lID="
												+ BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017);	
					String source = Util.retrieveStream(url);
					Gson gson = new Gson();
					// Both a null stream and any exception during fetch or parsing give a null
					// result.
					if(source != null){ 
						// The poll sits under the model's LEAGUES member.
						PolAnswersBeanModel response = gson.fromJson(source, PolAnswersBeanModel.class);	
						result = response.LEAGUES;
					}else{
						result = null;
					}
				}catch (Exception e){
				}
				return result;
			}
			
			protected void onPostExecute(PolAnswersBeanVo result){
				MainActivity.setRefreshActionButtonState(false);
				// With a null result the layout texts stay, and the onCreate listener does nothing
				// because bean is null, so answer stays empty and pressing send only shows the
				// toast.
				if(result != null){				
					 if(!TextUtils.isEmpty(result.poll_body)){
						 newsBody.setText(Html.fromHtml(result.poll_body));
						 newsBody.setMovementMethod(LinkMovementMethod.getInstance());
					 }
					 if(!TextUtils.isEmpty(result.poll_date)){
						 newsDate.setText(NewsFragment.getDateText(result.poll_date));
					 }				 
					 if(!TextUtils.isEmpty(result.poll_ttile)){
						 newsTitle.setText(result.poll_ttile);
					 }
					 mImageLoaders.DisplayImage(result.poll_img,newsPic);
					 // Only non-empty answers overwrite a button's text.
					 if(!TextUtils.isEmpty(result.poll_ans1)){
						 ((RadioButton) radioGroup.getChildAt(0)).setText(result.poll_ans1);
					 }
					 if(!TextUtils.isEmpty(result.poll_ans2)){
						 ((RadioButton) radioGroup.getChildAt(1)).setText(result.poll_ans2);
					 }
					 if(!TextUtils.isEmpty(result.poll_ans3)){
						 ((RadioButton) radioGroup.getChildAt(2)).setText(result.poll_ans3);
					 }
					 if(!TextUtils.isEmpty(result.poll_ans4)){
						 ((RadioButton) radioGroup.getChildAt(3)).setText(result.poll_ans4);
					 }
					 // Replaces the onCreate listener and copies the result's fields directly, so
					 // a checked option whose field is empty leaves answer empty and sending is
					 // refused.
					 radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
				 			@Override
				 			 public void onCheckedChanged(RadioGroup group, int checkedId) {
				 					if(checkedId == R.id.answer1){
				 						answer = result.poll_ans1;
				 					}else if(checkedId == R.id.answer2){
				 						answer = result.poll_ans2;
				 					}else if(checkedId == R.id.answer3){
				 						answer = result.poll_ans3;
				 					}else if(checkedId == R.id.answer4){
				 						answer =  result.poll_ans4;
				 					}
				 			}
				 	  });
				}
				// The progress views are hidden and the content shown in every case, including a
				// failed fetch.
				mProgressBar.setVisibility(View.GONE);
				mTextView.setVisibility(View.GONE);
				quiz_linear_layout.setVisibility(View.VISIBLE);
			}		
	 } //End of RSSFeedTask
	 
}
