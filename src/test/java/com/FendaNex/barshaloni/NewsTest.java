/*
 * Robolectric tests that drive MainActivity's news tab and DetailesActivity against the test
 * backend, checking the rows shown and the requests it recorded after a mark taken before each
 * action. The preferred team id is written to preferences before each launch, because the news
 * request's lID follows it. Each test launches its own activities. Shared helpers come from
 * MatchesTest (fragment, banners) and from the small helpers at the end of this class.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.FendaNex.barshaloni.bean.ClipsBean;
import com.FendaNex.barshaloni.bean.EventMatchBean;
import com.FendaNex.barshaloni.bean.NewsBean;
import com.FendaNex.barshaloni.bean.PicsBean;
import com.FendaNex.barshaloni.bean.StatsBean;
import com.FendaNex.barshaloni.bean.TeamsBeanVo;
import com.FendaNex.barshaloni.main.DetailesActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.menubar.NewsFragment;
import com.google.android.gms.ads.AdView;

/**
 * News: the team's news on the main screen's opening tab, pull to refresh, and a news item's details.
 */
public class NewsTest extends AppTest {

	/**
	 * The news request expected for team 2017; its lID comes from the team id put in preferences
	 * before launch.
	 */
	private static final String NEWS = "GET /barshaloni/GCMHandler?gtt=6&ct=1&lID=2017";

	@Test
	public void newsListOpensDetailsAndShares() throws Exception {
		// The same preferences MatchesTest.mainScreen writes, without the selected-teams list, so
		// the main screen opens for team 2017.
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017)
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		// Taken before launch, so the news request sent while the main screen starts counts as
		// this test's.
		int mark = backend.requests().size();
		final MainActivity main = launch(MainActivity.class, null).get();
		final ListView list = (ListView) main.findViewById(R.id.news_list);
		// Three rows, checked below: a news item with a video, an ad row and the highlighted quiz
		// row.
		waitFor(() -> list.getChildCount() == 3);
		assertTrue(requestsSince(mark).contains(NEWS));
		assertEquals("Pedri signs until 2030", text(list.getChildAt(0), R.id.news_title));
		assertEquals("Club site", text(list.getChildAt(0), R.id.news_src));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.news_youtube).getVisibility());
		assertTrue(list.getChildAt(1).findViewById(R.id.main_layout_mobile) != null);
		// the quiz row: highlighted, no video icon
		TextView quiz = (TextView) list.getChildAt(2).findViewById(R.id.news_title);
		assertEquals(main.getResources().getColor(R.color.tabstrip_indicator_color), quiz.getCurrentTextColor());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.news_youtube).getVisibility());

		final int refreshMark = backend.requests().size();
		// SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
		// is read by reflection and called as a pull would call it.
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener> getField(swipe, "mListener").onRefresh();
		waitFor(() -> requestsSince(refreshMark).contains(NEWS));

		// row 0 shows an interstitial first; both ad stand-ins decline, then the details open
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The details start only after the interstitial steps finish, so this polls instead of
		// reading the next intent at once.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("selected_menu_id", -1));
		// Taken after the click but before the details launch, so the gtt=7 request checked below
		// is the one for item cID=2001.
		final int detailMark = backend.requests().size();
		ActivityController<DetailesActivity> detailsRun = launch(DetailesActivity.class, next);
		final Activity details = detailsRun.get();
		// Polls until the title view exists rather than assuming the details layout is in place
		// right after launch.
		waitFor(() -> details.findViewById(R.id.news_details_title) != null);
		assertTrue(requestsSince(detailMark).contains("GET /barshaloni/GCMHandler?gtt=7&ct=1&cID=2001"));
		View page = details.getWindow().getDecorView();
		assertEquals("Pedri signs until 2030", text(page, R.id.news_details_title));
		assertEquals("The midfielder stays at the club.", text(page, R.id.news_details_body));
		assertEquals("Club site", text(page, R.id.news_src));
		assertTrue(text(page, R.id.news_details_date).startsWith("Posted "));

		// Share starts a chooser whose EXTRA_INTENT carries the ACTION_SEND intent with the title
		// and the store link.
		shadowOf(details).clickMenuItem(R.id.menu_share);
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Pedri signs until 2030\nRead more in the Barshaloni app: market://details?id=com.FendaNex.barshaloni",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// the ad timer runs again when the screen comes back
		waitFor(MatchesTest.banners(details, R.id.main_layout_detailes, 1));
		// One fallback banner per run of the ad timer: one after the first resume, a second after
		// this pause and resume.
		detailsRun.pause().resume();
		waitFor(MatchesTest.banners(details, R.id.main_layout_detailes, 2));
	}

	/** A video item without an id shows its video icon; ad rows bound before their ads decline each get a fallback. */
	@Test
	public void videoWithoutIdAndFallbackAdPerRow() throws Exception {
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016)
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		final ListView list = (ListView) launch(MainActivity.class, null).get().findViewById(R.id.news_list);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.news_youtube).getVisibility());

		// Two views for the same position, each built without a view to reuse, get separate ad
		// containers.
		ViewGroup first = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.main_layout_mobile);
		ViewGroup second = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.main_layout_mobile);
		// Runs the main looper's queued work so both pending ad requests decline before the
		// containers are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.getChildAt(0) instanceof AdView);
		assertTrue(second.getChildAt(0) instanceof AdView);
	}

	/** Stored beans: each table numbers its rows in _id, and an event keeps its team. */
	@Test
	public void storedBeansGetRowIds() {
		// A null path gives an in-memory database, so every table starts empty.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		NewsBean news = new NewsBean();
		StatsBean stats = new StatsBean();
		stats.setBody("b");
		PicsBean pics = new PicsBean();
		TeamsBeanVo team = new TeamsBeanVo();
		team.team_id = "2017";
		EventMatchBean event = new EventMatchBean();
		// The event's team is set so the last query can check that event_team_id is stored.
		event.setEventTeamID(2017);
		Object[][] tables = { { NewsBean.CREATE_TABLE, NewsBean.TABLE_NAME, news.getContentValues() },
				{ StatsBean.CREATE_TABLE, StatsBean.TABLE_NAME, stats.getContentValues() },
				{ PicsBean.CREATE_TABLE, PicsBean.TABLE_NAME, pics.getContentValues() },
				{ TeamsBeanVo.CREATE_TABLE, TeamsBeanVo.TABLE_NAME, team.getContentValues() },
				{ EventMatchBean.CREATE_TABLE, EventMatchBean.TABLE_NAME, event.getContentValues() },
				{ ClipsBean.CREATE_TABLE, ClipsBean.TABLE_NAME, new ClipsBean().getContentValues() } };
		// Each table is created, gets one row, and that row, found by its rowid, must have _id
		// "1".
		for (Object[] table : tables) {
			db.execSQL((String) table[0]);
			long row = db.insert((String) table[1], null, (ContentValues) table[2]);
			assertEquals(table[1] + " _id", "1", DatabaseUtils.stringForQuery(db, "SELECT _id FROM " + table[1] + " WHERE rowid = ?",
					new String[] { String.valueOf(row) }));
		}
		// The table holds one row, so stringForQuery returns its team id.
		assertEquals("2017", DatabaseUtils.stringForQuery(db, "SELECT event_team_id FROM tbl_event_match", null));
	}

	/** A refresh that finds no news empties the list and shows the empty text; the next one with news hides it. */
	@Test
	public void emptyRefreshClearsListAndNextRefreshHidesEmptyText() throws Exception {
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017)
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		NewsFragment news = MatchesTest.fragment(launch(MainActivity.class, null).get(), NewsFragment.class);
		final ListView list = (ListView) news.getView().findViewById(R.id.news_list);
		final View empty = news.getView().findViewById(android.R.id.empty);
		waitFor(() -> list.getChildCount() == 3);
		// Registered after the first load, so the count covers only what the refreshes announce.
		int[] changes = changes(list);
		// no news for team 2018
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2018).commit();
		// The backend has no news for 2018, so this refresh returns an empty list.
		news.onRefresh();
		waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getChildCount() == 0);
		// A count above zero shows the adapter announced the clearing, not only that the rows went
		// away.
		assertTrue(changes[0] > 0);
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017).commit();
		news.onRefresh();
		waitFor(() -> list.getChildCount() == 3);
		assertEquals(View.GONE, empty.getVisibility());
	}

	/** The relative time counts from the server's time zone, Asia/Amman, whatever the device's zone. */
	@Test
	public void dateTextCountsFromAmmanTime() {
		TimeZone saved = TimeZone.getDefault();
		// UTC is set as the device zone so that it differs from Amman; the expected texts must
		// still hold.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// Each age adds half a minute so it falls inside the minute being tested, e.g. 5 * m +
			// m / 2 gives "Posted 5 min ".
			int m = NewsFragment.MINUTE;
			assertEquals("1 min ", NewsFragment.getDateText(ammanTimeAgo(m / 2)));
			assertEquals("Posted 5 min ", NewsFragment.getDateText(ammanTimeAgo(5 * m + m / 2)));
			assertEquals("Posted 2 h 3 min ", NewsFragment.getDateText(ammanTimeAgo(NewsFragment.HOUR * 2 + 3 * m + m / 2)));
			assertEquals("Posted 3 d 2 h 4 min ",
					NewsFragment.getDateText(ammanTimeAgo(NewsFragment.DAY * 3L + NewsFragment.HOUR * 2 + 4 * m + m / 2)));
			// A time an hour in the future and text that is not a date both give "1 min "; an
			// empty string gives "".
			assertEquals("1 min ", NewsFragment.getDateText(ammanTimeAgo(-NewsFragment.HOUR)));
			assertEquals("1 min ", NewsFragment.getDateText("yesterday"));
			assertEquals("", NewsFragment.getDateText(""));
		} finally {
			// Restored in finally, so a failed assertion does not leave later tests on UTC.
			TimeZone.setDefault(saved);
		}
	}

	private static String ammanTimeAgo(long ms) {
		// The same pattern with no zone in the text, formatted in Amman's zone, so the string
		// stands for that local time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Amman"));
		return format.format(new Date(System.currentTimeMillis() - ms));
	}

	/** Counts, in its one cell, the changes the list's adapter announces from now on. */
	static int[] changes(ListView list) {
		// A one-cell array lets the anonymous observer increment a count the caller still holds.
		final int[] changes = new int[1];
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		return changes;
	}

	/** How many receivers the app's local broadcast manager holds for the action. */
	static int receivers(String action) {
		// LocalBroadcastManager keeps action-to-receivers lists in the private mActions map, read
		// here by reflection.
		Map<String, List<?>> actions = ReflectionHelpers.getField(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mActions");
		// An action that has never been registered is absent from the map and counts as 0.
		return actions.containsKey(action) ? actions.get(action).size() : 0;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
