/*
 * Exercises the settings screen under Robolectric with Barcelona (team 2017) as the stored team.
 * Each switch writes its choice to preferences at once. A registration request to the backend goes
 * out only when the screen is left after a net change. Tests take a mark of the backend's request
 * count first, so only their own registrations are counted. The mail tests run a one-shot SMTP
 * server on a loopback socket in a background thread and point the app at it through system
 * properties. They then compare the lines that server received.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.FendaNex.barshaloni.main.AdsUsActivity;
import com.FendaNex.barshaloni.main.BarshaloniPreferenceActivity;
import com.FendaNex.barshaloni.main.ContactUsActivity;
import com.FendaNex.barshaloni.main.MainActivity;

/**
 * Settings: the notification choices per team, re-registration on leaving after a change, the team crest,
 * share and rate, and the two mail forms (contact us, advertise with us) sent to an SMTP server of the test.
 */
public class SettingsTest extends AppTest {

	/**
	 * Runs before each test; team 2017 gets four choices switched on, which the screen shows as
	 * "1110001" (news, clips, formation, full time).
	 */
	@Before
	public void barcelonaChosen() {
		// what ClassicoActivity stores for Barcelona, and a registration id
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017)
				.putBoolean("team_formation_notify_2017", true)
				.putBoolean("team_full_time_notify_2017", true)
				.putBoolean("com.FendaNex.barshaloni.NEWS_NOTI2017", true)
				.putBoolean("com.FendaNex.barshaloni.CLIPS_NOTI2017", true)
				.putString("com.FendaNex.barshaloni.first_install_version", "1")
				.putString("com.FendaNex.barshaloni.regestration_id", "APA91bSettings").commit();
	}

	/**
	 * Clears the SMTP properties so no later test is pointed at a socket this class has already
	 * closed.
	 */
	@After
	public void defaultSmtp() {
		System.clearProperty("barshaloni.smtp.host");
		System.clearProperty("barshaloni.smtp.port");
	}

	@Test
	public void switchesShowAndStoreTheChoicesAndBackAfterAChangeReRegisters() throws Exception {
		int mark = backend.requests().size();
		Activity settings = launch(BarshaloniPreferenceActivity.class, null).get();
		assertEquals("1110001", checked(settings));

		// Goals is switched on and news off; both are written to preferences right away, before
		// the screen is left.
		tap(settings, R.id.match_goals_checkbox);
		tap(settings, R.id.tb_news);
		assertTrue(prefs().getBoolean("team_goals_notify_2017", false));
		assertFalse(prefs().getBoolean("com.FendaNex.barshaloni.NEWS_NOTI2017", true));
		settings.onBackPressed();

		// The registration goes out after the back press, so the test polls for it. Traced against
		// the all-on list "1,2,4,5,6,7,8" of the next test, news (1), start and half time are the
		// missing codes.
		waitFor(() -> PushRegistrationTest.registrations(mark).size() == 1);
		assertEquals(expected(2017, "2,4,6,8"), PushRegistrationTest.registrations(mark).get(0));
	}

	@Test
	public void leavingWithoutAChangeSendsNothingAndHomeAfterOneSendsEveryCode() throws Exception {
		int mark = backend.requests().size();
		Activity settings = launch(BarshaloniPreferenceActivity.class, null).get();
		// Tapping clips twice leaves the choice as it was, so leaving through the home button must
		// finish the screen without any registration.
		tap(settings, R.id.tb_clips);
		tap(settings, R.id.tb_clips);
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());

		settings = launch(BarshaloniPreferenceActivity.class, null).get();
		// Start, goals and half time switched on make all seven choices on, so every code is sent.
		tap(settings, R.id.match_start_checkbox);
		tap(settings, R.id.match_goals_checkbox);
		tap(settings, R.id.match_first_half_checkbox);
		shadowOf(settings).clickMenuItem(android.R.id.home);

		waitFor(() -> PushRegistrationTest.registrations(mark).size() == 1);
		// Waits a little longer so that a second, late registration, for instance one from the
		// first visit, would show in the count below.
		Thread.sleep(300);
		assertEquals(1, PushRegistrationTest.registrations(mark).size());
		assertEquals(expected(2017, "1,2,4,5,6,7,8"), PushRegistrationTest.registrations(mark).get(0));
	}

	@Test
	public void crestSwitchesTheTeamWhoseOwnChoicesTheScreenThenShowsAndSends() throws Exception {
		int mark = backend.requests().size();
		Activity settings = launch(BarshaloniPreferenceActivity.class, null).get();
		// Choosing the other crest stores team 2016 and restarts the main screen with
		// FLAG_ACTIVITY_CLEAR_TOP, finishing settings.
		tap(settings, R.id.classico_madridi);
		assertEquals(2016, prefs().getInt("com_pds_barshaloni_team_id", 0));
		Intent main = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(settings.isFinishing());

		settings = launch(BarshaloniPreferenceActivity.class, null).get();
		// No choices are stored under the 2016 keys, so every switch shows off.
		assertEquals("0000000", checked(settings));
		tap(settings, R.id.tb_clips);
		// Choices are keyed by team id, so clips for 2016 is a new key beside Barcelona's.
		assertTrue(prefs().getBoolean("com.FendaNex.barshaloni.CLIPS_NOTI2016", false));
		settings.onBackPressed();

		waitFor(() -> PushRegistrationTest.registrations(mark).size() == 1);
		// Clips alone is sent as code "2" for team 2016.
		assertEquals(expected(2016, "2"), PushRegistrationTest.registrations(mark).get(0));
	}

	@Test
	public void shareAndRateStartTheirIntents() {
		Activity settings = launch(BarshaloniPreferenceActivity.class, null).get();
		tap(settings, R.id.share_app);
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Get the Barshaloni app:\nmarket://details?id=com.FendaNex.barshaloni",
				share.getStringExtra(Intent.EXTRA_TEXT));

		tap(settings, R.id.rate_app);
		Intent rate = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.FendaNex.barshaloni", rate.getDataString());

		// no store app: the web page of the store instead
		String web = "http://play.google.com/store/apps/details?id=com.FendaNex.barshaloni";
		// With checkActivities(true), Robolectric starts only intents that have a ResolveInfo. The
		// market link has none, so starting it fails, and the store's web page is expected
		// instead.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
				browser);
		shadowOf(settings.getApplication()).checkActivities(true);
		tap(settings, R.id.rate_app);
		assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
	}

	@Test
	public void contactUsAndAdvertiseWithUsMailTheirForms() throws Exception {
		// Port 0 takes a free port on the loopback address with a backlog of one. The timeout
		// makes accept give up after ten seconds instead of hanging the test if the app never
		// connects.
		ServerSocket smtp = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		smtp.setSoTimeout(10000);
		System.setProperty("barshaloni.smtp.host", "127.0.0.1");
		System.setProperty("barshaloni.smtp.port", String.valueOf(smtp.getLocalPort()));
		Activity settings = launch(BarshaloniPreferenceActivity.class, null).get();

		String mail = sendForm(settings, R.id.conact_us, ContactUsActivity.class, smtp, "Dana", "dana@example.org",
				null, "Hello");
		// MAIL FROM is not recorded by serveOneMail, so the first kept line is the recipient.
		assertTrue(mail, mail.startsWith("RCPT TO:<sales@company.example>\n"));
		assertTrue(mail, mail.contains("\nSubject: Contact request from the Barshaloni app\n"));
		assertTrue(mail, mail.contains("\nName: Dana\nE-mail: dana@example.org\nMessage: Hello\n"));

		mail = sendForm(settings, R.id.ads_us, AdsUsActivity.class, smtp, "Omar", "omar@example.org", "Acme",
				"Banner ads");
		assertTrue(mail, mail.startsWith("RCPT TO:<sales@company.example>\n"));
		assertTrue(mail, mail.contains("\nSubject: Advertising request from the Barshaloni app\n"));
		assertTrue(mail, mail.contains("\nName: Omar\nE-mail: omar@example.org\nCompany: Acme\nMessage: Banner ads\n"));
		smtp.close();
	}

	/** Opens the form from settings, fills it, taps send; returns what the SMTP server received. */
	private static String sendForm(Activity settings, int entry, Class<? extends Activity> form, final ServerSocket smtp,
			String name, String email, String company, String body) throws Exception {
		// The settings entry only starts the form; the test launches the form itself from the
		// captured intent.
		tap(settings, entry);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(form.getName(), next.getComponent().getClassName());
		Activity screen = launch(form, next).get();
		((EditText) screen.findViewById(R.id.contact_name)).setText(name);
		((EditText) screen.findViewById(R.id.contact_email)).setText(" " + email + " ");
		if (company != null) {
			((EditText) screen.findViewById(R.id.contact_company_name)).setText(company);
		}
		((EditText) screen.findViewById(R.id.contact_body)).setText(body);

		// The server thread starts before the send tap so the greeting and replies are there when
		// the app connects. get then waits at most ten seconds for the whole mail.
		FutureTask<String> mail = new FutureTask<String>(() -> serveOneMail(smtp));
		new Thread(mail).start();
		shadowOf(screen).getOptionsMenu().performIdentifierAction(R.id.menu_send, 0);
		// ShadowToast keeps the text of the latest toast, so this checks that the success message
		// was shown.
		assertEquals("Your message was sent", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		return mail.get(10, TimeUnit.SECONDS);
	}

	/**
	 * A tiny SMTP server: one connection, one mail. Returns the RCPT lines and the DATA lines, each ended
	 * by "\n".
	 */
	private static String serveOneMail(ServerSocket server) throws IOException {
		// Only one connection is accepted; try-with-resources closes the socket once the mail is
		// returned or input ends.
		try (Socket socket = server.accept()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			StringBuilder mail = new StringBuilder();
			// The client waits for this 220 greeting before sending its first command.
			reply(out, "220 127.0.0.1");
			String line;
			while ((line = in.readLine()) != null) {
				// Commands are matched case-insensitively through the upper-cased copy; the line
				// as received is what gets recorded.
				String command = line.toUpperCase();
				if (command.startsWith("RCPT")) {
					mail.append(line).append('\n');
				}
				if (command.startsWith("DATA")) {
					reply(out, "354 end with .");
					// Data lines are kept until the lone "." that ends an SMTP message; the "250
					// OK" below then acknowledges the message.
					while (!(line = in.readLine()).equals(".")) {
						mail.append(line).append('\n');
					}
				}
				// QUIT returns the mail at once; end of input without QUIT also returns what was
				// gathered so far.
				if (command.startsWith("QUIT")) {
					reply(out, "221 bye");
					return mail.toString();
				}
				// Every other command, such as HELO, MAIL FROM, RCPT or the end of DATA, gets a
				// plain success reply.
				reply(out, "250 OK");
			}
			return mail.toString();
		}
	}

	private static void reply(Writer out, String line) throws IOException {
		// SMTP lines end with CRLF. Each reply is flushed at once because the client waits for it
		// before sending its next command.
		out.write(line + "\r\n");
		out.flush();
	}

	private static void tap(Activity activity, int id) {
		// performClick runs the view's click listener directly, without a touch event.
		activity.findViewById(id).performClick();
	}

	/** The news, clips, formation, start, goals, half time and full time choices shown, as 1 (on) and 0. */
	private static String checked(Activity settings) {
		String shown = "";
		for (int id : new int[] { R.id.tb_news, R.id.tb_clips, R.id.match_alert_checkbox, R.id.match_start_checkbox,
				R.id.match_goals_checkbox, R.id.match_first_half_checkbox, R.id.match_end_checkbox }) {
			// One digit per switch in the array's order; an id whose view is not a CompoundButton
			// throws ClassCastException.
			shown += ((CompoundButton) settings.findViewById(id)).isChecked() ? "1" : "0";
		}
		return shown;
	}

	private static String expected(int team, String codes) throws Exception {
		// Builds the expected registration path: gtt=2, the stored registration id, the
		// URL-encoded device name (a space becomes "+"), the Android release, the team and the
		// comma-joined codes.
		return "/barshaloni/GCMHandler?gtt=2&dID=APA91bSettings&mt=1&mm="
				+ URLEncoder.encode(Build.MANUFACTURER + " " + Build.MODEL, "UTF-8") + "&mbv=" + Build.VERSION.RELEASE
				+ "&ftn=" + team + "&noti=" + codes + "&appID=2";
	}
}
