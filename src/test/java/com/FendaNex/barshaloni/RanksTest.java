/*
 * Checks the league table tab of the main screen against the backend's sample data. It waits until
 * the list has three rows and compares the texts of the first and third rows. It then checks that
 * only the middle row, the user's team, is painted black, and that the table was requested for
 * league 7.
 */
package com.FendaNex.barshaloni;

import static com.FendaNex.barshaloni.MatchesTest.fragment;
import static com.FendaNex.barshaloni.MatchesTest.mainScreen;
import static com.FendaNex.barshaloni.MatchesTest.rows;
import static com.FendaNex.barshaloni.MatchesTest.texts;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.FendaNex.barshaloni.menubar.TeamRanksFragment;

/**
 * The league table (main tab 4).
 */
public class RanksTest extends AppTest {

	/** The table of league 7 with every column; the row of the user's team (2017) is painted black, the others white. */
	@Test
	public void leagueTableMarksTheUsersTeam() throws Exception {
		// Requests made before this point are skipped by requestsSince(mark), so only the table's
		// own fetch is checked.
		int mark = backend.requests().size();
		ListView list = (ListView) fragment(mainScreen(), TeamRanksFragment.class).getView().findViewById(R.id.team_ranks_list);
		waitFor(rows(list, 3));
		// The numbers add up as played, won, drawn, lost, goal difference and points: 23+4+4 = 31
		// games and 3×23+4 = 73 points.
		assertEquals("[1, Real Madrid, 31, 23, 4, 4, 55, 73]", texts(list.getChildAt(0)).toString());
		assertEquals("[3, Sevilla, 31, 15, 8, 8, -9, 53]", texts(list.getChildAt(2)).toString());
		assertEquals(Color.WHITE, background(list.getChildAt(0)));
		assertEquals(Color.BLACK, background(list.getChildAt(1)));
		assertEquals(Color.WHITE, background(list.getChildAt(2)));
		assertEquals(true, requestsSince(mark).contains("GET /barshaloni/GCMHandler?gtt=5&lID=7&gt=1"));
	}

	/**
	 * Precondition: the row's background is a ColorDrawable; any other drawable throws
	 * ClassCastException here.
	 */
	static int background(View row) {
		return ((ColorDrawable) row.getBackground()).getColor();
	}
}
