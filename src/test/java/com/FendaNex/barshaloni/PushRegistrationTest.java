/*
 * Checks how the app registers for GCM and reports the issued id to its backend as an action 2
 * (gtt=2) request. The tests drive the service's registration path in two ways: a MainActivity
 * launch whose started service is run here, and direct onRegistered calls. A separate check covers
 * the regIdToServer broadcast. Each test reads the backend's request count first and then uses
 * registrations to look only at later action 2 requests. expected builds the full request that a
 * registration with team and codes must match.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.GCMUtils;
import com.google.android.gcm.GCMRegistrar;

/**
 * Push registration: the first start registers with GCM and sends the issued id with the team and its
 * notification codes (action 2), which are those of the current team's choices; the regIdToServer broadcast
 * resends the stored id.
 */
public class PushRegistrationTest extends AppTest {

	private Application app;

	/**
	 * Runs before each test and stores team 2017 with four choices on. The first test expects
	 * these choices to be sent as the codes 1,2,4,8.
	 */
	@Before
	public void firstRunDone() {
		app = RuntimeEnvironment.getApplication();
		// what ClassicoActivity stores for Barcelona
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017)
				.putBoolean("team_formation_notify_2017", true)
				.putBoolean("team_full_time_notify_2017", true)
				.putBoolean("com.FendaNex.barshaloni.NEWS_NOTI2017", true)
				.putBoolean("com.FendaNex.barshaloni.CLIPS_NOTI2017", true)
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
	}

	@Test
	public void firstStartRegistersAndSendsTheIdWithTeamAndCodes() throws Exception {
		// The mark is taken before the launch, so the registration the launch triggers is counted.
		int mark = backend.requests().size();
		launch(MainActivity.class, null);

		// the host: the REGISTRATION broadcast reached the manifest's GCMBroadcastReceiver, which started the service
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), service.getComponent().getClassName());
		// Robolectric runs the started service's intent synchronously on the test thread.
		Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();

		// The request arrives asynchronously, so the test waits until exactly one registration is
		// in.
		waitFor(() -> registrations(mark).size() == 1);
		String id = prefs().getString("com.FendaNex.barshaloni.regestration_id", "");
		assertEquals(GCMRegistrar.getRegistrationId(app), id);
		assertEquals(expected(id, 2017, "1,2,4,8"), registrations(mark).get(0));
	}

	@Test
	public void registrationSendsTheCodesOfTheCurrentTeamsOwnChoices() throws Exception {
		launch(MainActivity.class, null);
		// The mark is taken after the launch, so any report the launch sent is not counted here.
		int mark = backend.requests().size();
		// The service is built without an intent; onRegistered is called on it directly, so no GCM
		// registration is involved.
		GCMIntentService gcm = Robolectric.buildIntentService(GCMIntentService.class).create().get();
		// Three more choices add the codes 5, 6 and 7 to the earlier 1, 2, 4 and 8, and the
		// request lists all seven in ascending order.
		prefs().edit().putBoolean("team_start_match_notify_2017", true).putBoolean("team_goals_notify_2017", true)
				.putBoolean("team_half_time_notify_2017", true).commit();
		gcm.onRegistered(app, "APA91bAll");
		waitFor(() -> registrations(mark).size() == 1);
		assertEquals(expected("APA91bAll", 2017, "1,2,4,5,6,7,8"), registrations(mark).get(0));

		// Real Madrid chosen, with clips and goals of its own on (news off: no leading comma)
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016)
				.putBoolean("com.FendaNex.barshaloni.CLIPS_NOTI2016", true).putBoolean("team_goals_notify_2016", true)
				.commit();
		gcm.onRegistered(app, "APA91bMadrid");
		waitFor(() -> registrations(mark).size() == 2);
		// Only team 2016's two choices are sent, as the codes 2,6, and none of 2017's carry over.
		assertEquals(expected("APA91bMadrid", 2016, "2,6"), registrations(mark).get(1));
		// The newer id replaces the stored one.
		assertEquals("APA91bMadrid", prefs().getString("com.FendaNex.barshaloni.regestration_id", ""));
	}

	@Test
	public void regIdToServerResendsTheStoredId() throws Exception {
		int mark = backend.requests().size();
		// no id stored yet: nothing is sent
		app.sendBroadcast(new Intent("com.FendaNex.barshaloni.regIdToServer"));
		// Idling delivers the first broadcast while no id is stored.
		shadowOf(Looper.getMainLooper()).idle();
		prefs().edit().putString("com.FendaNex.barshaloni.regestration_id", "APA91bStored").commit();
		app.sendBroadcast(new Intent("com.FendaNex.barshaloni.regIdToServer"));

		waitFor(() -> registrations(mark).size() > 0);
		// The pause gives a duplicate request time to arrive before the test checks that only one
		// was sent.
		Thread.sleep(200);
		List<String> sent = registrations(mark);
		assertEquals(1, sent.size());
		// Only the tail is compared: the resend ends with the action and the stored id.
		assertTrue(sent.get(0), sent.get(0).endsWith("gtt=2&dID=APA91bStored"));
	}

	@Test
	public void registeringTwiceBeforeTheIdArrivesSendsItOnce() throws Exception {
		int mark = backend.requests().size();
		// Two registrations are started before any id is issued, but only one service start is run
		// below.
		GCMUtils.registerToGcm(app);
		GCMUtils.registerToGcm(app);
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().handleIntent();

		waitFor(() -> registrations(mark).size() > 0);
		Thread.sleep(200);
		// The pause and idle let any second report go out before the exact list is compared.
		shadowOf(Looper.getMainLooper()).idle();
		// This report carries only the action and the id, with no team or codes.
		assertEquals(Arrays.asList("/barshaloni/GCMHandler?gtt=2&dID=" + GCMRegistrar.getRegistrationId(app)),
				registrations(mark));
	}

	/** The action 2 requests received since mark, without their method. */
	static List<String> registrations(int mark) {
		List<String> sent = new ArrayList<String>();
		for (String request : requestsSince(mark)) {
			if (request.contains("gtt=2&")) {
				// Drops everything up to the first space, the request method; for example "GET
				// /barshaloni/GCMHandler?gtt=2&dID=x" becomes
				// "/barshaloni/GCMHandler?gtt=2&dID=x".
				sent.add(request.substring(request.indexOf(' ') + 1));
			}
		}
		return sent;
	}

	private static String expected(String id, int team, String codes) throws Exception {
		// URLEncoder writes the space between manufacturer and model as +; the team goes in ftn,
		// the comma-joined codes go in noti as given, and the request ends with appID=2.
		return "/barshaloni/GCMHandler?gtt=2&dID=" + id + "&mt=1&mm="
				+ URLEncoder.encode(Build.MANUFACTURER + " " + Build.MODEL, "UTF-8") + "&mbv=" + Build.VERSION.RELEASE
				+ "&ftn=" + team + "&noti=" + codes + "&appID=2";
	}
}
