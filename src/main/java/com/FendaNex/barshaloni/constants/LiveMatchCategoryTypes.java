/*
 * Integer codes 1 to 6 identifying the kinds of live match notification, held as interface
 * constants.
 */
package com.FendaNex.barshaloni.constants;

public interface LiveMatchCategoryTypes 
{
	public static final int GAME_START_NOTIFICATION = 1;
	public static final int GOAL_NOTIFICATION = 2;
	public static final int GAME_END_NOTIFICATION = 3;
	public static final int GAME_HT_NOTIFICATION = 4;
	public static final int GAME_BEFORE_START_NOTIFICATION = 5;
	public static final int GAME_BEFORE_START_WITHOUT_FORMATION_NOTIFICATION = 6;
}
