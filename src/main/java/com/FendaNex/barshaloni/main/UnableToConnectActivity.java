package com.FendaNex.barshaloni.main;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.FendaNex.barshaloni.R;

/**
 * Shown instead of a screen that needs the network when there is no connection.
 */
public class UnableToConnectActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unable_to_connect);
	}
}
