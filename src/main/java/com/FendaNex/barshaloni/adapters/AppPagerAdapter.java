/*
 * Supplies the tabs and pages of a ViewPager whose contents depend on the ViewPagerContentType
 * given to the constructor. The constructor loads that type's tab titles from a string-array
 * resource. getCount and getPageTitle read from that array, so there is one page per title.
 * getItem builds a new fragment for a position according to the same type; for previous matches,
 * the first extra argument must be a MatchesBeanVo, which is handed to every detail page. Tab
 * icons come from menuIcons, and only the main-menu type fills it.
 */
package com.FendaNex.barshaloni.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.FendaNex.barshaloni.PagerSlidingTabStrip;
import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.constants.ViewPagerContentType;
import com.FendaNex.barshaloni.menubar.ChampionsFragment;
import com.FendaNex.barshaloni.menubar.ClipsFragment;
import com.FendaNex.barshaloni.menubar.NewsFragment;
import com.FendaNex.barshaloni.menubar.SquadsFragment;
import com.FendaNex.barshaloni.menubar.TeamMatchesFragment;
import com.FendaNex.barshaloni.menubar.TeamRanksFragment;
import com.FendaNex.barshaloni.menubar.TopAssistsFragment;
import com.FendaNex.barshaloni.menubar.TopFragment;
import com.FendaNex.barshaloni.menubar.TopScorersFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchEventFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchFormationFragment;
import com.FendaNex.barshaloni.menubar.details.DetailedPrevMatchStatsFragment;

public class AppPagerAdapter extends FragmentPagerAdapter implements
		PagerSlidingTabStrip.IconTabProvider {

	/**
	 * Starts empty so that a content type not matched in the constructor gives zero pages instead
	 * of a null array.
	 */
	private String tabNames[] = {};
	private Context mContext;
	private ViewPagerContentType mViewPagerContentType;
	/**
	 * Set only for the detail and stats types; MAIN_MENU and MATCHES leave it null.
	 */
	private Object[] mExtras;
	/**
	 * Indexed by tab position, like tabNames, and filled only for MAIN_MENU, with six icons for
	 * its six pages.
	 */
	int[] menuIcons;

	public AppPagerAdapter(FragmentManager fm, Context mContext,
			ViewPagerContentType mViewPagerContentType, Object... extras) {
		super(fm);

		this.mContext = mContext;
		this.mViewPagerContentType = mViewPagerContentType;

		// Each case picks the title array for its type; extras are kept only for the types whose
		// pages may need them.
		switch (this.mViewPagerContentType) {
		case MAIN_MENU:
			tabNames = this.mContext.getResources().getStringArray(
					R.array.main_menu);
			// Icon order must match the order of the main_menu titles and the fragment order in
			// getItem, because getPageIconResId uses the same tab index.
			menuIcons = new int[] { R.drawable.menu_stats_b,
					R.drawable.champions_league, R.drawable.menu_clips,
					R.drawable.matches_previous, R.drawable.menu_ranks,
					R.drawable.menu_news };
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
		}

	}

	@Override
	public int getCount() {
		// The pager only asks getItem for positions below this count, so the title array sets
		// which positions exist.
		return tabNames.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabNames[position];
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null for any type or position not matched below, and is returned as is.
		Fragment frag = null;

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

			// Read before the switch, so a previous-matches adapter must have been built with a
			// MatchesBeanVo as its first extra; all three pages get the same bean.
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
			}
		} else if (mViewPagerContentType == ViewPagerContentType.lIVE_MATCHES) {
			// Live-match pages use the no-argument constructors and get nothing from mExtras.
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
		}

		return frag;
	}

	@Override
	public int getPageIconResId(int index) {
		// index is a tab position into menuIcons, which exists only for the MAIN_MENU type.
		return menuIcons[index];
	}
}
