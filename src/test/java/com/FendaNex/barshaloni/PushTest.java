package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.main.DetailesActivity;
import com.FendaNex.barshaloni.main.GameLoginActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.main.PreviousMatchesActivity;
import com.FendaNex.barshaloni.main.QuizActivity;

/**
 * Pushes: GCM's RECEIVE broadcast -> GCMBroadcastReceiver -> GCMIntentService.onMessage -> the
 * fetchXML.completed broadcast -> ShowNotificationBroadcast -> Util.sendNotification; a tap on the
 * notification goes to MainActivity.handleIntentData.
 */
public class PushTest extends AppTest {

	/** A match push (p=4) between Barcelona (2017, team A, the scorer) and Real Madrid (2016); add "noti". */
	private static final String[] MATCH = { "p", "4", "mid", "77", "taf", "2017", "tbf", "2016", "tna", "Barcelona",
			"tnb", "Real Madrid", "sa", "2", "sb", "1", "tef", "2017", "pn", "Messi", "gm", "33" };

	private static final String NEWS = "com.FendaNex.barshaloni.NEWS_NOTI";

	/**
	 * Each push type: its fields, the preference that allows it (null: none), the notification's tag, id,
	 * title and text, and what a tap on it starts (class, then the extra that picks the screen and its value).
	 */
	private static final Object[][] PUSHES = {
			{ fields("p", "1", "id", "501", "t", "Messi renews", "lID", "2017"), NEWS + 2017, "news_noti", 501,
					"Messi renews", "Barshaloni : New article", DetailesActivity.class, "selected_menu_id", 0 },
			{ fields("p", "2", "id", "502", "t", "Best goals", "l", "http://127.0.0.1/502.mp4", "lID", "2017"),
					"com.FendaNex.barshaloni.CLIPS_NOTI2017", "clips_noti", 502, "Best goals", "Barshaloni : New clip",
					DetailesActivity.class, "selected_menu_id", 3 },
			{ match("noti", "1"), "team_start_match_notify_2017", "start_match_noti", 77, " Barcelona - Real Madrid", "Kick-off",
					PreviousMatchesActivity.class, "selected_menu_index_key", 3 },
			{ match("noti", "2"), "team_goals_notify_2017", "goal_noti", 77, "Barcelona [2] - Real Madrid 1",
					"Goal Messi min. 33'", PreviousMatchesActivity.class, "selected_menu_index_key", 2 },
			{ match("noti", "3"), "team_full_time_notify_2017", "match_noti", 77,
					"Barcelona [ 2 ] -Real Madrid [ 1 ] (full time)", "Full time", PreviousMatchesActivity.class,
					"selected_menu_index_key", 0 },
			{ match("noti", "4"), "team_half_time_notify_2017", "half_time_noti", 77, "Barcelona [ 2 ] -Real Madrid [ 1 ] ",
					"Half time", PreviousMatchesActivity.class, "selected_menu_index_key", 2 },
			{ match("noti", "5"), "team_formation_notify_2017", "time_noti", 77,
					"Coming up: Barcelona - Real Madrid (line-ups are out)", "Line-ups are out",
					PreviousMatchesActivity.class, "selected_menu_index_key", 1 },
			{ match("noti", "6"), "team_formation_notify_2017", "time_without_formation_noti", 77,
					"Coming up: Barcelona - Real Madrid (kick-off soon)", "Kick-off soon", null, null, null },
			{ fields("p", "5", "id", "503", "t", "Who wins?", "lID", "2017"), NEWS + 2017, "custom_noti", 503,
					"Who wins?", "Barshaloni : A new poll is open", QuizActivity.class, null, null },
			{ fields("p", "6", "id", "504", "t", "Predict the Clasico", "b", "Three matches this week"), null,
					"predicitions_noti", 504, "Predict the Clasico", "Three matches this week", GameLoginActivity.class,
					null, null } };

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void eachPushTypePostsItsNotificationOnlyWhenItsPreferenceAllows() {
		for (Object[] type : PUSHES) {
			String tag = (String) type[2];
			manager().cancelAll();
			if (type[1] != null) {
				prefs().edit().putBoolean((String) type[1], false).commit();
				push((String[]) type[0]);
				assertEquals(tag + " not allowed", 0, notifications().getAllNotifications().size());
				prefs().edit().putBoolean((String) type[1], true).commit();
			}
			push((String[]) type[0]);
			assertEquals(tag, 1, notifications().getAllNotifications().size());
			Notification posted = notifications().getNotification(tag, (Integer) type[3]);
			assertEquals(tag, type[4], posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(tag, type[5], posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
	}

	@Test
	public void tappingANotificationOpensItsScreen() {
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		ActivityController<MainActivity> main = launch(MainActivity.class, null);
		for (Object[] type : PUSHES) {
			String tag = (String) type[2];
			if (type[1] != null) {
				prefs().edit().putBoolean((String) type[1], true).commit();
			}
			push((String[]) type[0]);
			Notification posted = notifications().getNotification(tag, (Integer) type[3]);
			// the host: the tap starts a new MainActivity, which restarts the main screen and opens the tap's screen
			ActivityController<MainActivity> tapped = launch(MainActivity.class, shadowOf(posted.contentIntent).getSavedIntent());
			tapped.pause().stop().destroy();

			assertNull(tag + " cancelled", notifications().getNotification(tag, (Integer) type[3]));
			// the latest start first: the tap's screen, if any, then the restart
			Intent opened = shadowOf(tapped.get()).getNextStartedActivity();
			Intent restart = type[6] == null ? opened : shadowOf(tapped.get()).getNextStartedActivity();
			assertEquals(tag, MainActivity.class.getName(), restart.getComponent().getClassName());
			if (type[6] == null) {
				continue;
			}
			assertEquals(tag, ((Class<?>) type[6]).getName(), opened.getComponent().getClassName());
			if (type[7] != null) {
				assertEquals(tag, type[8], opened.getIntExtra((String) type[7], -1));
			}
			if (opened.hasExtra("detail_id_key")) {
				assertEquals(tag, String.valueOf(type[3]), opened.getStringExtra("detail_id_key"));
			}
			if (opened.hasExtra("prevMatchBean")) {
				assertEquals(tag, "77", ((MatchesBeanVo) opened.getSerializableExtra("prevMatchBean")).match_id);
			}
			if (opened.hasExtra("com.FendaNex.umniah.clipsBean")) {
				assertEquals("http://127.0.0.1/502.mp4",
						((ContentBeanVo) opened.getSerializableExtra("com.FendaNex.umniah.clipsBean")).content_url);
			}
		}
		main.pause().stop().destroy();
	}

	@Test
	public void leagueIdPicksTheTeamAndRefreshesThePages() {
		final int[] refreshes = { 0 };
		BroadcastReceiver pager = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshes[0]++;
			}
		};
		LocalBroadcastManager.getInstance(app).registerReceiver(pager, new IntentFilter("refresh_pager_adapter_action"));
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017).putBoolean(NEWS + 2016, true).commit();

		// one comma stripped at each end; 2016 is saved as the team, and its news preference allows the push
		push("p", "1", "id", "601", "t", "A", "lID", ",2016,");
		assertEquals(2016, team());
		assertNotNull(notifications().getNotification("news_noti", 601));
		// both teams: the current one (2016), whichever comes first
		push("p", "1", "id", "602", "t", "B", "lID", "2017,2016");
		assertNotNull(notifications().getNotification("news_noti", 602));
		push("p", "1", "id", "603", "t", "C", "lID", "2016,2017");
		assertNotNull(notifications().getNotification("news_noti", 603));
		// another league: not saved as the team; its own news preference is off
		push("p", "1", "id", "604", "t", "D", "lID", "7");
		assertEquals(2016, team());
		assertNull(notifications().getNotification("news_noti", 604));
		// no league: no refresh, and no team's preference applies
		push("p", "1", "id", "605", "t", "E");
		assertNull(notifications().getNotification("news_noti", 605));
		// a list with another league: no team saved, no refresh, and the push still goes out
		push("p", "6", "id", "607", "t", "F", "lID", "2016,2018");
		assertEquals(2016, team());
		assertNotNull(notifications().getNotification("predicitions_noti", 607));
		assertEquals(4, refreshes[0]);
		LocalBroadcastManager.getInstance(app).unregisterReceiver(pager);
	}

	@Test
	public void matchPushNeedsBothTeamIdsAndEitherTeamsPreference() {
		prefs().edit().putBoolean("team_goals_notify_2016", true).putBoolean(NEWS + 2017, true).commit();

		// team B's preference allows it; team B scored, so its score is bracketed
		push(match("noti", "2", "tef", "2016"));
		assertEquals("Barcelona 2  - Real Madrid [1]", notifications().getNotification("goal_noti", 77).extras
				.getCharSequence(Notification.EXTRA_TITLE).toString());
		push(match("noti", "2", "mid", "78", "taf", ""));
		assertNull(notifications().getNotification("goal_noti", 78));
		// a news push without a title posts nothing
		push("p", "1", "id", "606", "lID", "2017");
		assertNull(notifications().getNotification("news_noti", 606));
	}

	private static int team() {
		return prefs().getInt("com_pds_barshaloni_team_id", 0);
	}

	/** The host's part: GCM broadcasts a push to the app's package; its receiver starts the service, run here. */
	private void push(String... fields) {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
		push.setPackage(app.getPackageName());
		push.addCategory(app.getPackageName());
		for (int i = 0; i < fields.length; i += 2) {
			push.putExtra(fields[i], fields[i + 1]);
		}
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create()
				.handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private NotificationManager manager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private ShadowNotificationManager notifications() {
		return shadowOf(manager());
	}

	private static String[] fields(String... fields) {
		return fields;
	}

	/** MATCH with more fields; a field given again replaces its value. */
	private static String[] match(String... more) {
		String[] fields = Arrays.copyOf(MATCH, MATCH.length + more.length);
		System.arraycopy(more, 0, fields, MATCH.length, more.length);
		return fields;
	}
}
