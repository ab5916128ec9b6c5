/*
 * Turns a list of KingsRanksBeanVo into ranking rows, and the caller keeps the same list object,
 * so addItems and removeItems change what the adapter reads. The row at position 0 uses
 * game_ranks_row_even, and every other row uses game_ranks_row. getView inflates a new row on each
 * call and fills in points, name, rank, a country flag and a user picture, skipping any value that
 * is empty.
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
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.KingsRanksBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

import java.util.ArrayList;
import java.util.List;

public class GameRanksAdapter extends ArrayAdapter<KingsRanksBeanVo>{

	
	private ArrayList<KingsRanksBeanVo> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoaders imageLoaders ; 
	
	public GameRanksAdapter(Activity mActivity, int resource, List<KingsRanksBeanVo> mList) {
		super(mActivity.getApplicationContext(), resource, mList);
		mContext =  mActivity.getApplicationContext() ;
		// The cast requires an ArrayList; any other List implementation throws ClassCastException.
		this.mList = (ArrayList<KingsRanksBeanVo>) mList ;
		inflater = LayoutInflater.from(mContext) ;
		imageLoaders = new ImageLoaders(mActivity);
	}

	@Override
	public int getCount() {		
		return mList.size();
	}
	
	public void addItems(ArrayList<KingsRanksBeanVo> items) {
		mList.addAll(items);
	}
	
	public void removeItems() {
		mList.clear();
	}
	
	@Override
	public KingsRanksBeanVo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null item returns -1. That is not 0, so getView inflates game_ranks_row for it and
		// then leaves every field untouched because of the null check below.
		return (mList.get(position) != null ? (position == 0 ? 0 : 1) : -1) ;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {

		ViewHolder holder ;
		
		if(getItemViewType(position) == 0) {
			row = inflater.inflate(R.layout.game_ranks_row_even, null) ;
			holder = new ViewHolder(row) ;	 
			row.setTag(holder) ;

		}else {	
			row = inflater.inflate(R.layout.game_ranks_row, null) ;
			holder = new ViewHolder(row) ;	 
			row.setTag(holder) ;
		}
		
		

		// Since the row is freshly inflated, any field skipped for an empty value keeps the text
		// or image that the layout defines.
		if(mList.get(position) != null) {

			if(!TextUtils.isEmpty(mList.get(position).points))

				holder.teamPoints.setText(mList.get(position).points);

			
			if(!TextUtils.isEmpty(mList.get(position).un))
				
				holder.teamName.setText(mList.get(position).un);
			
			if(!TextUtils.isEmpty(mList.get(position).rank))
				
				holder.teamRankID.setText(mList.get(position).rank);
			

			// The flag url is FLAG_URL_PREDICTIONS + country + ".png".
			if(!TextUtils.isEmpty(mList.get(position).country))
				

				imageLoaders.DisplayImage(new StringBuilder(BarApp.FLAG_URL_PREDICTIONS).append(mList.get(position).country).append(".png").toString(), holder.flag);


			
			
			// img is passed to the loader as a complete url, while the flag url is built from a
			// base url.
			if(!TextUtils.isEmpty(mList.get(position).img))

				imageLoaders.DisplayImage(mList.get(position).img, holder.pic);

			
			
		}
		
		return row;
	}

	/**
	 * The lookups run once per inflated row, and every field is read by getView for both rank
	 * layouts.
	 */
	static class ViewHolder {
		TextView teamName ;
		TextView teamPoints ;
		TextView teamRankID ;
		ImageView flag ;
		ImageView pic ;
		
		ViewHolder(View v) {
			teamName = (TextView) v.findViewById(R.id.team_name) ;
			teamPoints = (TextView) v.findViewById(R.id.team_points) ;
			  
			flag = (ImageView) v.findViewById(R.id.flag) ;
			pic = (ImageView) v.findViewById(R.id.user_pic) ;
			teamRankID = (TextView) v.findViewById(R.id.team_ranks_id) ;
			
		}
	}
}
