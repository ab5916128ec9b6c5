/*
 * Turns a list of MatchesBeanVo into match rows, and the caller keeps the same list object, so
 * addItems and removeItems change what getCount and getView read. Neither of those two methods
 * calls notifyDataSetChanged. getView inflates one of two layouts chosen by getItemViewType. It
 * fills in team names, a date and time formatted by Util, flags built from team ids, prediction
 * totals with rounded percentages, and the user's saved score read from the app preferences. The
 * button on each row opens a GamePredictionsDialog for that match, using the Activity stored at
 * construction.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.dialog.GamePredictionsDialog;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GameMatchesAdapter extends ArrayAdapter<MatchesBeanVo>{

	
	private ArrayList<MatchesBeanVo> mList;
	private Context mContext;
	private LayoutInflater inflater;
	Activity mActivity;
	private ImageLoaders imageLoaders ; 
	
	public GameMatchesAdapter(Activity mActivity, int resource, List<MatchesBeanVo> mList) {
		// The application context feeds the superclass and the inflater, while the Activity itself
		// is kept for ImageLoaders and for building the dialog.
		super(mActivity.getApplicationContext(), resource, mList);
		mContext =  mActivity.getApplicationContext() ;
		// The cast requires the caller to pass an ArrayList; any other List implementation throws
		// ClassCastException here.
		this.mList = (ArrayList<MatchesBeanVo>) mList ;
		inflater = LayoutInflater.from(mContext) ;
		imageLoaders = new ImageLoaders(mActivity);
		this.mActivity = mActivity ;
	}

	@Override
	public int getCount() {		
		return mList.size();
	}
	
	public void addItems(ArrayList<MatchesBeanVo> items) {
		mList.addAll(items);
	}
	
	public void removeItems() {
		mList.clear();
	}
	
	@Override
	public MatchesBeanVo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Returns 0 only when the item is non-null, both team ids are non-empty, and at least one
		// of them equals "2017". Any other case gives 1, including a null item. Example: ids
		// "2017" and "5" give 0, so game_matches_row is used; ids "3" and "5" give 1, so
		// game_matches_row_even is used.
		return (mList.get(position) != null ? 
				(!TextUtils.isEmpty(mList.get(position).team_a_id) && !TextUtils.isEmpty(mList.get(position).team_b_id) ?
				(!TextUtils.isEmpty(mList.get(position).team_a_id) && !TextUtils.isEmpty(mList.get(position).team_b_id) ?
						(!mList.get(position).team_a_id.equals("2017") && !mList.get(position).team_b_id.equals("2017") ? 1 : 0)
						: 1) : 1) : 1);
	}
	
	@Override
	public View getView(final int position, View row, ViewGroup parent) {

		ViewHolder holder ;
		
		// A new row is inflated on every call and the row passed in is ignored, so each view gets
		// a freshly built holder.
		if(getItemViewType(position) == 0) {
			row = inflater.inflate(R.layout.game_matches_row, null) ;
			holder = new ViewHolder(row) ;	 
			row.setTag(holder) ;

		}else {	
			row = inflater.inflate(R.layout.game_matches_row_even, null) ;
			holder = new ViewHolder(row) ;	 
			row.setTag(holder) ;
		}
		
		holder.matchID.setText(mList.get(position).match_id);

		holder.teamAName.setText(mList.get(position).team_a_name);
		holder.teamBName.setText(mList.get(position).team_b_name);
		

		holder.teamAName.setText(mList.get(position).team_a_name);
		holder.teamBName.setText(mList.get(position).team_b_name);
		
		// Date and time are both taken from match_date and are set only when it is non-empty.
		if(!TextUtils.isEmpty(mList.get(position).match_date))
		holder.date.setText(Util.getMatchDate(mList.get(position).match_date));
		

		if(!TextUtils.isEmpty(mList.get(position).match_date))
		holder.time.setText(Util.getMatchTime(mList.get(position).match_date));

		// The flag url is FLAGS_URL + team id + ".png", so id "12" loads FLAGS_URL + "12.png".
		imageLoaders.DisplayImage(new StringBuilder(BarApp.FLAGS_URL).append(mList.get(position).team_a_id).append(".png").toString(), holder.teamAFlag);
		imageLoaders.DisplayImage(new StringBuilder(BarApp.FLAGS_URL).append(mList.get(position).team_b_id).append(".png").toString(), holder.teamBFlag);

		// A missing percentage counts as 0. The value goes through stripTrailingPercent() before parsing, so
		// "45.6%" parses to 45.6 and DecimalFormat("#") shows "46%". Non-numeric text throws
		// NumberFormatException.
		double winPer = 0.0;
		if (!TextUtils.isEmpty(mList.get(position).win_per)) {
			winPer = Double.parseDouble(stripTrailingPercent(mList.get(
				position).win_per));
		}
		
		double losePer = 0.0;
		if (!TextUtils.isEmpty(mList.get(position).loss_per)) {
			losePer = Double.parseDouble(stripTrailingPercent(mList.get(
					position).loss_per));
		}
		
		double drawPer = 0.0;
		if (!TextUtils.isEmpty(mList.get(position).draw_per)) {
			drawPer = Double.parseDouble(stripTrailingPercent(mList.get(
					position).draw_per));
		}
		
		holder.teamAPerce.setText(new DecimalFormat("#").format(winPer)+"%");
		holder.teamBPerce.setText(new DecimalFormat("#").format(losePer)+"%");
		
		holder.teamAPred.setText(mList.get(position).win_total);
		holder.teamBPred.setText(mList.get(position).loss_total);
		
		// Concatenating with "" turns draw_total into text, whatever its type.
		holder.draw.setText(""+mList.get(position).draw_total);
		
		holder.drawPerce.setText(new DecimalFormat("#").format(drawPer)+"%");

		String scoreA = "";
		String scoreB = "";

		// The saved prediction is stored as "A#B" under MATCH_ID_PREDICTIONS + match_id, with ""
		// as the default when nothing is saved. For example, "2#1" gives scoreA "2" and scoreB
		// "1". A stored value without "#" makes scores[1] throw ArrayIndexOutOfBoundsException.
		String str = BarApp
				.getInstance()
				.getPreferences()
				.getString(
						new StringBuilder(BarApp.MATCH_ID_PREDICTIONS)
								.append(mList.get(position).match_id).toString(),
						"");

		if(!TextUtils.isEmpty(str)) {
			
			String[] scores = str.split("#");
			
			scoreA = scores[0];
			scoreB =scores[1];
		}
	
		if (!TextUtils.isEmpty(scoreA)) {
			// Parsing to int and back normalises the text, so "02" shows as "2". Non-numeric text
			// throws NumberFormatException. An empty score shows the predictions_dash string
			// instead.
			int inputScoreA = Integer.parseInt(scoreA);
			holder.teamAScore.setText(""+inputScoreA);
		}else {
			
			holder.teamAScore.setText(mContext.getResources().getString(R.string.predictions_dash));
		}


		if (!TextUtils.isEmpty(scoreB)) {
			int inputScoreB = Integer.parseInt(scoreB);
			holder.teamBScore.setText(""+inputScoreB);
		}else {
			
			holder.teamBScore.setText(mContext.getResources().getString(R.string.predictions_dash));
			
		}
		

		
		// The listener reads mList at click time, so it opens the dialog for whatever item is at
		// that index when the button is tapped.
		holder.sendAnswers.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDialog(mList.get(position));
			}
		});
		
		return row;
	}

	/**
	 * Removes one trailing '%' only: "45%" becomes "45", "45%%" becomes "45%", and "" is returned
	 * unchanged. A null value throws NullPointerException, which is why callers check isEmpty
	 * first.
	 */
	public String stripTrailingPercent(String value) {
		return(value.length() > 0 && value.charAt(value.length() - 1) == '%') ? value.substring(0, value.length() - 1) : value;
	}
	
	private void showDialog(MatchesBeanVo bean) {
		
		GamePredictionsDialog mGamePredictionsDialog = new GamePredictionsDialog(mActivity, mActivity, bean) ;
		mGamePredictionsDialog.show() ;
		
	}
	
	/**
	 * Looks up every child view of a row once. Both match layouts need all these ids, and
	 * game_expect_answers is dereferenced right away when its typeface is set.
	 */
	static class ViewHolder {
		TextView teamAName ;
		TextView teamBName ;
		TextView date ;
		TextView time ;
		TextView teamBScore ;
		TextView teamAScore ;
		ImageView teamAFlag ;
		ImageView teamBFlag ;
		Button sendAnswers ;
		TextView matchID ;
		TextView teamAPred,teamAPerce,teamBPred,teamBPerce;
		TextView draw,drawPerce;
		
		ViewHolder(View v) {
			teamAName = (TextView) v.findViewById(R.id.team_a_name) ;
			teamBName = (TextView) v.findViewById(R.id.team_b_name) ;
			date = (TextView) v.findViewById(R.id.match_date) ;
			time = (TextView) v.findViewById(R.id.match_time) ;
			teamBScore = (TextView) v.findViewById(R.id.team_b_score) ;
			teamAScore = (TextView) v.findViewById(R.id.team_a_score) ;
			teamAFlag = (ImageView) v.findViewById(R.id.team_a_flag) ;
			teamBFlag = (ImageView) v.findViewById(R.id.team_b_flag) ;
			sendAnswers = (Button) v.findViewById(R.id.game_expect_answers) ;
			sendAnswers.setTypeface(Util.getFont()) ;
			matchID = (TextView) v.findViewById(R.id.match_id) ;
			
			teamAPred = (TextView) v.findViewById(R.id.pred_win) ;
			teamAPerce = (TextView) v.findViewById(R.id.pred_win_percentage) ;
			teamBPred = (TextView) v.findViewById(R.id.pred_lose) ;
			teamBPerce = (TextView) v.findViewById(R.id.pred_lose_percentage) ;
			
			draw = (TextView) v.findViewById(R.id.pred_draw) ;
			drawPerce = (TextView) v.findViewById(R.id.pred_draw_percentage) ;
			
		
		}
	}
}
