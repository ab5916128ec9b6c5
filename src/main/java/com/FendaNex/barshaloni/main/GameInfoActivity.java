/*
 * Shows the game info layout under a themed action bar title, and the up button closes the screen
 * without a transition.
 */
package com.FendaNex.barshaloni.main;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.util.Util;

public class GameInfoActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate so that it applies to the views inflated
		// afterwards.
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(Util.createSpannableString(this, getResources().getString(R.string.game_info_title)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			// Handle presses on the action bar items
			switch (item.getItemId()) {
			case android.R.id.home:


				finish();

				overridePendingTransition(0, 0);

				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		} catch (Exception e) {
			return super.onOptionsItemSelected(item);
		}
	}

}
