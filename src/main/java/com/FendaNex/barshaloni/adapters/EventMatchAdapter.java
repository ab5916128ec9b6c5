/*
 * Shows a match's events as rows whose layout depends on the team involved. getItemViewType
 * compares each event's team id with teamAID: team A events use the left layout, other teams the
 * right layout, team id 0 and a missing teamAID the centre layout, and team id -1 the ads layout.
 * For team rows, getView then picks an icon from the event code, with mirrored card, substitution
 * and own-goal drawables on the right side. mList is the list passed to the constructor. addItems,
 * removeItems and setmList change it directly, and none of them calls notifyDataSetChanged.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.bean.EventMatchBean;

import java.util.ArrayList;
import java.util.List;

public class EventMatchAdapter extends ArrayAdapter<EventMatchBean> {

	private ArrayList<EventMatchBean> mList;
	private LayoutInflater inflater;
	private Context mContext;
	private Activity mActivity;
	private String teamAID;

	public EventMatchAdapter(Activity activity, int resource,
			List<EventMatchBean> objects, String teamAID) {
		// The application context, not the activity, is given to ArrayAdapter and used for
		// inflating rows.
		super(activity.getApplicationContext(), resource, objects);

		this.mContext = activity.getApplicationContext();
		this.teamAID = teamAID;
		// The cast needs the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		this.mList = (ArrayList<EventMatchBean>) objects;
		this.inflater = LayoutInflater.from(mContext);
		this.mActivity = activity;

	}

	/**
	 * Counts mList, so items changed through addItems, removeItems or setmList are reflected here.
	 */
	@Override
	public int getCount() {
		return this.mList.size();
	}

	/**
	 * Appends to the shared list in place; the list view updates only after a notify call
	 * elsewhere.
	 */
	public void addItems(ArrayList<EventMatchBean> newItemsList) {
		this.mList.addAll(newItemsList);

	}

	public void removeItems() {
		this.mList.clear();
	}

	@Override
	public EventMatchBean getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	 

	/**
	 * The checks run in order, so 0 and -1 are decided before any comparison with team A. With
	 * teamAID "7", a team id of 7 gives 0, 9 gives 1, 0 gives 2 and -1 gives 3. teamAID is parsed
	 * on every call.
	 */
	@Override
	public int getItemViewType(int position) {
		// 0: team A event, 1: other team event, 2: team id 0, 3: team id -1 (ad row), -1: no team A id
		if (!TextUtils.isEmpty(this.teamAID))
			return  this.mList.get(position).getEventTeamID() == 0 ? 2
					: this.mList.get(position).getEventTeamID() == -1 ?3: 
						this.mList.get(position).getEventTeamID() == Integer.parseInt(this.teamAID) ? 0 : 1;

		return -1;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {
		ViewHolder holder;

		 // A fresh row is inflated on every call, so a recycled view of another type is never
		 // reused. Type -1 (no team A id to tell the sides) gets the centre row.
		 if (this.getItemViewType(position) == 1) {
			vi=this.inflater.inflate(R.layout.prev_match_event_row_right,null);

		} else if (this.getItemViewType(position) == 0) {
			vi =  this.inflater.inflate(R.layout.prev_match_event_row_left,null);

		} else if (this.getItemViewType(position) == 2 || this.getItemViewType(position) == -1) {
			vi = this.inflater.inflate(R.layout.prev_match_event_row_center,null);

		}else if (this.getItemViewType(position) == 3) {

			vi =  this.inflater.inflate(R.layout.prev_match_event_row_ads,null);

		}

		// The holder is built fresh on every call and never stored as a tag, since the row itself
		// is never reused.
		holder = new ViewHolder();

		// Ad rows are returned as inflated, with no fields bound.
		if(this.getItemViewType(position) != 3){
		holder.eventRowID = (LinearLayout) vi.findViewById(R.id.event_row_id);
		holder.eventPerson = (TextView) vi.findViewById(R.id.event_person);
		holder.eventMinute = (TextView) vi.findViewById(R.id.event_minute);
		holder.eventImage = (ImageView) vi.findViewById(R.id.event_image);

		holder.eventRowID.setVisibility(View.VISIBLE);

		// Right-side rows: G, AS and PG share the goal icon, and the other codes use right-facing
		// drawables. A code not listed keeps the layout's default image.
		if (this.getItemViewType(position) == 1) {
			if (this.mList.get(position).getEventCode().equals("G")
					|| this.mList.get(position).getEventCode().equals("AS")) {

				holder.eventImage
						.setImageResource(R.drawable.match_event_goal_icon);

			}

			if (this.mList.get(position).getEventCode().equals("PG"))
				holder.eventImage
						.setImageResource(R.drawable.match_event_goal_icon);
			if (this.mList.get(position).getEventCode().equals("RC")) {
				holder.eventImage
						.setImageResource(R.drawable.match_event_red_right);

			}
			if (this.mList.get(position).getEventCode().equals("YC")) {
				holder.eventImage
						.setImageResource(R.drawable.match_event_yellow_right);

			}
			if (this.mList.get(position).getEventCode().equals("Y2C")) {
				holder.eventImage
						.setImageResource(R.drawable.red_yellow_card_right);

			}

			if (this.mList.get(position).getEventCode().equals("SI")
					|| this.mList.get(position).getEventCode().equals("SO")) {
				holder.eventImage
						.setImageResource(R.drawable.match_event_substuationl_right);
				
			}
			if (this.mList.get(position).getEventCode().equals("OG")) {
				holder.eventImage
						.setImageResource(R.drawable.match_event_own_goal_right);

			}

		}else if (this.getItemViewType(position) == 0) {

			// Left-side rows use the same code checks as the right side but with the non-mirrored
			// drawables.
			if (this.mList.get(position).getEventCode().equals("G")
					|| this.mList.get(position).getEventCode().equals("AS"))
				holder.eventImage
						.setImageResource(R.drawable.match_event_goal_icon);

			if (this.mList.get(position).getEventCode().equals("PG"))
				holder.eventImage
						.setImageResource(R.drawable.match_event_goal_icon);
			if (this.mList.get(position).getEventCode().equals("RC"))
				holder.eventImage
						.setImageResource(R.drawable.match_event_red_card);

			if (this.mList.get(position).getEventCode().equals("YC"))
				holder.eventImage
						.setImageResource(R.drawable.match_event_yellow_card);

			if (this.mList.get(position).getEventCode().equals("Y2C"))
				holder.eventImage.setImageResource(R.drawable.red_yellow_card);

			if (this.mList.get(position).getEventCode().equals("OG"))
				holder.eventImage
						.setImageResource(R.drawable.match_event_own_goal);

			if (this.mList.get(position).getEventCode().equals("SI")
					|| this.mList.get(position).getEventCode().equals("SO"))
				holder.eventImage
						.setImageResource(R.drawable.match_event_substuation_icon);

		}

		// Centre rows (types 2 and -1) get no icon from the code; only the person and minute are
		// set for them.
		holder.eventPerson.setText(this.mList.get(position).getEventPerson());
		holder.eventMinute.setText(this.mList.get(position).getEventMinute());}

		return vi;
	}

	/**
	 * Per-row view references, filled in by getView for each non-ad row it inflates.
	 */
	static class ViewHolder {
		LinearLayout eventRowID;
		TextView eventPerson;
		TextView eventMinute;
		ImageView eventImage;
		LinearLayout adsLinearLayout;

	}

	public ArrayList<EventMatchBean> getmList() {
		return mList;
	}

	/**
	 * Replaces the list that getCount, getItem and getView read; the list view is not notified.
	 */
	public void setmList(ArrayList<EventMatchBean> mList) {
		this.mList = mList;
	}

}
