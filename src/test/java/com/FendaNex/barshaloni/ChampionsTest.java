/*
 * Drives the Champions screens under Robolectric against the local backend. Tapping a row of the
 * tab's menu starts ChampionsStatsActivity for that page index. Its group-table list and
 * knock-out-round list then fill from backend replies, and a match under a round opens the
 * pre-match details. Each test first records the backend's request count, then checks through
 * requestsSince which queries the screens sent after that point. Row and text helpers come from
 * MatchesTest, and waitFor pumps the main looper while loads finish on other threads.
 */
package com.FendaNex.barshaloni;

import static com.FendaNex.barshaloni.MatchesTest.banners;
import static com.FendaNex.barshaloni.MatchesTest.fragment;
import static com.FendaNex.barshaloni.MatchesTest.mainScreen;
import static com.FendaNex.barshaloni.MatchesTest.rows;
import static com.FendaNex.barshaloni.MatchesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.FendaNex.barshaloni.adapters.CupRoundsMatchesLinkedListAdapter;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.main.ChampionsStatsActivity;
import com.FendaNex.barshaloni.main.PreviousMatchesActivity;
import com.FendaNex.barshaloni.menubar.ChampionsFragment;
import com.FendaNex.barshaloni.menubar.CupRoundsMatchFragment;
import com.FendaNex.barshaloni.menubar.RanksFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchPreMatchFragment;

/**
 * The Champions tab (main tab 1): group tables and knock-out rounds, whose matches open the match details.
 */
public class ChampionsTest extends AppTest {

	@Test
	public void championsRowsOpenGroupsAndRounds() throws Exception {
		// Taking the mark before anything opens means the final query check sees only what this
		// test's screens sent.
		int mark = backend.requests().size();
		FragmentActivity main = mainScreen();
		ListView menu = (ListView) fragment(main, ChampionsFragment.class).getView();
		// Row 0 is tapped only so open can assert on its intent; the screen that is launched and
		// inspected comes from row 1's intent.
		open(main, menu, 0);
		FragmentActivity champions = launch(ChampionsStatsActivity.class, open(main, menu, 1)).get();

		ListView groups = (ListView) champions.findViewById(R.id.order_list);
		// Ten rows are two groups, each made of a heading plus four teams, as
		// groupTablesHeadEveryFourTeams spells out row by row.
		waitFor(rows(groups, 10));
		assertEquals("[Group A]", texts(groups.getChildAt(0)).toString());
		// Row 1 is the first team under the first heading, with its texts read in layout order.
		assertEquals("[1, Barcelona, 6, 5, 1, 0, 11, 16]", texts(groups.getChildAt(1)).toString());

		// the last round opened
		ListView rounds = (ListView) champions.findViewById(R.id.prev_match_list);
		// Three visible rows are two round headings and one match under the last round, which is
		// the only one shown expanded.
		waitFor(rows(rounds, 3));
		assertEquals("[Round of 16, Quarter-finals, Barcelona, 20:45, 08/04/2025, Porto]", texts(rounds).toString());
		// a search keeps each round's heading over its matching matches
		((CupRoundsMatchesLinkedListAdapter) ((ExpandableListView) rounds).getExpandableListAdapter()).filterData("league");
		// Idling lets any work the filter posted to the main thread finish before the rows are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Round of 16, Quarter-finals, Barcelona, 20:45, 08/04/2025, Porto]", texts(rounds).toString());
		// Position 2 is the match row under the second heading; its click starts the details for a
		// result.
		rounds.performItemClick(rounds.getChildAt(2), 2, rounds.getItemIdAtPosition(2));
		ShadowActivity.IntentForResult next = shadowOf(champions).getNextStartedActivityForResult();
		// The details screen is started for a result under request code 200, and the match travels
		// as the Serializable prevMatchBean extra.
		assertEquals(200, next.requestCode);
		assertEquals("6002", ((MatchesBeanVo) next.intent.getSerializableExtra("prevMatchBean")).match_id);
		// Launching that exact intent shows that the bean alone carries the teams, date, time and
		// competition onto the pre-match page.
		View preMatch = fragment(launch(PreviousMatchesActivity.class, next.intent).get(), DetailedPrevMatchPreMatchFragment.class).getView();
		assertEquals("[Porto, Barcelona, 08/04/2025, 20:45, Champions League]", texts(preMatch, R.id.team_a_name, R.id.team_b_name,
				R.id.pre_match_date, R.id.pre_match_time, R.id.pre_match_comp).toString());

		String handler = "GET /barshaloni/GCMHandler?gtt=";
		// containsAll ignores order and repeats, so each of the two queries only has to have been
		// sent at least once since the mark; both carry league id 10.
		assertEquals(true, requestsSince(mark).containsAll(java.util.Arrays.asList(handler + "5&lID=10&gt=3", handler + "17&lID=10")));
	}

	/** The group tables put a heading with the group's name before every four teams: rows 0 and 5 of two groups. */
	@Test
	public void groupTablesHeadEveryFourTeams() throws Exception {
		// Page 0 of the screen is the group tables.
		ListView groups = (ListView) launch(ChampionsStatsActivity.class, page(0)).get().findViewById(R.id.order_list);
		waitFor(rows(groups, 10));
		String[] names = new String[10];
		for (int i = 0; i < 10; i++) {
			// Each position is bound into a new view with a null convertView, so every row is read
			// whether or not it is on screen; heading rows put the group's name into team_name as
			// well.
			names[i] = texts(groups.getAdapter().getView(i, null, groups), R.id.team_name).get(0);
		}
		assertEquals("[Group A, Barcelona, Milan, Ajax, Celtic, Group B, Real Madrid, Porto, Lyon, Basel]",
				java.util.Arrays.toString(names));
		// The heading row carries only the group name and none of the table's figures.
		assertEquals("[Group B]", texts(groups.getAdapter().getView(5, null, groups)).toString());
	}

	/** The group tables asked for are those of the league the page is made for. */
	@Test
	public void groupTablesOfTheGivenLeague() throws Exception {
		int mark = backend.requests().size();
		// A bare FragmentActivity hosts the fragment, so the 7 given to getInstance is the only
		// place the query's league id can come from.
		FragmentActivity host = launch(FragmentActivity.class, null).get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, RanksFragment.getInstance(7)).commit();
		// Runs the commit now so the fragment's view exists for the lookup below.
		host.getSupportFragmentManager().executePendingTransactions();
		final View progress = fragment(host, RanksFragment.class).getView().findViewById(R.id.champions_loading_progress);
		// The progress view turning GONE is taken as the end of the load, by which time its
		// request is in the backend's log.
		waitFor(new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return progress.getVisibility() == View.GONE;
			}
		});
		assertEquals(true, requestsSince(mark).contains("GET /barshaloni/GCMHandler?gtt=5&lID=7&gt=3"));
	}

	/** Left while the group tables load, the screen loads them again on its return. */
	@Test
	public void returnDuringLoadLoadsTablesAgain() throws Exception {
		// Holding AsyncTask work in a paused executor keeps the first load from running until
		// after the pause and resume, so the screen is left while the tables are still loading.
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		ActivityController<ChampionsStatsActivity> screen = launch(ChampionsStatsActivity.class, page(0));
		screen.pause().resume();
		// Runs every held task at once; the tables must still reach ten rows afterwards.
		loads.runAll();
		waitFor(rows((ListView) screen.get().findViewById(R.id.order_list), 10));
	}

	/** Each return to the screen asks both pages for an ad again. */
	@Test
	public void returnAsksForAdsAgain() throws Exception {
		ActivityController<ChampionsStatsActivity> screen = launch(ChampionsStatsActivity.class, page(0));
		View groups = fragment(screen.get(), RanksFragment.class).getView();
		View rounds = fragment(screen.get(), CupRoundsMatchFragment.class).getView();
		// The banner count goes from 1 to 2 across a single pause and resume, so each page asks
		// for an ad once per resume.
		waitFor(banners(groups, 1));
		waitFor(banners(rounds, 1));
		screen.pause().resume();
		waitFor(banners(groups, 2));
		waitFor(banners(rounds, 2));
	}

	/**
	 * Builds the screen's intent directly with a page index, without tapping the menu.
	 */
	private static Intent page(int index) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChampionsStatsActivity.class);
		return intent.putExtra(ChampionsStatsActivity.SELECTED_MENU_INDEX_KEY, index);
	}

	/** Taps row i of the Champions tab; the intent it starts, for page i. */
	private static Intent open(FragmentActivity main, ListView menu, int row) {
		// The row number is passed as both position and id; the started intent must carry that
		// same number as its page index.
		menu.performItemClick(menu.getChildAt(row), row, row);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ChampionsStatsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(row, next.getIntExtra(ChampionsStatsActivity.SELECTED_MENU_INDEX_KEY, -1));
		return next;
	}
}
