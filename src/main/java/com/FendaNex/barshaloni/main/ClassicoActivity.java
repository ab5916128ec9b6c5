/*
 * Shows a two-image team picker. Tapping either image writes a fixed set of preference values for
 * that team's id (2017 or 2016), opens MainActivity and closes this screen. Before the picker is
 * set up, onCreate checks the connection and opens UnableToConnectActivity if there is none. The
 * editor field is created at the end of onCreate and used only by onClick, so clicks depend on
 * onCreate having run.
 */
package com.FendaNex.barshaloni.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.util.Util;

@SuppressLint("NewApi")
public class ClassicoActivity extends ActionBarActivity implements 
												View.OnClickListener{
	/**
	 * Editor on the preferences from BarApp. Each put in onClick is committed at once, so every
	 * key is written synchronously before the next one.
	 */
	private SharedPreferences.Editor editor;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so that the fullscreen
		// style applies to the inflated layout.
		this.setTheme(R.style.BarshaloniTheme_Fullscreen);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classico_activity);
		if (!Util.haveNetworkConnection()) {
			Intent intent = new Intent(ClassicoActivity.this,
					UnableToConnectActivity.class);
			startActivity(intent);
			finish();
		}
		SharedPreferences preferences = BarApp.getInstance().getPreferences();
		String str = preferences.getString("com.FendaNex.barshaloni.first_install_version", "0");
		str.equals("1");
		ImageView barsa = (ImageView) findViewById(R.id.barcelona);
		ImageView real = (ImageView) findViewById(R.id.real_madrid);
		
		barsa.setOnClickListener(this);
		real.setOnClickListener(this);
		editor = BarApp.getInstance().getPreferences().edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);	
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// Both cases write the same keys and differ only in the team id. For example, tapping
		// R.id.barcelona stores team id 2017, the selected-teams string "2017", and notification
		// flags whose keys end in "2017".
		switch (v.getId()) {
		case R.id.barcelona:
			editor.putInt("com_pds_barshaloni_team_id",
					2017).commit();
			editor.putString("com_pds_barshaloni_all_selected_teams_id",
					"2017").commit();
			editor.putBoolean(
					BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY
							+ "2017", true).commit();
			editor.putBoolean(
					BarshaloniPreferenceActivity.TEAM_NOTIFY_FULL_TIME_PREF_KEY
							+ "2017", true).commit();
			editor.putBoolean(
					"com.FendaNex.barshaloni.NEWS_NOTI2017", true).commit();
			editor.putBoolean(
					"com.FendaNex.barshaloni.CLIPS_NOTI2017", true).commit();
			// Setting first_install_version to "1" records that a team was chosen; the read of
			// this key in onCreate yields "0" until then.
			editor.putString("com.FendaNex.barshaloni.first_install_version", "1")
					.commit();

			// finish() after starting MainActivity removes the picker from the back stack, so Back
			// from MainActivity does not return here.
			startActivity(new Intent(ClassicoActivity.this, MainActivity.class));
			finish();
			break;
		case R.id.real_madrid:
			editor.putInt("com_pds_barshaloni_team_id",
					2016).commit();
			editor.putString("com_pds_barshaloni_all_selected_teams_id",
					"2016").commit();
			editor.putBoolean(
					BarshaloniPreferenceActivity.TEAM_NOTIFY_FORMATION_PREF_KEY
							+ "2016", true).commit();
			editor.putBoolean(
					BarshaloniPreferenceActivity.TEAM_NOTIFY_FULL_TIME_PREF_KEY
							+ "2016", true).commit();
			editor.putBoolean(
					"com.FendaNex.barshaloni.NEWS_NOTI2016", true).commit();
			editor.putBoolean(
					"com.FendaNex.barshaloni.CLIPS_NOTI2016", true).commit();
			editor.putString("com.FendaNex.barshaloni.first_install_version", "1")
					.commit();
			startActivity(new Intent(ClassicoActivity.this, MainActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

}
