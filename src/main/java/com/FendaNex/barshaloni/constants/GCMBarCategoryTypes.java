/*
 * Integer codes 1 to 6 for content category types, held as interface constants.
 */
package com.FendaNex.barshaloni.constants;

public interface GCMBarCategoryTypes 
{
	int CLIPS = 2;
	int NEWS = 1;
	int PICS = 3;
	int LIVE_EVENT_MATCH = 4;
	int POLL = 5;
	int PREDICTIONS = 6;
}
