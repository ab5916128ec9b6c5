package com.FendaNex.barshaloni;

import static com.FendaNex.barshaloni.MatchesTest.banners;
import static com.FendaNex.barshaloni.MatchesTest.fragment;
import static com.FendaNex.barshaloni.MatchesTest.mainScreen;
import static com.FendaNex.barshaloni.MatchesTest.rows;
import static com.FendaNex.barshaloni.MatchesTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.FendaNex.barshaloni.adapters.SquadsLinkedListAdapter;
import com.FendaNex.barshaloni.dialog.DetailedPlayersInfoDialog;
import com.FendaNex.barshaloni.main.LigaStatsActivity;
import com.FendaNex.barshaloni.menubar.SquadsFragment;
import com.FendaNex.barshaloni.menubar.TopAssistsFragment;
import com.FendaNex.barshaloni.menubar.TopFragment;
import com.FendaNex.barshaloni.menubar.TopScorersFragment;

/**
 * The stats tab (main tab 0): top assists, top scorers and the squad, and a squad player's details.
 */
public class StatsTest extends AppTest {

	@Test
	public void statsRowsOpenAssistsScorersAndSquad() throws Exception {
		int mark = backend.requests().size();
		FragmentActivity main = mainScreen();
		ListView menu = (ListView) fragment(main, TopFragment.class).getView();

		FragmentActivity stats = open(main, menu, 0);
		ListView assists = (ListView) stats.findViewById(R.id.assits_list);
		ListView scorers = (ListView) stats.findViewById(R.id.goal_list);
		waitFor(rows(assists, 1));
		waitFor(rows(scorers, 2));
		assertEquals("[Neymar, Barcelona, 12]", texts(assists.getChildAt(0)).toString());
		assertEquals("[Cristiano Ronaldo, Real Madrid, 24]", texts(scorers.getChildAt(1)).toString());

		ListView squad = (ListView) open(main, menu, 2).findViewById(R.id.squads_list);
		// the first position opened: its heading, its player, then the next heading
		waitFor(rows(squad, 3));
		assertEquals("[Goalkeepers, Ter Stegen, Forwards]", texts(squad).toString());
		squad.performItemClick(squad.getChildAt(1), 1, squad.getItemIdAtPosition(1));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(DetailedPlayersInfoDialog.class, dialog.getClass());
		assertEquals(true, dialog.isShowing());
		assertEquals("Name: Ter Stegen\nPosition: Goalkeeper\nDate of birth: 1992-04-30\nAge: 32\nClub: Barcelona\n"
				+ "Foot: Right\nHeight: 187\nWeight: 85\nNationality: Germany",
				((TextView) dialog.findViewById(R.id.player_info_text)).getText().toString());

		// a search (one forward has no name) keeps the matching player under his position's heading
		((SquadsLinkedListAdapter) ((ExpandableListView) squad).getExpandableListAdapter()).filterData("mess");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Forwards, Messi]", texts(squad).toString());

		String handler = "GET /barshaloni/GCMHandler?gtt=";
		assertEquals(true, requestsSince(mark).containsAll(java.util.Arrays.asList(handler + "3&tt=2&lID=7&tID=2017",
				handler + "3&tt=1&lID=7&tID=2017", handler + "15&tID=2017")));
	}

	/**
	 * Each return to the screen asks assists and scorers for an ad again; a refresh that finds no figures (none for
	 * team 2016 here) empties both lists, which then show their empty views.
	 */
	@Test
	public void returnAsksForAdsAgainAndEmptyRefreshShowsEmptyViews() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LigaStatsActivity.class);
		ActivityController<LigaStatsActivity> screen = launch(LigaStatsActivity.class, intent.putExtra(LigaStatsActivity.SELECTED_MENU_INDEX_KEY, 0));
		TopAssistsFragment assists = fragment(screen.get(), TopAssistsFragment.class);
		TopScorersFragment scorers = fragment(screen.get(), TopScorersFragment.class);
		waitFor(rows((ListView) assists.getView().findViewById(R.id.assits_list), 1));
		waitFor(rows((ListView) scorers.getView().findViewById(R.id.goal_list), 2));
		waitFor(banners(assists.getView(), 1));
		waitFor(banners(scorers.getView(), 1));
		screen.pause().resume();
		waitFor(banners(assists.getView(), 2));
		waitFor(banners(scorers.getView(), 2));

		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016).commit();
		assists.onRefresh();
		scorers.onRefresh();
		waitFor(emptyShown(assists.getView()));
		waitFor(emptyShown(scorers.getView()));
	}

	private static Callable<Boolean> emptyShown(final View page) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return page.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE;
			}
		};
	}

	/** Paged away and back, the squad keeps one refresh receiver; after a pause and resume it asks for its banner again. */
	@Test
	public void squadPageKeepsOneReceiverAndAsksForAdAfterResume() throws Exception {
		ActivityController<LigaStatsActivity> controller = launch(LigaStatsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				LigaStatsActivity.class).putExtra(LigaStatsActivity.SELECTED_MENU_INDEX_KEY, 2));
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
		int receivers = NewsTest.receivers(SquadsFragment.REFRESH_SQUADS_ADAPTER_ACTION);
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(receivers, NewsTest.receivers(SquadsFragment.REFRESH_SQUADS_ADAPTER_ACTION));

		// AdMarvel declines each request and an AdMob banner is added
		View squad = fragment(controller.get(), SquadsFragment.class).getView();
		waitFor(banners(squad, 1));
		controller.pause().resume();
		waitFor(banners(squad, 2));
	}

	/** Taps row i of the stats tab; the stats screen it starts, opened on page i. */
	private static FragmentActivity open(FragmentActivity main, ListView menu, int row) {
		menu.performItemClick(menu.getChildAt(row), row, row);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LigaStatsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(row, next.getIntExtra(LigaStatsActivity.SELECTED_MENU_INDEX_KEY, -1));
		return launch(LigaStatsActivity.class, next).get();
	}
}
