package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.bean.TopScorersBeanVo;

import java.util.List;

/**
 * One row per player: name, team and count (goals here, assists in TopAssistsAdapter). The list is
 * kept by reference, so the caller refills it in place and calls notifyDataSetChanged.
 */
public class TopScorersAdapter extends ArrayAdapter<TopScorersBeanVo> {

	private int mResource;
	private LayoutInflater inflater;

	public TopScorersAdapter(Activity activity, int resource, List<TopScorersBeanVo> items) {
		super(activity, resource, items);
		mResource = resource;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(mResource, parent, false);

		TopScorersBeanVo bean = getItem(position);
		((TextView) convertView.findViewById(R.id.player_name)).setText(bean.player_name);
		((TextView) convertView.findViewById(R.id.team_name)).setText(bean.team_name);
		((TextView) convertView.findViewById(R.id.count)).setText(bean.count);
		return convertView;
	}
}
