/*
 * Turns a list of match entries into rows showing both team names and flags, a formatted date, the
 * competition name and a result cell. The constructor keeps the caller's list as mList, so
 * addItems and removeItems change the adapter's data directly, and neither of them notifies the
 * adapter. getView reuses recycled rows through a ViewHolder. The result cell depends on
 * match_status, mapped through MatchStatusCategories.getByIndex: fixtures show Util.getMatchTime
 * of the match date in the normal font colour, while the other handled statuses show the scores in
 * red.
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
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.constants.MatchStatusCategories;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TeamMatchesAdapter extends ArrayAdapter<MatchesBeanVo> {

    private Context mContext;
    private ArrayList<MatchesBeanVo> mList;
    private LayoutInflater inflater;
    private ImageLoaders imageLoaders;
    Activity mActivity;

    public TeamMatchesAdapter(Activity activity, int resourceId, List<MatchesBeanVo> itemsFilters) {
        super(activity.getApplicationContext(), resourceId, itemsFilters);

        mContext = activity.getApplicationContext();
        // The cast requires an ArrayList; any other List implementation throws ClassCastException.
        mList = (ArrayList<MatchesBeanVo>) itemsFilters;
        inflater = LayoutInflater.from(mContext);

        imageLoaders = new ImageLoaders(activity);
    }

    public int getCount() {
        // Unlike RanksAdapter there is no null check here, so a null list throws
        // NullPointerException.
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
        // Returns the stored element as is, which may be null.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries report LOADING_ROW_TYPE and every non-null entry reports PHOTO_ROW_TYPE.
        return getItem(position) == null
                ? ViewType.LOADING_ROW_TYPE : ViewType.PHOTO_ROW_TYPE;
    }

    private static class ViewType {
        public static final int PHOTO_ROW_TYPE = 0;
        public static final int LOADING_ROW_TYPE = 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // VIEW HOLDER PATTERN
        ViewHolder holder;
        // New rows get a holder stored in their tag; recycled rows reuse it, so each field below
        // overwrites whatever the previous row showed.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.team_matches_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.teamAName.setText(mList.get(position).team_a_name);
        holder.teamBName.setText(mList.get(position).team_b_name);

        holder.teamAName.setText(mList.get(position).team_a_name);
        holder.teamBName.setText(mList.get(position).team_b_name);
        // The date text is set only when match_date is non-empty.
        if(!TextUtils.isEmpty(mList.get(position).match_date)){
            holder.date.setText(Util.getMatchDate(mList.get(position).match_date));

        }
        holder.compName.setText(mList.get(position).comp_name);
        if (!TextUtils.isEmpty(mList.get(position).match_status)) {
            // Integer.parseInt throws NumberFormatException for a non-numeric status; a null
            // category skips the switch and leaves the result cell unchanged.
            MatchStatusCategories matchStatusCategories = MatchStatusCategories.getByIndex(Integer.parseInt(mList.get(position).match_status));
            if (matchStatusCategories != null) {
                switch (matchStatusCategories) {
                    case FIXTURE:
                        if(!TextUtils.isEmpty(mList.get(position).match_date)){
                            holder.finalResult.setText(Util.getMatchTime(mList.get(position).match_date));
                        }

                        // The colour is set explicitly because a recycled row may still carry the
                        // red colour of a scored match.
                        holder.finalResult.setTextColor(mContext.getResources().getColor(R.color.barsha_font_color));

                        break;
                    case PLATING:
                        // Scores are shown team_b first; for example, team_b_score "2" and
                        // team_a_score "1" give "2 - 1". The PLAYED case formats its result the
                        // same way.
                        holder.finalResult.setText(mList.get(position).team_b_score + " - " + mList.get(position).team_a_score);
                        holder.finalResult.setTextColor(mContext.getResources().getColor(R.color.fontAppRed));
                        break;
                    case PLAYED:
                        holder.finalResult.setText(mList.get(position).team_b_score + " - " + mList.get(position).team_a_score);
                        holder.finalResult.setTextColor(mContext.getResources().getColor(R.color.fontAppRed));
                        break;
                }
            }
        }

        // Each flag URL is FLAGS_URL + team id + ".png"; for example, team_a_id "45" gives
        // FLAGS_URL + "45.png".
        imageLoaders.DisplayImage(BarApp.FLAGS_URL + mList.get(position).team_a_id + ".png", holder.teamAFlag);
        imageLoaders.DisplayImage(BarApp.FLAGS_URL + mList.get(position).team_b_id + ".png", holder.teamBFlag);

        return convertView;
    }

    // For holding each item of list view
    static class ViewHolder {
        /**
         * Holds the row's views so findViewById runs only once per inflated row.
         */
        TextView teamAName, teamBName, finalResult, date, compName;
        ImageView teamAFlag, teamBFlag;

        ViewHolder(View view) {
            teamAName = (TextView) view.findViewById(R.id.team_a_name);
            teamBName = (TextView) view.findViewById(R.id.team_b_name);
            finalResult = (TextView) view.findViewById(R.id.final_result);
            date = (TextView) view.findViewById(R.id.match_date);
            compName = (TextView) view.findViewById(R.id.comp_name);
            teamAFlag = (ImageView) view.findViewById(R.id.team_a_flag);
            teamBFlag = (ImageView) view.findViewById(R.id.team_b_flag);
        }
    }

}
