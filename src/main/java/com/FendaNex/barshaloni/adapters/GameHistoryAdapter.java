/*
 * Lists past predictions, one row per match. Each row shows the real score, the predicted score,
 * the points earned and both team flags. Rows use expected_matches_row and are recycled through a
 * ViewHolder stored as the view's tag. mList is the caller's list cast to ArrayList, and addItems
 * and removeItems change it in place without notifying the list view.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.KingsMatchesBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

import java.util.ArrayList;
import java.util.List;

public class GameHistoryAdapter extends ArrayAdapter<KingsMatchesBeanVo> {

	/**
	 * Looks up the row's views once per inflated row so that recycled rows skip findViewById.
	 */
	static class ViewHolder{
		
		TextView teamAName;
		TextView teamBName;
		TextView team_a_score;
		TextView team_b_score;
		TextView team_a_expe;
		TextView team_b_expe;
		TextView points;
		ImageView teamAFlag;
		ImageView teamBFlag;
		TextView date;

		
		ViewHolder(View vi){
			
			teamAName = (TextView) vi.findViewById(R.id.team_a_name);	
			teamBName = (TextView) vi.findViewById(R.id.team_b_name);	
			team_a_score = (TextView) vi.findViewById(R.id.team_a_score);	
			team_b_score = (TextView) vi.findViewById(R.id.team_b_score);
			team_a_expe = (TextView) vi.findViewById(R.id.team_a_expe);
			team_b_expe = (TextView) vi.findViewById(R.id.team_b_expe);
			points = (TextView) vi.findViewById(R.id.points);
			teamAFlag = (ImageView) vi.findViewById(R.id.team_a_flag);
			teamBFlag = (ImageView) vi.findViewById(R.id.team_b_flag);
			
	}
		
	}
	
	private ArrayList<KingsMatchesBeanVo> mList;
	private LayoutInflater inflater;
	private Context mContext;
	private  ImageLoaders imageLoaders;
	
	public GameHistoryAdapter(Activity activity, int resource, List<KingsMatchesBeanVo> objects) {
		// The application context is passed to ArrayAdapter and used for inflating rows and
		// reading string resources.
		super(activity.getApplicationContext(), resource, objects);
		
		this.mContext = activity.getApplicationContext();
		// The cast needs an ArrayList from the caller; any other List type throws
		// ClassCastException here.
		this.mList = (ArrayList<KingsMatchesBeanVo>) objects;
		this.inflater = LayoutInflater.from(mContext);
		this.imageLoaders = new ImageLoaders(activity);
		
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}
	
	/**
	 * Appends to the shared list in place; a notify call elsewhere is needed before the rows
	 * appear.
	 */
	public void addItems(ArrayList<KingsMatchesBeanVo> newItemsList) {
		
		this.mList.addAll(newItemsList);

	}
	
	public void removeItems() {
		this.mList.clear();
	}

	@Override
	public KingsMatchesBeanVo getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vi, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated only when there is no recycled view; otherwise its stored holder is
		// reused.
		if(vi==null){
			vi = this.inflater.inflate(R.layout.expected_matches_row, null);
			
			holder = new ViewHolder(vi);
			vi.setTag(holder);
			
		}
		else
		{
			holder = (ViewHolder) vi.getTag();	
		}
					
		// set team names
		holder.teamAName.setText(this.mList.get(position).tn_a);
		holder.teamBName.setText(this.mList.get(position).tn_b);
		holder.team_a_score.setText(this.mList.get(position).s_a);
		holder.team_b_score.setText(this.mList.get(position).s_b);
		holder.team_a_expe.setText(this.mList.get(position).ps_a);
		holder.team_b_expe.setText(this.mList.get(position).ps_b);
		// The points text is the localized label, two spaces, then the points value, so points "3"
		// gives the label followed by "  3".
		holder.points.setText(this.mContext.getResources().getString(
				R.string.predictions_wins_points) + "  " +this.mList.get(position).points);
		
			// Both flags are requested on every bind from FLAGS_URL + team id + ".png", so an id
			// of "5" loads FLAGS_URL + "5.png".
			this.imageLoaders.DisplayImage(BarApp.FLAGS_URL
					+ this.mList
							.get(position).tid_a + ".png",
					holder.teamAFlag);
			this.imageLoaders.DisplayImage(BarApp.FLAGS_URL
					+ this.mList
							.get(position).tid_b + ".png",
					holder.teamBFlag);
		return vi;
	}
	

}
