/*
 * Turns a list of Head2HeadBeanVo into head-to-head match rows, and the caller keeps the same list
 * object, so addItems and removeItems change what the adapter reads. Unlike the other adapters,
 * getView reuses the row it is handed along with the ViewHolder tagged on it. Because of that, it
 * writes the competition name, final score, date and both flags on every call.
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
import com.FendaNex.barshaloni.bean.Head2HeadBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

import java.util.ArrayList;
import java.util.List;

public class Head2HeadAdapter extends ArrayAdapter<Head2HeadBeanVo>{

	
	private ArrayList<Head2HeadBeanVo> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private ImageLoaders imageLoaders ; 
	
	public Head2HeadAdapter(Activity mActivity, int resource, List<Head2HeadBeanVo> mList) {
		super(mActivity.getApplicationContext(), resource, mList);
		mContext =  mActivity.getApplicationContext() ;
		// The cast requires an ArrayList; any other List implementation throws ClassCastException.
		this.mList = (ArrayList<Head2HeadBeanVo>) mList ;
		inflater = LayoutInflater.from(mContext) ;
		imageLoaders = new ImageLoaders(mActivity);
	}

	@Override
	public int getCount() {		
		return mList.size();
	}
	
	public void addItems(ArrayList<Head2HeadBeanVo> items) {
		mList.addAll(items);
	}
	
	public void removeItems() {
		mList.clear();
	}
	
	@Override
	public Head2HeadBeanVo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {

		// On reuse, the holder comes from the row's tag, so any recycled row must have been built
		// by this method.
		ViewHolder holder ;
		
		
		// A field whose value below is empty is cleared, so a reused row shows nothing of the
		// match it last showed.
		if (row == null) {// If it's null, we need to create it

			row = inflater.inflate(R.layout.head_2_head_row, null) ;
			holder = new ViewHolder(row) ;	 
			row.setTag(holder) ;

		} else // Or recycle it, no need to re-create it
			holder = (ViewHolder) row.getTag();



		if(!TextUtils.isEmpty(mList.get(position).comp_name))

			holder.compName.setText(mList.get(position).comp_name);
		else
			holder.compName.setText("");

		// The score is shown as fs_b before fs_a, so fs_a "1" and fs_b "3" give "3 - 1". If either
		// value is empty, the field is blanked.
		if(!TextUtils.isEmpty(mList.get(position).fs_b) && !TextUtils.isEmpty(mList.get(position).fs_a))
			
			holder.finalResult.setText(new StringBuilder(mList.get(position).fs_b).append(" - ").append(mList.get(position).fs_a).toString());
		else
			holder.finalResult.setText("");

		if(!TextUtils.isEmpty(mList.get(position).m_date))
		holder.date.setText(mList.get(position).m_date);
		else
		holder.date.setText("");
		
		// Flags are FLAGS_URL + team id + ".png"; an empty id loads no url, which leaves the flag
		// empty.
		if(!TextUtils.isEmpty(mList.get(position).ta_id))
		imageLoaders.DisplayImage(new StringBuilder(BarApp.FLAGS_URL).append(mList.get(position).ta_id).append(".png").toString(), holder.teamAFlag);
		else
		imageLoaders.DisplayImage(null, holder.teamAFlag);
		
		if(!TextUtils.isEmpty(mList.get(position).tb_id))
		imageLoaders.DisplayImage(new StringBuilder(BarApp.FLAGS_URL).append(mList.get(position).tb_id).append(".png").toString(), holder.teamBFlag);
		else
		imageLoaders.DisplayImage(null, holder.teamBFlag);

		
		return row;
	}

	static class ViewHolder {
		TextView compName ;
		TextView date ;
		TextView finalResult ;
		ImageView teamAFlag ;
		ImageView teamBFlag ;
		
		ViewHolder(View v) {
			finalResult = (TextView) v.findViewById(R.id.final_result) ;
			date = (TextView) v.findViewById(R.id.match_date) ;
			compName = (TextView) v.findViewById(R.id.comp_name) ;
			teamAFlag = (ImageView) v.findViewById(R.id.team_a_flag) ;
			teamBFlag = (ImageView) v.findViewById(R.id.team_b_flag) ;
			
		}
	}
}
