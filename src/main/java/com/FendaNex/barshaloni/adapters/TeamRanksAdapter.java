/*
 * Renders standings rows showing flag, played, goal difference, points, name, won, lost, draw and
 * rank id. The row whose team id matches the team id saved in preferences is painted black, and
 * all other rows are painted white. The constructor shares the caller's list as mList, so addItems
 * and removeItems act on it directly and leave notifying to callers. Rows are recycled through a
 * ViewHolder, and layout params are set only when a row is first inflated, since a recycled view
 * keeps them.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.TeamRanksBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

import java.util.ArrayList;
import java.util.List;

public class TeamRanksAdapter extends ArrayAdapter<TeamRanksBeanVo> {

    private Context mContext;
    private ArrayList<TeamRanksBeanVo> mList;
    private LayoutInflater inflater;
    private ImageLoaders mImageLoaders;
    Activity mActivity;

    public TeamRanksAdapter(Activity activity, int resourceId, List<TeamRanksBeanVo> itemsFilters) {
        super(activity.getApplicationContext(), resourceId, itemsFilters);

        mContext = activity.getApplicationContext();
        // The cast requires an ArrayList; any other List implementation throws ClassCastException.
        mList = (ArrayList<TeamRanksBeanVo>) itemsFilters;
        inflater = LayoutInflater.from(mContext);

        mImageLoaders = new ImageLoaders(activity);

        mActivity = activity;
    }

    public int getCount() {
        // There is no null check, so a null list throws NullPointerException.
        return mList.size();
    }

    public void addItems(ArrayList<TeamRanksBeanVo> items) {
        mList.addAll(items);
    }

    public void removeItems() {
        mList.clear();
    }

    @Override
    public TeamRanksBeanVo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent loses the XML root's layout params, which are replaced
            // just below.
            convertView = inflater.inflate(R.layout.team_ranks_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // This runs once per new row: full width and the fixed list_item_height dimension.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.list_item_height)));

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //Download Flags
        mImageLoaders.DisplayImage(BarApp.FLAGS_URL + mList.get(position).team_id + ".png",
                holder.flag);

        holder.teamPlayed.setText(mList.get(position).played);

        // Goal difference, e.g. pro "20" and against "25" shows "-5". When either value is empty,
        // teamDiff is cleared; non-integers throw NumberFormatException.
        if(!TextUtils.isEmpty(mList.get(position).pro) &&
                !TextUtils.isEmpty(mList.get(position).against)){

            holder.teamDiff.setText((Integer.parseInt(mList.get(position).pro)-Integer.parseInt(mList.get(position).against))+"");
        }else{
            // Clearing is needed because a recycled row could otherwise keep the previous team's
            // difference.
            holder.teamDiff.setText("");
        }
        holder.teamPoints.setText(mList.get(position).points);
        holder.teamName.setText(mList.get(position).team_name);

        holder.teamLost.setText(mList.get(position).lost);

        holder.teamWon.setText(mList.get(position).won);

        holder.teamDraw.setText(mList.get(position).draw);
        holder.teamRankID.setText(mList.get(position).team_rank_id);

        // Highlight the user's selected team
        if(!TextUtils.isEmpty(mList.get(position).team_id)){
            // Compares the int stored under "com_pds_barshaloni_team_id" (a default is used when
            // nothing was saved) with the parsed team_id. For example, saved 12 and team_id "12"
            // paint the row black. A non-numeric team_id throws NumberFormatException.
            if(BarApp.getInstance().getPreferences().getInt("com_pds_barshaloni_team_id", 2017)==Integer.parseInt(mList.get(position).team_id)){
                convertView.setBackgroundColor(Color.BLACK);
            }else{
                // Every branch sets a colour, so a recycled row that was black for the selected
                // team is reset to white.
                convertView.setBackgroundColor(Color.WHITE);
            }

        }else{
            convertView.setBackgroundColor(Color.WHITE);
        }


        return convertView;
    }

    // For holding each item of list view
    static class ViewHolder {
        TextView teamName;
        TextView teamPlayed;
        TextView teamDiff;
        TextView teamPoints;
        TextView teamLost;
        TextView teamWon;
        TextView teamDraw;
        ImageView flag;
        TextView teamRankID;

        /**
         * Looks up each view once per inflated row; the holder is then reused from the row's tag.
         */
        ViewHolder(View view) {
            teamName = (TextView) view.findViewById(R.id.team_name);

            teamPlayed = (TextView) view.findViewById(R.id.team_played);
            teamDiff = (TextView) view.findViewById(R.id.team_diff);
            teamPoints = (TextView) view.findViewById(R.id.team_points);
            teamLost = (TextView) view.findViewById(R.id.team_lost);
            teamWon = (TextView) view.findViewById(R.id.team_won);
            teamDraw = (TextView) view.findViewById(R.id.team_draw);
            flag = (ImageView) view.findViewById(R.id.team_flag);
            teamRankID = (TextView) view.findViewById(R.id.team_ranks_id);
        }
    }

}
