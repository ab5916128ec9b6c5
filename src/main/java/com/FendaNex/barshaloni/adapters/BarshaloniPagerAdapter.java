/*
 * Maps a ViewPagerContentType to its tab titles and page fragments for a ViewPager, in the same
 * way as AppPagerAdapter but without tab icons. The constructor chooses the title resource, and
 * for every type except MAIN_MENU and MATCHES it keeps the varargs extras. getCount and
 * getPageTitle come from the title array, while getItem builds each page on demand from the type
 * and position. This adapter adds a fourth pre-match page for previous matches, champions-stats
 * pages and game-prediction pages. The prediction pages read the user's country from the app
 * preferences.
 */
package com.FendaNex.barshaloni.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.menubar.ChampionsFragment;
import com.FendaNex.barshaloni.menubar.ClipsFragment;
import com.FendaNex.barshaloni.menubar.CupRoundsMatchFragment;
import com.FendaNex.barshaloni.menubar.GameRanksFragment;
import com.FendaNex.barshaloni.menubar.NewsFragment;
import com.FendaNex.barshaloni.menubar.RanksFragment;
import com.FendaNex.barshaloni.menubar.SquadsFragment;
import com.FendaNex.barshaloni.menubar.TeamMatchesFragment;
import com.FendaNex.barshaloni.menubar.TeamRanksFragment;
import com.FendaNex.barshaloni.menubar.TopAssistsFragment;
import com.FendaNex.barshaloni.menubar.TopFragment;
import com.FendaNex.barshaloni.menubar.TopScorersFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchEventFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchFormationFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchPreMatchFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchStatsFragment;

public class BarshaloniPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Empty by default, so a type the constructor does not match yields a pager with no pages.
	 */
	private String tabNames[] = {};
	private Context mContext;
	private ViewPagerContentType mViewPagerContentType;
	/**
	 * Stays null for MAIN_MENU and MATCHES; getItem reads it only for PREVIOUS_MATCHES.
	 */
	private Object[] mExtras;

	public BarshaloniPagerAdapter(FragmentManager fm, Context mContext,
			ViewPagerContentType mViewPagerContentType, Object... extras) {
		super(fm);

		this.mContext = mContext;
		this.mViewPagerContentType = mViewPagerContentType;

		// Fills only titles and extras; which fragment appears at each position is decided
		// separately in getItem, so the two must be kept in step.
		switch (this.mViewPagerContentType) {
		
			case MAIN_MENU:
				tabNames = this.mContext.getResources().getStringArray(
						R.array.main_menu);
				break;

			case MATCHES:
				tabNames = this.mContext.getResources().getStringArray(
						R.array.matchs_main_menu);
				break;
	
			case PREVIOUS_MATCHES:
				tabNames = this.mContext.getResources().getStringArray(
						R.array.previous_matchs_main_menu);
				mExtras = extras;
				break;
			case lIVE_MATCHES:
				tabNames = this.mContext.getResources().getStringArray(
						R.array.live_match_main_menu);
				mExtras = extras;
				break;
			case LIGA_STATS:
				tabNames = this.mContext.getResources().getStringArray(
						R.array.liga_stats_main_menu);
				mExtras = extras;
				break;
			case CHAMPIONS_STATS:
				tabNames = this.mContext.getResources().getStringArray(
						R.array.champions_stats_main_menu);
				mExtras = extras;
				break;
			case GAME_PREDICTIONS:
				tabNames = this.mContext.getResources().getStringArray(
						R.array.game_predictions);
				mExtras = extras;
				break;
		}

	}

	@Override
	public int getCount() {
		// The number of titles in the chosen resource array sets how many positions getItem is
		// asked for.
		return tabNames.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabNames[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Returned unchanged (null) when neither the type nor the position matches a case below.
		Fragment frag = null;

		// The six main-menu positions follow the titles of main_menu, as in AppPagerAdapter.
		if (mViewPagerContentType == ViewPagerContentType.MAIN_MENU) {
			switch (position) {
			case 0:
				frag = new TopFragment();
				break;
			case 1:
				frag = new ChampionsFragment();
				break;
			case 2:
				frag = new ClipsFragment();
				break;
			case 3:
				frag = new TeamMatchesFragment();
				break;
			
			case 4:
				frag = new TeamRanksFragment();
				break;
			case 5:
				frag = new NewsFragment();
				break;
			}
		} else if (mViewPagerContentType == ViewPagerContentType.PREVIOUS_MATCHES) {

			// The constructor must have received a MatchesBeanVo as the first extra for this type;
			// the same bean is passed to all four detail pages.
			MatchesBeanVo bean = (MatchesBeanVo) mExtras[0];

			switch (position) {
			case 0:
				frag = DetailedPrevMatchStatsFragment.getInstance(bean);
				break;
			case 1:
				frag = DetailedPrevMatchFormationFragment.getInstance(bean);
				break;
			case 2:
				frag = DetailedPrevMatchEventFragment.getInstance(bean);
				break;
			case 3:
				// Position 3 is the pre-match page, which exists only in this adapter, so
				// previous_matchs_main_menu needs four titles to reach it.
				frag = DetailedPrevMatchPreMatchFragment.getInstance(bean);
				break;
			}
		} else if (mViewPagerContentType == ViewPagerContentType.lIVE_MATCHES) {
			// Live-match pages are created without the stored extras.
			switch (position) {
			case 0:
				frag = new DetailedPrevMatchEventFragment();
				break;
			case 1:
				frag = new DetailedPrevMatchFormationFragment();
				break;
			}
		} else if (mViewPagerContentType == ViewPagerContentType.LIGA_STATS) {
			switch (position) {
			case 0:
				frag = new TopAssistsFragment();
				break;
			case 1:
				frag = new TopScorersFragment();
				break;
			case 2:
				frag = new SquadsFragment();
				break;
			}
		} else if (mViewPagerContentType == ViewPagerContentType.CHAMPIONS_STATS) {
			switch (position) {
			case 0:
				// The ranks page gets the fixed argument 10 through its factory method.
				frag = RanksFragment.getInstance(10);
				break;
			case 1:
				frag = new CupRoundsMatchFragment();
				break;
			}
		} else if (mViewPagerContentType == ViewPagerContentType.GAME_PREDICTIONS) {
			switch (position) {
			case 0:
				// Reads the saved country ID and falls back to "0" when none is stored;
				// FragmentPagerAdapter calls getItem only when it holds no fragment for the
				// position, so the value read when the fragment is first created is the one used.
				String countryCode = BarApp.getInstance().getPreferences().getString("com.promise.barshaloni.userCountryID", "0");
				
				frag = GameRanksFragment.getInstance(countryCode);
				break;
			case 1:
				// The second prediction page always passes "0", the same value the preference
				// lookup falls back to, so with no saved country both pages request the same
				// ranks.
				frag = GameRanksFragment.getInstance("0");
				break;
			}
		}

		return frag;
	}
}
