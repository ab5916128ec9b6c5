/*
 * Gathers a contact form's name, email, company name and body and sends them as one labelled
 * message through SendEmailTask when the send menu item is chosen. onCreate binds the four fields
 * that onOptionsItemSelected later reads. The send action starts the task with a fixed subject,
 * shows a confirmation toast and closes the screen straight away.
 */
package com.FendaNex.barshaloni.main;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.util.SendEmailTask;
import com.FendaNex.barshaloni.util.Util;

public class AdsUsActivity extends ActionBarActivity {

	private EditText name;
	private EditText email;
	private EditText companyName;
	private EditText body;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate and setContentView so the inflated layout uses
		// it.
		setTheme(R.style.BarshaloniTheme);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ads_us);
		

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(Util.createSpannableString(this,getResources().getString(R.string.ads_us)));
		
		// The views are kept in fields because the send action reads their text after onCreate has
		// returned.
		name = (EditText) findViewById(R.id.contact_name);
		email = (EditText) findViewById(R.id.contact_email);
		companyName = (EditText) findViewById(R.id.contact_company_name);
		body = (EditText) findViewById(R.id.contact_body);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.email_send, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("dddddd","Item Clicked");
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Passing zero for both animations removes the exit transition after finish.
			overridePendingTransition(0, 0);
			return true;

		case R.id.menu_send:
			
			// Each value is trimmed and placed after its label string and a space, one per line;
			// the body comes last with no trailing newline. For example, a name typed as " x "
			// becomes the line "<mail_name> x".
			String emailItemBody = new StringBuilder()
			.append(getString(R.string.mail_name)).append(" ").append(name.getText().toString().trim()).append("\n")
			.append(getString(R.string.mail_email)).append(" ").append(email.getText().toString().trim()).append("\n")
			.append(getString(R.string.mail_company_name)).append(" ").append(companyName.getText().toString().trim()).append("\n")
			.append(getString(R.string.mail_body)).append(" ").append(body.getText().toString().trim()).toString();
			
			// The toast and finish happen as soon as the task is started, whatever its outcome.
			sendEmailToServer(getString(R.string.from_classico_app_ads), emailItemBody);
			Util.displayToast(AdsUsActivity.this, getString(R.string.done_send_email));
			finish();
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void sendEmailToServer(String subject, String body) {
		// A new task object is built for every send.
		new SendEmailTask(subject,body).execute();
	}
}
