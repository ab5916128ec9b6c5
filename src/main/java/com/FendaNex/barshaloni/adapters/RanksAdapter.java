/*
 * Adapts a list of ranking entries into list rows, where positions 0, 5, 10 and so on use a group
 * header layout and every other position uses a stat row layout. The constructor keeps the
 * caller's list as mList, so addItems and removeItems change the same list the adapter reads and
 * ArrayAdapter was built with. Neither of those methods notifies the adapter, so callers must do
 * that afterwards. getView fills the stat fields and the flag only for stat rows, and sets the
 * team name on both kinds of row.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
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
import com.FendaNex.barshaloni.bean.RanksGroupBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

import java.util.ArrayList;
import java.util.List;

public class RanksAdapter extends ArrayAdapter<RanksGroupBeanVo> {

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<RanksGroupBeanVo> mList;
    private ImageLoaders mImageLoaders;

    public RanksAdapter(Activity activity, int resourceId, List<RanksGroupBeanVo> itemsFilters) {
        super(activity.getApplicationContext(), resourceId, itemsFilters);

        mContext = activity.getApplicationContext();
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        mList = (ArrayList<RanksGroupBeanVo>) itemsFilters;
        inflater = LayoutInflater.from(mContext);
        mImageLoaders = new ImageLoaders(activity);
    }

    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public void addItems(ArrayList<RanksGroupBeanVo> items) {
        if (mList != null) {
            mList.addAll(items);
        }
    }

    public void removeItems() {
        if (mList != null) {
            mList.clear();
        }
    }

    @Override
    public RanksGroupBeanVo getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list, a position past the end
        // still throws IndexOutOfBoundsException.
        return mList != null && mList.size() > 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewType {
        public static final int RANK_GROUP_TYPE = 0;
        public static final int RANK_ROW_TYPE = 1;
    }

    // Every fifth row is a group header
    @Override
    public int getItemViewType(int position) {
        // The header is chosen by position alone, not by the entry's content: position 10 gives 10
        // % 5 == 0, so a header; position 7 gives 2, so a stat row.
        if (position % 5 == 0) {
            return ViewType.RANK_GROUP_TYPE;
        } else {
            return ViewType.RANK_ROW_TYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        if (getItemViewType(position) == ViewType.RANK_GROUP_TYPE) {
            // Inflating with a null parent drops the layout params of the XML root, which is why
            // stat rows get explicit params further down.
            v = inflater.inflate(R.layout.champions_order_row_group, null);
            holder = new ViewHolder(v);

        } else {
            v = inflater.inflate(R.layout.champion_order_row, null);
            holder = new ViewHolder(v);
        }

        v.setTag(holder);

        if (getItemViewType(position) == ViewType.RANK_ROW_TYPE) {
            // Guards against positions beyond mList and null entries, so such rows are left with
            // the layout's default text.
            if (position < mList.size() && mList.get(position) != null) {
                //DOWNLOADS DRAWABLE(FLAGS)
                mImageLoaders.DisplayImageFlag(BarApp.FLAGS_URL + mList.get(position).team_id + ".png",
                        holder.flag);
                holder.TeamRanksID.setText(mList.get(position).team_rank_id);
                holder.teamPlayed.setText(mList.get(position).played);
                holder.teamPoints.setText(mList.get(position).points);
                holder.teamWon.setText(mList.get(position).won);
                holder.teamLost.setText(mList.get(position).lost);
                holder.teamDraw.setText(mList.get(position).draw);
                if (!TextUtils.isEmpty(mList.get(position).pro) && !TextUtils.isEmpty(mList.get(position).against)) {
                    // Shows pro minus against; for example, pro "12" and against "4" give "8".
                    // When either value is empty the field keeps the freshly inflated layout's
                    // text, and non-numeric values throw NumberFormatException.
                    holder.teamPro.setText((Integer.parseInt(mList.get(position).pro) - Integer.parseInt(mList.get(position).against)) + "");
                }


            }
        }


        if (position < mList.size() && mList.get(position) != null) {
            // Header rows also display the entry's team_name, so both row kinds depend on that
            // field.
            holder.teamName.setText(mList.get(position).team_name);
        }
        if (getItemViewType(position) != ViewType.RANK_GROUP_TYPE) {
            // Stat rows get full width and the fixed list_item_height dimension, while header rows
            // get no explicit params.
            v.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    mContext.getResources().getDimensionPixelSize(R.dimen.list_item_height)));
        }

        return v;
    }

    static class ViewHolder {
        TextView teamName, teamPlayed, teamPro, teamPoints, teamLost, teamWon, teamDraw, TeamRanksID;
        ImageView flag;
        TextView teamAgaints;


        /**
         * findViewById returns null for ids absent from the inflated layout, so the stat fields
         * are only touched when the row is a stat row.
         */
        ViewHolder(View v) {

            teamName = (TextView) v.findViewById(R.id.team_name);

            flag = (ImageView) v.findViewById(R.id.team_flag);
            teamPlayed = (TextView) v.findViewById(R.id.team_played);
            teamWon = (TextView) v.findViewById(R.id.team_won);
            teamDraw = (TextView) v.findViewById(R.id.team_draw);


            teamLost = (TextView) v.findViewById(R.id.team_lost);
            teamPro = (TextView) v.findViewById(R.id.team_pro);
            teamPoints = (TextView) v.findViewById(R.id.team_points);

            TeamRanksID = (TextView) v.findViewById(R.id.team_ranks_id);
        }

    }


}
