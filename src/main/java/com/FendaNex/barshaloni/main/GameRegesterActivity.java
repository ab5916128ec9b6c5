/*
 * Registration form for the predictions game: the user enters a name, picks a country from a
 * spinner and, when started with actionType 1, sees a name and picture passed in the intent.
 * Pressing register checks the name and country, then builds a request URL holding the device
 * registration ID stored in preferences, the country index and the URL-encoded name and picture.
 * If that ID is present, the name, country name and country index are saved to preferences and a
 * SendGameTask is run with the REGISTER code. The spinner listener and the click handler share
 * countryPosition and countryName.
 */
package com.FendaNex.barshaloni.main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.constants.ApplicationsID;
import com.FendaNex.barshaloni.constants.PredicitionsGameMatchesID;
import com.FendaNex.barshaloni.customviews.CustomSpinner;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.util.SendGameTask;
import com.FendaNex.barshaloni.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GameRegesterActivity extends ActionBarActivity implements
		View.OnClickListener {

	protected static final String TAG = GameRegesterActivity.class.getName();
	private Button register;
	private Spinner countrySpinner;
	/**
	 * Spinner index of the chosen country; -1 until the spinner reports a selection, and the index
	 * itself is sent as coID.
	 */
	private int countryPosition = -1;
	private ImageLoaders mImageLoaders;
	private ImageView mImageView;
	private EditText userName;
	private String uName;
	private String uPic;
	private int actionType;
	private Activity mActivity;
	private String countryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_regester_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				Util.createSpannableString(this, getResources().getString(
						R.string.kings_of_predictions)));
		// Defaults to -1 when the extra is missing; only the value 1 enables the prefilled name
		// and picture.
		actionType = getIntent().getIntExtra("actionType", -1);
		if (actionType == 1) {
			uName = getIntent().getStringExtra("userName");
			uPic = getIntent().getStringExtra("userpic");
		}
		mActivity = this;
		userName = (EditText) findViewById(R.id.user_name);
		countrySpinner = (Spinner) findViewById(R.id.country_spinner);
		register = (Button) findViewById(R.id.game_register);
		register.setTypeface(Util.getFont());
		register.setOnClickListener(this);
		mImageView = (ImageView) findViewById(R.id.user_pic);
		if (actionType == 1) {
			userName.setText(uName);
			mImageLoaders = new ImageLoaders(this);
			// The picture is loaded only when a non-empty URL was passed; otherwise the layout's
			// image stays.
			if (!TextUtils.isEmpty(uPic))
				mImageLoaders.DisplayImage(uPic, mImageView);

		}
		final String[] countries = getResources().getStringArray(
				R.array.all_countries);

		ArrayAdapter<String> adapter = new CustomSpinner(this,
				R.layout.custom_spinner, countries);
		countrySpinner.setAdapter(adapter);
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Records both the index and the matching name from the same array, so the index
				// sent to the server and the name saved to preferences agree.
				countryPosition = pos;
				countryName = countries[countryPosition];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void sendRegestrationData() {
		// Empty string when no registration ID is stored, which stops the request further down.
		final String gcmRegID = ((BarApp) getApplication()).getPreferences()
				.getString("com.FendaNex.barshaloni.regestration_id", "");
		String _userName = userName.getText().toString().trim();
		String param = "";
		String dataUserName = "";
		try {
			// URLEncoder turns spaces into plus signs, so a name "Ali Hasan" is sent as
			// uname=Ali+Hasan.
			if (actionType == 1 && uPic != null) {
				// Both values are URL-encoded. Without a picture img is sent empty.
				dataUserName = "&uname=" + URLEncoder.encode(_userName, "UTF-8")
						+ "&img=" + URLEncoder.encode(uPic, "UTF-8");
			} else {
				dataUserName = "&uname=" + URLEncoder.encode(_userName, "UTF-8")
						+ "&img=";
			}
			// If encoding throws, param stays the empty string.
			param = BarApp.processAction1 + "80" + "&dID=" + gcmRegID + "&coID="
					+ countryPosition + dataUserName + "&appID="
					+ ApplicationsID.BARSHALONI_APP;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println("param " + param);
		// With no stored registration ID nothing is saved or sent, and the user gets no message.
		if (!TextUtils.isEmpty(gcmRegID)) {
			sendGameToServer(param);
		}
	}

	private void sendGameToServer(String param) {
		// The entered name is stored untrimmed, while the request carries the trimmed form.
		BarApp.getInstance().getPreferences().edit()
				.putString("com.promise.barshaloni.userName",
						userName.getText().toString()).commit();
		BarApp.getInstance().getPreferences().edit()
				.putString("com.promise.barshaloni.userCountry", countryName)
				.commit();
		// The index is stored as text, so position 5 is saved as "5".
		BarApp.getInstance()
				.getPreferences()
				.edit()
				.putString("com.promise.barshaloni.userCountryID",
						countryPosition + "").commit();
		new SendGameTask(param, mActivity, PredicitionsGameMatchesID.REGISTER, "", "").execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("dddddd", "Item Clicked");
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(0, 0);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.game_register:
			// The name is checked before the country; the country check rejects index 0 as well as
			// the initial -1, so picking the first array entry gives the choose_country message.
			if (TextUtils.isEmpty(userName.getText().toString().trim())) {
				Util.displayToast(getApplicationContext(), getResources()
						.getString(R.string.enter_name));
			} else if (countryPosition < 1) {
				Util.displayToast(getApplicationContext(), getResources()
						.getString(R.string.choose_country));
			} else {
				sendRegestrationData();
			}
			break;
		default:
			break;
		}
	}
}
