/*
 * Checks the clips tab of MainActivity against the local backend. A stored team id and a set
 * first-install version take the app past the team picker. One test follows a clip from the list,
 * past the interstitial ads, to DetailesActivity and its share menu. The other changes the stored
 * team id between refreshes so the backend answers first with no clips and then with clips.
 * waitFor pumps the main looper while loads run on other threads.
 */
package com.FendaNex.barshaloni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.main.DetailesActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.menubar.ClipsFragment;

/**
 * Clips: the team's clips on the main screen's clips tab; a tap opens the clip after the interstitial ads decline.
 */
public class ClipsTest extends AppTest {

	@Test
	public void clipsListOpensClipAndShares() throws Exception {
		// Team 2016 is the id the clips query must carry as lID, and the first-install version
		// keeps the team picker from opening.
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016)
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		int mark = backend.requests().size();
		final MainActivity main = launch(MainActivity.class, null).get();
		final ListView list = (ListView) main.findViewById(R.id.clips_list);
		// Three rows are two clips with an ad row between them at position 1.
		waitFor(() -> list.getChildCount() == 3);
		assertTrue(requestsSince(mark).contains("GET /barshaloni/GCMHandler?gtt=6&ct=2&lID=2016"));
		assertEquals("Vinicius goal against Betis", text(list.getChildAt(0), R.id.clips_title));
		assertTrue(list.getChildAt(1).findViewById(R.id.main_layout_mobile) != null);
		assertEquals("Madrid training", text(list.getChildAt(2), R.id.clips_title));
		// ad rows bound before their ads decline each get one fallback beside their AdMarvel view
		ViewGroup first = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.main_layout_mobile);
		ViewGroup second = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.main_layout_mobile);
		// Idling lets both pending ads decline; each row must then hold exactly two children, so a
		// row neither shares its fallback with the other nor receives two.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, first.getChildCount());
		assertEquals(2, second.getChildCount());

		// AdMarvel's interstitial declines, then AdMob's; then the clip opens
		list.performItemClick(list.getChildAt(2), 2, 2);
		// The activity starts only after both interstitials decline, so the test polls for it;
		// peek does not consume the intent read on the next line.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("selected_menu_id", -1));
		// The clip arrives as a Serializable ContentBeanVo extra, and its id must be that of the
		// tapped clip.
		assertEquals("3102", ((ContentBeanVo) next.getSerializableExtra("com.FendaNex.umniah.clipsBean")).content_id);
		Activity details = launch(DetailesActivity.class, next).get();
		View page = details.getWindow().getDecorView();
		assertEquals("Madrid training", text(page, R.id.clips_details_title));
		WebView clip = (WebView) page.findViewById(R.id.clips_details_web);
		// The web view loads the clip's URL from the bean.
		assertEquals("http://127.0.0.1/clips/3102", shadowOf(clip).getLastLoadedUrl());

		shadowOf(details).clickMenuItem(R.id.menu_share);
		// Sharing starts a chooser, so the SEND intent itself is the chooser's EXTRA_INTENT.
		Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the title, a newline, then the clip URL.
		assertEquals("Madrid training\nhttp://127.0.0.1/clips/3102", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A refresh that finds no clips empties the list and shows the empty text; the next one with clips hides it. */
	@Test
	public void emptyRefreshClearsListAndNextRefreshHidesEmptyText() throws Exception {
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016)
				.putString("com.FendaNex.barshaloni.first_install_version", "1").commit();
		ClipsFragment clips = MatchesTest.fragment(launch(MainActivity.class, null).get(), ClipsFragment.class);
		final ListView list = (ListView) clips.getView().findViewById(R.id.clips_list);
		final View empty = clips.getView().findViewById(android.R.id.empty);
		waitFor(() -> list.getChildCount() == 3);
		// changes[0] is read later to see that the list was notified of a change after this point.
		int[] changes = NewsTest.changes(list);
		// no clips for team 2018
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2018).commit();
		// The refresh relies on the stored team id being read again, which is why the preference
		// is changed first.
		clips.onRefresh();
		// Both conditions are required together, so the old clips must really be removed and not
		// just covered by the empty text.
		waitFor(() -> empty.getVisibility() == View.VISIBLE && list.getChildCount() == 0);
		assertTrue(changes[0] > 0);
		prefs().edit().putInt("com_pds_barshaloni_team_id", 2016).commit();
		clips.onRefresh();
		waitFor(() -> list.getChildCount() == 3);
		// Once rows come back, the second refresh must hide the empty view again.
		assertEquals(View.GONE, empty.getVisibility());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
