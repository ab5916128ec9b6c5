package com.FendaNex.barshaloni.adapters;

import android.app.Activity;

import com.FendaNex.barshaloni.bean.TopScorersBeanVo;

import java.util.List;

/**
 * The assists list: the same row binding as TopScorersAdapter, on the top_assists_row layout.
 */
public class TopAssistsAdapter extends TopScorersAdapter {

	public TopAssistsAdapter(Activity activity, int resource, List<TopScorersBeanVo> items) {
		super(activity, resource, items);
	}
}
