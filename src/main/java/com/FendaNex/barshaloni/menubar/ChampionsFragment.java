package com.FendaNex.barshaloni.menubar;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.main.ChampionsStatsActivity;

/**
 * Main tab 1: the titles of champions_stats_main_menu. A tap on row i opens ChampionsStatsActivity
 * on page i.
 */
public class ChampionsFragment extends TopFragment {

	public ChampionsFragment() {
		menuArray = R.array.champions_stats_main_menu;
		statsActivity = ChampionsStatsActivity.class;
	}
}
