/*
 * Shows the contact form with an up button and a send action in the action bar. On send, the three
 * trimmed fields are joined into one text and handed to SendEmailTask with the contact subject
 * string. A toast is shown and the screen closes straight away.
 */
package com.FendaNex.barshaloni.main;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.util.SendEmailTask;
import com.FendaNex.barshaloni.util.Util;

/**
 * The AdsUsActivity form without the company field: name, e-mail and message, mailed through
 * SendEmailTask.
 */
public class ContactUsActivity extends ActionBarActivity {

	private EditText name;
	private EditText email;
	private EditText body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to every view this screen
		// creates.
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_us);

		// Enabling home makes the up button arrive as android.R.id.home in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(Util.createSpannableString(this,getResources().getString(R.string.contact_us)));

		name = (EditText) findViewById(R.id.contact_name);
		email = (EditText) findViewById(R.id.contact_email);
		body = (EditText) findViewById(R.id.contact_body);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		// The email_send menu supplies the menu_send item handled below.
		inflater.inflate(R.menu.email_send, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// No animation is played when the screen closes.
			overridePendingTransition(0, 0);
			return true;

		// Blank fields are not refused here; each still gives its own line, holding just the
		// label.
		case R.id.menu_send:

			// Each field goes on its own line as "label value", as in AdsUsActivity.
			String emailItemBody = new StringBuilder()
			.append(getString(R.string.mail_name)).append(" ").append(name.getText().toString().trim()).append("\n")
			.append(getString(R.string.mail_email)).append(" ").append(email.getText().toString().trim()).append("\n")
			.append(getString(R.string.mail_body)).append(" ").append(body.getText().toString().trim()).toString();

			new SendEmailTask(getString(R.string.from_classico_app_contact), emailItemBody).execute();
			// As in AdsUsActivity, the send result is not waited for.
			Util.displayToast(ContactUsActivity.this, getString(R.string.done_send_email));
			finish();
			return true;

		default:
			// Any other item goes to the base class.
			return super.onOptionsItemSelected(item);
		}
	}
}
