/*
 * Runs MainActivity and the screens it leads to under Robolectric: the team picker on first run,
 * the six tabs and their drawer, the swipe item that switches teams, and settings. It also covers
 * the lists' ads, timers and refresh receivers across pause, resume and rotation. Every screen is
 * opened through open, which keeps its controller so closeScreens can take it down after each
 * test. dropMenu clears the static options menu before each test. Progress shows up in the
 * backend's request log since a mark, in the table's row colours and in the swipe item's action
 * view, with waitFor pumping the main looper.
 */
package com.FendaNex.barshaloni;

import static com.FendaNex.barshaloni.MatchesTest.banners;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.FendaNex.barshaloni.adapters.BarshaloniPagerAdapter;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.main.BarshaloniPagerBaseActivity;
import com.FendaNex.barshaloni.main.BarshaloniPreferenceActivity;
import com.FendaNex.barshaloni.main.ClassicoActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.menubar.ChampionsFragment;
import com.FendaNex.barshaloni.menubar.ClipsFragment;
import com.FendaNex.barshaloni.menubar.NewsFragment;
import com.FendaNex.barshaloni.menubar.TeamMatchesFragment;
import com.FendaNex.barshaloni.menubar.TeamRanksFragment;
import com.FendaNex.barshaloni.menubar.TopFragment;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.android.gms.ads.AdView;

/**
 * The main screen: the team picker on first run, the tabs and the drawer, switching team, the
 * progress view of the swipe item.
 */
public class MainScreenTest extends AppTest {

	/**
	 * Controllers of the activities this test opened, in opening order, so controllers.get(0) is
	 * the first screen.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	/** The menu is static: drop the one a former test's screen left. */
	@Before
	public void dropMenu() {
		// Clearing it before each test means any swipe-item lookup reaches only the menu built by
		// this test's screen.
		MainActivity.optionsMenu = null;
	}

	/** Takes down the screens still up, so their lists' timers stop. */
	@After
	public void closeScreens() {
		for (ActivityController<?> controller : controllers) {
			// Screens a test has already destroyed are skipped, so each is taken down only once.
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	@Test
	public void firstRunPicksTeamAndOpensMainScreen() {
		// No first-install version is stored, so the main screen sends the user to the team
		// picker.
		Activity main = open(MainActivity.class, null);
		Intent picker = shadowOf(main).getNextStartedActivity();
		assertEquals(ClassicoActivity.class.getName(), picker.getComponent().getClassName());

		Activity classico = open(ClassicoActivity.class, picker);
		classico.findViewById(R.id.barcelona).performClick();
		// The crest stores team 2017 and the first-install version "1", and turns on all four
		// notification flags for that team.
		assertEquals(2017, prefs().getInt("com_pds_barshaloni_team_id", 0));
		assertEquals("1", prefs().getString("com.FendaNex.barshaloni.first_install_version", "0"));
		assertTrue(prefs().getBoolean("team_formation_notify_2017", false));
		assertTrue(prefs().getBoolean("team_full_time_notify_2017", false));
		assertTrue(prefs().getBoolean("com.FendaNex.barshaloni.NEWS_NOTI2017", false));
		assertTrue(prefs().getBoolean("com.FendaNex.barshaloni.CLIPS_NOTI2017", false));
		// The picker finishes itself and starts the main screen, which is launched next from its
		// intent.
		assertTrue(classico.isFinishing());

		MainActivity home = open(MainActivity.class, shadowOf(classico).getNextStartedActivity());
		assertFalse(home.isFinishing());
		assertEquals("Barcelona", title(home));
	}

	@Test
	public void realMadridCrestStoresTeam2016() {
		Activity classico = open(ClassicoActivity.class, null);
		classico.findViewById(R.id.real_madrid).performClick();
		assertEquals(2016, prefs().getInt("com_pds_barshaloni_team_id", 0));
		assertEquals("1", prefs().getString("com.FendaNex.barshaloni.first_install_version", "0"));
		assertTrue(prefs().getBoolean("team_formation_notify_2016", false));
		assertTrue(prefs().getBoolean("team_full_time_notify_2016", false));
		assertTrue(prefs().getBoolean("com.FendaNex.barshaloni.NEWS_NOTI2016", false));
		assertTrue(prefs().getBoolean("com.FendaNex.barshaloni.CLIPS_NOTI2016", false));
		// Only the chosen team's notification flags are written.
		assertFalse(prefs().contains("com.FendaNex.barshaloni.NEWS_NOTI2017"));

		Intent next = shadowOf(classico).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Real Madrid", title(open(MainActivity.class, next)));
	}

	@Test
	public void tabsDrawerAndBack() {
		MainActivity main = openMain(2017);
		ViewPager pager = main.getPager();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(6, tabs.getChildCount());
		// The strip's first child is an ImageButton, and it counts among the six.
		assertTrue(tabs.getChildAt(0) instanceof ImageButton);
		// The pager opens on its last page, 5, which is the news.
		assertEquals(5, pager.getCurrentItem());
		assertTrue(page(main, 5) instanceof NewsFragment);

		ListView drawer = main.getDrawerList();
		// Seven drawer rows are six pages plus settings at row 6, and the drawer runs opposite to
		// the pager: row r shows page 5 - r, so row 1 gives page 4 and row 5 gives page 0.
		assertEquals(7, drawer.getAdapter().getCount());
		shadowOf(drawer).performItemClick(1);
		assertEquals(4, pager.getCurrentItem());
		assertTrue(page(main, 4) instanceof TeamRanksFragment);
		shadowOf(drawer).performItemClick(5);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(page(main, 0) instanceof TopFragment);
		// Paging mirrors back into the drawer.
		pager.setCurrentItem(2);
		// By the same rule, page 2 checks drawer row 3.
		assertEquals(3, drawer.getCheckedItemPosition());

		shadowOf(drawer).performItemClick(6);
		assertEquals(BarshaloniPreferenceActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The first back press only warns with a toast, and the second one finishes the screen.
		main.onBackPressed();
		assertEquals(main.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** BarshaloniPagerAdapter's main menu gives each of main_menu's six titles the page the main screen shows for it. */
	@Test
	public void mainMenuPagesFollowTitles() {
		MainActivity main = openMain(2017);
		// A new adapter built on the main screen's fragment manager is compared with the fragment
		// classes in page order; each assertion's message is that page's title.
		BarshaloniPagerAdapter adapter = new BarshaloniPagerAdapter(main.getSupportFragmentManager(), main, ViewPagerContentType.MAIN_MENU);
		Class<?>[] pages = { TopFragment.class, ChampionsFragment.class, ClipsFragment.class, TeamMatchesFragment.class,
				TeamRanksFragment.class, NewsFragment.class };
		assertEquals(pages.length, adapter.getCount());
		for (int i = 0; i < pages.length; i++) {
			assertEquals(adapter.getPageTitle(i).toString(), pages[i], adapter.getItem(i).getClass());
		}
	}

	@Test
	public void swipeItemSwitchesTeamAndReloadsLists() throws Exception {
		int mark = backend.requests().size();
		MainActivity main = openMain(2017);
		// Page 4 is the team table.
		ListView table = (ListView) page(main, 4).getView().findViewById(R.id.team_ranks_list);
		waitFor(received(mark, "gtt=6&ct=1&lID=2017"));
		// With team 2017, row 1 is the one painted black.
		waitFor(marked(table, 1));
		mark = backend.requests().size();

		// The swipe item toggles between 2016 and 2017, storing the id and changing the title at
		// once, while the lists reload in the background.
		shadowOf(main).clickMenuItem(R.id.menu_swipe);
		assertEquals(2016, prefs().getInt("com_pds_barshaloni_team_id", 0));
		assertEquals("Real Madrid", title(main));
		waitFor(received(mark, "gtt=6&ct=1&lID=2016"));
		waitFor(received(mark, "gtt=6&ct=2&lID=2016"));
		// The table, the ct=2 list and the tID query are each sent again for the new team.
		waitFor(received(mark, "gtt=14&tID=2016"));
		// the table reloads and its mark moves from Barcelona (row 1) to Real Madrid (row 0)
		waitFor(marked(table, 0));

		mark = backend.requests().size();
		// A second tap toggles back to 2017, and the mark returns to row 1.
		shadowOf(main).clickMenuItem(R.id.menu_swipe);
		assertEquals(2017, prefs().getInt("com_pds_barshaloni_team_id", 0));
		assertEquals("Barcelona", title(main));
		waitFor(received(mark, "gtt=6&ct=1&lID=2017"));
		waitFor(marked(table, 1));
	}

	/** A closed main screen no longer hears the pager refresh that a push sends. */
	@Test
	public void closedMainScreenIgnoresPagerRefresh() {
		MainActivity main = openMain(2017);
		// The screen is destroyed before the team id changes and the refresh is broadcast, so a
		// title still showing the old team proves the destroyed screen ignored the broadcast.
		controllers.get(0).pause().stop().destroy();
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016).commit();
		LocalBroadcastManager.getInstance(main.getApplicationContext())
				.sendBroadcast(new Intent(BarshaloniPagerBaseActivity.REFRESH_PAGER_ADAPTER_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Barcelona", title(main));
	}

	/** The tracking preference sets the analytics opt-out, also after a garbage collection. */
	@Test
	public void trackingPreferenceSetsOptOut() {
		MainActivity main = openMain(2017);
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(main);
		// Starting from false means the assertion can only pass because of the preference change.
		analytics.setAppOptOut(false);
		WeakReference<Object> probe = new WeakReference<Object>(new Object());
		// The loop runs until a weakly held object is cleared. SharedPreferences keeps its change
		// listeners only weakly, so the opt-out must still follow the preference after a
		// collection.
		while (probe.get() != null) {
			System.gc();
		}
		prefs().edit().putBoolean(MainActivity.TRACKING_PREF_KEY, true).commit();
		assertTrue(analytics.getAppOptOut());
	}

	@Test
	public void settingsCrestSwitchesTeamAndRestartsMainScreen() throws Exception {
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1")
				.putInt("com_pds_barshaloni_team_id", 2016).commit();
		Activity settings = open(BarshaloniPreferenceActivity.class, null);
		int mark = backend.requests().size();
		// The crest switches the stored team from 2016 to 2017 and finishes the settings screen.
		settings.findViewById(R.id.classico_madridi).performClick();
		assertEquals(2017, prefs().getInt("com_pds_barshaloni_team_id", 0));
		assertTrue(settings.isFinishing());

		Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		// CLEAR_TOP removes activities above an existing main screen, so the restart does not
		// stack a second one.
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		MainActivity main = open(MainActivity.class, restart);
		assertEquals("Barcelona", title(main));
		waitFor(received(mark, "gtt=6&ct=1&lID=2017"));
	}

	@Test
	public void swipeItemShowsProgressWhileListLoads() throws Exception {
		int mark = backend.requests().size();
		MainActivity main = openMain(2017);
		// optionsMenu is filled by MainActivity, and the swipe item's action view is where the
		// progress bar appears.
		final MenuItem swipe = MainActivity.optionsMenu.findItem(R.id.menu_swipe);
		// The startup loads must be sent and the progress view cleared before the refresh, so the
		// ProgressBar checked next can only come from that refresh.
		waitFor(received(mark, "gtt=6&ct=1&lID=2017"));
		waitFor(received(mark, "gtt=6&ct=2&lID=2017"));
		waitFor(received(mark, "gtt=14&tID=2017"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return swipe.getActionView() == null;
			}
		});

		mark = backend.requests().size();
		// The news list's pull-to-refresh.
		((NewsFragment) page(main, 5)).onRefresh();
		// onRefresh sets the progress view at once, before any reply.
		assertTrue(swipe.getActionView() instanceof ProgressBar);
		waitFor(received(mark, "gtt=6&ct=1&lID=2017"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return swipe.getActionView() == null;
			}
		});
	}

	/**
	 * Each return to the main screen asks the table and the matches for an ad again; a table refresh cut off by
	 * leaving the screen is loaded again on the return.
	 */
	@Test
	public void returnAsksForAdsAgainAndReloadsCutOffTable() throws Exception {
		MainActivity main = openMain(2017);
		ActivityController<?> screen = controllers.get(0);
		View table = page(main, 4).getView();
		View matches = MatchesTest.fragment(main, TeamMatchesFragment.class).getView();
		// The banner counts go from 1 to 2 across one pause and resume, so each page asks for an
		// ad once per resume.
		waitFor(banners(table, 1));
		waitFor(banners(matches, 1));
		screen.pause().resume();
		waitFor(banners(table, 2));
		waitFor(banners(matches, 2));

		// The paused executor holds the refresh's task until after the pause and resume; the
		// table's query must still reach the backend once the held tasks run.
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		int mark = backend.requests().size();
		((TeamRanksFragment) page(main, 4)).onRefresh();
		screen.pause().resume();
		loads.runAll();
		waitFor(received(mark, "gtt=5&lID=7&gt=1"));
	}

	/** The news and clips lists redraw for their ads on a timer, which runs again after a pause and resume. */
	@Test
	public void listTimersRunAgainAfterPauseAndResume() throws Exception {
		MainActivity main = openMain(2017);
		final ListView news = (ListView) main.findViewById(R.id.news_list);
		final ListView clips = (ListView) main.findViewById(R.id.clips_list);
		// The timers are observed only after both lists have their rows.
		waitFor(() -> news.getChildCount() == 3 && clips.getChildCount() == 2);
		int[] newsChanges = NewsTest.changes(news);
		int[] clipsChanges = NewsTest.changes(clips);
		// Only resume restarts the timers, so the change counters must grow after it.
		controllers.get(0).pause().resume();
		waitFor(() -> newsChanges[0] > 0 && clipsChanges[0] > 0);
	}

	/** After a rotation the kept news and clips lists build their ads on the new screen and hold one refresh receiver each. */
	@Test
	public void rotatedListsUseNewScreen() throws Exception {
		openMain(2017);
		// Receiver counts are taken before the rotation; recreate must not add a second receiver
		// for the same lists.
		int news = NewsTest.receivers(NewsFragment.REFRESH_NEWS_ADAPTER_ACTION);
		int clips = NewsTest.receivers(ClipsFragment.REFRESH_CLIPS_ADAPTER_ACTION);
		// recreate rebuilds the activity, and controllers.get(0).get() then returns the new
		// instance.
		controllers.get(0).recreate();
		Activity main = controllers.get(0).get();
		for (int id : new int[] { R.id.news_list, R.id.clips_list }) {
			final ListView list = (ListView) main.findViewById(id);
			waitFor(() -> ad(list) != null);
			// The fallback ad must be built on the new activity and not on the destroyed one.
			assertSame(main, ad(list).getContext());
		}
		assertEquals(news, NewsTest.receivers(NewsFragment.REFRESH_NEWS_ADAPTER_ACTION));
		assertEquals(clips, NewsTest.receivers(ClipsFragment.REFRESH_CLIPS_ADAPTER_ACTION));
	}

	/** A tap on a news or clips row waits for the interstitial; leaving the screen meanwhile opens nothing. */
	@Test
	public void leavingWhileInterstitialLoadsOpensNothing() throws Exception {
		MainActivity main = openMain(2017);
		final ListView news = (ListView) main.findViewById(R.id.news_list);
		final ListView clips = (ListView) main.findViewById(R.id.clips_list);
		waitFor(() -> news.getChildCount() == 3 && clips.getChildCount() == 2);
		// Both taps wait on an interstitial; the screen is destroyed before their declines are
		// delivered.
		news.performItemClick(news.getChildAt(0), 0, 0);
		clips.performItemClick(clips.getChildAt(0), 0, 0);
		controllers.get(0).pause().stop().destroy();
		// both ad stand-ins decline
		shadowOf(Looper.getMainLooper()).idle();
		// Once the screen is gone, no activity start may follow.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** The fallback banner in the list's ad row, if any. */
	private static View ad(ListView list) {
		// Only row 1, the ad row, is searched, and only when the list has more than one row.
		ViewGroup slot = list.getChildCount() > 1 ? (ViewGroup) list.getChildAt(1).findViewById(R.id.main_layout_mobile) : null;
		for (int i = 0; slot != null && i < slot.getChildCount(); i++) {
			// The fallback is recognised by type: the first AdView child is returned.
			if (slot.getChildAt(i) instanceof AdView) {
				return slot.getChildAt(i);
			}
		}
		return null;
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// The controller is kept so closeScreens can take it down.
		ActivityController<T> controller = launch(type, intent);
		controllers.add(controller);
		return controller.get();
	}

	/** The main screen after the team picker has been passed. */
	private MainActivity openMain(int teamID) {
		// The first-install version skips the team picker, and the team id decides the screen's
		// team.
		prefs().edit().putString("com.FendaNex.barshaloni.first_install_version", "1")
				.putInt("com_pds_barshaloni_team_id", teamID).commit();
		return open(MainActivity.class, null);
	}

	private static String title(MainActivity main) {
		return main.getSupportActionBar().getTitle().toString();
	}

	private static Fragment page(MainActivity main, int position) {
		// FragmentPagerAdapter tags each fragment "android:switcher:" plus the pager id, a colon
		// and the position, so a page can be found without going through the adapter.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/** True once the table shows its first two rows with only the given one painted black, the user's team. */
	private static Callable<Boolean> marked(final ListView table, final int row) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Both rows must be present. With row 1, row 1 is black and row 0 is white; with
				// row 0 it is the reverse.
				return table.getChildCount() > 1 && RanksTest.background(table.getChildAt(row)) == Color.BLACK
						&& RanksTest.background(table.getChildAt(1 - row)) == Color.WHITE;
			}
		};
	}

	/** True once the backend has received a request ending with the given query after the mark. */
	private static Callable<Boolean> received(final int mark, final String query) {
		return new Callable<Boolean>() {
			public Boolean call() {
				for (String request : requestsSince(mark)) {
					// endsWith lets the query match while ignoring the method and path at the
					// front of each logged request.
					if (request.endsWith(query)) {
						return true;
					}
				}
				return false;
			}
		};
	}
}
