package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.main.PreviousMatchesActivity;
import com.FendaNex.barshaloni.menubar.TeamMatchesFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchEventFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchFormationFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchPreMatchFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchStatsFragment;
import com.google.android.gms.ads.AdView;

/**
 * The team's matches (main tab 3) and the match details they open (PreviousMatchesActivity).
 */
public class MatchesTest extends AppTest {

	/** Main tab 3 lists the matches of team 2017; a tap opens the details, whose four tabs load their parts. */
	@Test
	public void teamMatchesOpenMatchDetails() throws Exception {
		int mark = backend.requests().size();
		FragmentActivity main = mainScreen();
		final ListView list = (ListView) fragment(main, TeamMatchesFragment.class).getView().findViewById(R.id.team_match_list);
		waitFor(rows(list, 3));
		assertEquals("[La Liga, Real Madrid, 1 - 3, 12/04/2025, Barcelona]", texts(list.getChildAt(0)).toString());
		assertEquals("[La Liga, Barcelona, 21:00, 20/04/2025, Sevilla]", texts(list.getChildAt(2)).toString());

		list.performItemClick(list.getChildAt(0), 0, 0);
		ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PreviousMatchesActivity.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(200, next.requestCode);
		FragmentActivity details = launch(PreviousMatchesActivity.class, next.intent).get();

		// opens on pre-match (head-to-head), events beside it; a tap on the first tab brings stats and formation
		final View preMatch = fragment(details, DetailedPrevMatchPreMatchFragment.class).getView();
		waitFor(rows((ListView) preMatch.findViewById(R.id.head2head_list), 1));
		assertEquals("[12/04/2025, 20:00, La Liga, 1 - 3, Full time]", texts(preMatch, R.id.pre_match_date, R.id.pre_match_time,
				R.id.pre_match_comp, R.id.final_result, R.id.match_period).toString());
		assertEquals("[Copa del Rey, 0 - 1, 2024-02-01]", texts(((ListView) preMatch.findViewById(R.id.head2head_list)).getChildAt(0)).toString());
		final View events = fragment(details, DetailedPrevMatchEventFragment.class).getView();
		waitFor(rows((ListView) events.findViewById(R.id.prev_match_event_list), 4));

		((ViewGroup) ((ViewGroup) details.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(0).performClick();
		final View stats = fragment(details, DetailedPrevMatchStatsFragment.class).getView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stats.findViewById(R.id.prev_stats_scroll_view).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("[5, 2, %60, %40]", texts(stats, R.id.team_a_corners_s, R.id.team_b_corners_s, R.id.team_a_possession_s,
				R.id.team_b_possession_s).toString());
		final View formation = fragment(details, DetailedPrevMatchFormationFragment.class).getView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TableLayout) formation.findViewById(R.id.teamATable)).getChildCount() == 7;
			}
		});
		assertTrue(texts(formation).contains("Benzema"));

		List<String> got = requestsSince(mark);
		String handler = "/barshaloni/GCMHandler?gtt=";
		for (String request : new String[] { "GET " + handler + "14&tID=2017", "GET " + handler + "8&mID=5001",
				"GET " + handler + "9&mID=5001", "POST " + handler + "11&mID=5001", "GET " + handler + "19&mID=5001" }) {
			assertTrue(request, got.contains(request));
		}
	}

	/** A row shows the kick-off time for a fixture (status 1), the score "B - A" in red while playing or played (2, 3). */
	@Test
	public void matchRowShowsTimeOrScoreByStatus() throws Exception {
		final ListView list = (ListView) fragment(mainScreen(), TeamMatchesFragment.class).getView().findViewById(R.id.team_match_list);
		waitFor(rows(list, 3));
		int red = list.getResources().getColor(R.color.fontAppRed);
		int plain = list.getResources().getColor(R.color.barsha_font_color);
		assertResult(list.getChildAt(0), "1 - 3", red);
		assertResult(list.getChildAt(1), "2 - 0", red);
		assertResult(list.getChildAt(2), "21:00", plain);
	}

	private static void assertResult(View row, String text, int color) {
		TextView result = (TextView) row.findViewById(R.id.final_result);
		assertEquals(text, result.getText().toString());
		assertEquals(color, result.getCurrentTextColor());
	}

	/**
	 * The events tab takes score and status from the reply's summary: newest event first, a goal and its assist of
	 * the same minute in one row, stoppage minutes added; "Full time" on top once played (3), "Kick-off" at the bottom
	 * once started (2, 3), neither before (1).
	 */
	@Test
	public void eventListOrderMergeAndMarkers() throws Exception {
		View played = eventsOf(match("5001", "2017", "2016", "3"), 4);
		ListView list = (ListView) played.findViewById(R.id.prev_match_event_list);
		assertEquals("[Full time, 0]", event(list, 0));
		assertEquals("[Ramos, 47]", event(list, 1));
		assertEquals("[Goal\t Messi\nAssist\t Suarez, 23]", event(list, 2));
		assertEquals("[Kick-off, 0]", event(list, 3));
		assertEquals("[1 - 3, Full time]", texts(played, R.id.final_result, R.id.match_period).toString());

		View playing = eventsOf(match("5003", "2017", "2019", "2"), 2);
		list = (ListView) playing.findViewById(R.id.prev_match_event_list);
		assertEquals("[Parejo, 55]", event(list, 0));
		assertEquals("[Kick-off, 0]", event(list, 1));
		assertEquals("[2 - 0, 61  2nd half]", texts(playing, R.id.final_result, R.id.match_period).toString());

		// with no team B id (the side the rows are told by), the events show in the centre
		list = (ListView) eventsOf(match("5001", "2017", "", "3"), 4).findViewById(R.id.prev_match_event_list);
		assertEquals("[Ramos, 47]", event(list, 1));
		assertEquals(null, list.getChildAt(1).findViewById(R.id.event_image));

		View fixture = eventsOf(match("6002", "33", "2017", "1"), 0);
		assertEquals(View.VISIBLE, fixture.findViewById(R.id.empty_view).getVisibility());
		assertEquals("[, ]", texts(fixture, R.id.final_result, R.id.match_period).toString());
	}

	/** A head-to-head row reused for a meeting with no score or date shows none of the former meeting's. */
	@Test
	public void headToHeadRowReusedShowsOnlyItsMeeting() throws Exception {
		ListView list = (ListView) pageOf(match("5003", "2017", "2019", "2"), 3, DetailedPrevMatchPreMatchFragment.class)
				.findViewById(R.id.head2head_list);
		waitFor(rows(list, 2));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[La Liga, 2 - 0, 2024-05-01]", texts(row).toString());
		assertEquals("[Friendly]", texts(list.getAdapter().getView(1, row, list)).toString());
	}

	/** Line-ups: pos_x picks the row, pos_y the cell, team B mirrored; the last word of the name is shown. */
	@Test
	public void formationGridPlacesPlayers() throws Exception {
		View page = pageOf(match("5001", "2017", "2016", "3"), 1, DetailedPrevMatchFormationFragment.class);
		final TableLayout a = (TableLayout) page.findViewById(R.id.teamATable);
		TableLayout b = (TableLayout) page.findViewById(R.id.teamBTable);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.getChildCount() == 7;
			}
		});
		assertEquals("Stegen", cell(a, 0, 2));
		assertEquals("Alba", cell(a, 1, 4));
		assertEquals("Benzema", cell(b, 0, 3));
		assertEquals("Casillas", cell(b, 6, 2));
		assertEquals(2, texts(a).size());
		assertEquals(2, texts(b).size());
	}

	/** The details' ad timer runs again when the screen comes back: AdMarvel is asked again and a new banner falls back. */
	@Test
	public void detailsRequestAdsAgainAfterResume() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviousMatchesActivity.class);
		intent.putExtra("prevMatchBean", match("5001", "2017", "2016", "3"));
		ActivityController<PreviousMatchesActivity> details = launch(PreviousMatchesActivity.class, intent);
		waitFor(banners(details.get(), R.id.main_layout_mobile, 1));
		details.pause().resume();
		waitFor(banners(details.get(), R.id.main_layout_mobile, 2));
		details.pause().stop().destroy();
	}

	/** True once the layout holds the given count of fallback banners. */
	static Callable<Boolean> banners(Activity activity, int layout, int count) {
		return banners(activity.getWindow().getDecorView(), layout, count);
	}

	/** Each tab (stats, line-ups, events, pre-match) opened over a back stack of two entries loads its part; the stack ends empty. */
	@Test
	public void detailTabsOpenOverBackStack() throws Exception {
		for (int tab = 0; tab < 4; tab++) {
			assertEquals(0, openTab(tab, 2).get().getSupportFragmentManager().getBackStackEntryCount());
		}
	}

	/** After a rotation, Up closes the current screen; a reload that fails there empties the head-to-head list. */
	@Test
	public void detailTabsAfterRotation() throws Exception {
		String server = BarApp.processAction1;
		try {
			for (int tab = 0; tab < 4; tab++) {
				ActivityController<PreviousMatchesActivity> details = openTab(tab, 0);
				if (tab == 3) {
					waitFor(rows((ListView) details.get().findViewById(R.id.head2head_list), 1));
				}
				BarApp.processAction1 = backend.url() + "/none?gtt=";
				details.recreate();
				if (tab == 3) {
					final View empty = fragment(details.get(), DetailedPrevMatchPreMatchFragment.class).getView().findViewById(android.R.id.empty);
					waitFor(new Callable<Boolean>() {
						public Boolean call() {
							return empty.getVisibility() == View.VISIBLE;
						}
					});
				}
				BarApp.processAction1 = server;
				assertTrue(shadowOf(details.get()).clickMenuItem(android.R.id.home));
				assertTrue(details.get().isFinishing());
			}
		} finally {
			BarApp.processAction1 = server;
		}
	}

	private static final String[] TAB_REQUESTS = { "GET /barshaloni/GCMHandler?gtt=8&mID=5001", "GET /barshaloni/GCMHandler?gtt=9&mID=5001",
			"POST /barshaloni/GCMHandler?gtt=11&mID=5001", "GET /barshaloni/GCMHandler?gtt=19&mID=5001" };

	/** The details of match 5001 opened on the tab over a back stack of the given size, once the tab has sent its request. */
	private static ActivityController<PreviousMatchesActivity> openTab(int tab, int entries) throws Exception {
		final int mark = backend.requests().size();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviousMatchesActivity.class);
		intent.putExtra("prevMatchBean", match("5001", "2017", "2016", "3"));
		intent.putExtra(PreviousMatchesActivity.SELECTED_MENU_INDEX_KEY, tab);
		ActivityController<PreviousMatchesActivity> details = Robolectric.buildActivity(PreviousMatchesActivity.class, intent).create();
		FragmentManager fm = details.get().getSupportFragmentManager();
		for (int i = 0; i < entries; i++) {
			fm.beginTransaction().add(new Fragment(), "entry" + i).addToBackStack(null).commit();
		}
		fm.executePendingTransactions();
		details.start().postCreate(null).resume().visible();
		final String request = TAB_REQUESTS[tab];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return requestsSince(mark).contains(request);
			}
		});
		return details;
	}

	private static String event(ListView list, int row) {
		return texts(list.getChildAt(row), R.id.event_person, R.id.event_minute).toString();
	}

	private static String cell(TableLayout table, int row, int cell) {
		return ((TextView) ((TableRow) table.getChildAt(row)).getChildAt(cell)).getText().toString();
	}

	/** A match as the matches list gives it. */
	private static MatchesBeanVo match(String id, String teamA, String teamB, String status) {
		MatchesBeanVo bean = new MatchesBeanVo();
		bean.match_id = id;
		bean.team_a_id = teamA;
		bean.team_b_id = teamB;
		bean.match_status = status;
		return bean;
	}

	/** The details of the match opened on the given tab (as the notifications open them), that tab's view. */
	private static View pageOf(MatchesBeanVo bean, int tab, Class<? extends Fragment> type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviousMatchesActivity.class);
		intent.putExtra("prevMatchBean", bean);
		intent.putExtra(PreviousMatchesActivity.SELECTED_MENU_INDEX_KEY, tab);
		return fragment(launch(PreviousMatchesActivity.class, intent).get(), type).getView();
	}

	private static View eventsOf(MatchesBeanVo bean, final int rows) throws Exception {
		final View events = pageOf(bean, 2, DetailedPrevMatchEventFragment.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) events.findViewById(R.id.prev_match_event_list);
				return events.findViewById(R.id.event_Linear_load).getVisibility() == View.VISIBLE
						&& list.getAdapter().getCount() == rows && list.getChildCount() == rows;
			}
		});
		return events;
	}

	/** The main screen as a user who picked Barcelona (team 2017) on the first run sees it. */
	static FragmentActivity mainScreen() {
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2017).putString("com_pds_barshaloni_all_selected_teams_id", "2017")
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		return launch(MainActivity.class, new Intent(Intent.ACTION_MAIN)).get();
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getClass() == type) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static Callable<Boolean> rows(final ListView list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() > 0;
			}
		};
	}

	/** True once the page's ad area holds the given number of fallback banners (one per AdMarvel request: none is filled). */
	static Callable<Boolean> banners(View page, int count) {
		return banners(page, R.id.main_layout, count);
	}

	static Callable<Boolean> banners(final View page, final int layout, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				int n = 0;
				ViewGroup group = (ViewGroup) page.findViewById(layout);
				for (int i = 0; i < group.getChildCount(); i++) {
					n += group.getChildAt(i) instanceof AdView ? 1 : 0;
				}
				return n == count;
			}
		};
	}

	/** The non-empty texts shown in the view, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new java.util.ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	static List<String> texts(View view, int... ids) {
		List<String> texts = new java.util.ArrayList<String>();
		for (int id : ids) {
			texts.add(((TextView) view.findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
