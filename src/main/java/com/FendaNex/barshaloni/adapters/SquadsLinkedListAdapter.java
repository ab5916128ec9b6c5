/*
 * Backs a two-level expandable list in which each top-level SquadsBeanVo is a group and its
 * getItems() list holds that group's player entries. The constructor copies the entries into two
 * lists: originalList keeps them as given, while continentList is what every getter reads and what
 * filterData rebuilds. Group rows show the group's p_name. Child rows show the player's name and
 * an image loaded from a path built from the league id and the player id. After rebuilding,
 * filterData calls notifyDataSetChanged so the list redraws from the new continentList.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.SquadsBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

import java.util.LinkedList;
import java.util.List;

public class SquadsLinkedListAdapter extends BaseExpandableListAdapter {

    /**
     * addAll copies references, so both lists share the same group objects; filterData never edits
     * those objects, only builds new ones.
     */
    private LinkedList<SquadsBeanVo> continentList = new LinkedList<SquadsBeanVo>();
    private LinkedList<SquadsBeanVo> originalList = new LinkedList<SquadsBeanVo>();
    private LayoutInflater layoutInflater;
    private ImageLoaders mImageLoaders;
    private String leagueID;

    public SquadsLinkedListAdapter(Context mContext, Activity mActivity, LinkedList<SquadsBeanVo> continentList, String leagueID) {
        this.continentList.addAll(continentList);
        this.originalList.addAll(continentList);
        mImageLoaders = new ImageLoaders(mActivity);
        layoutInflater = LayoutInflater.from(mContext);
        this.leagueID = leagueID;
    }

    /**
     * Assumes both positions are in range and that the group's getItems() is non-null; otherwise
     * this throws.
     */
    public Object getChild(int groupPosition, int childPosition) {
        List<SquadsBeanVo> countryList = continentList
                .get(groupPosition).getItems();
        return countryList.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {

        // Child ids are positions within their group, so child 0 of every group has id 0.
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup parent) {
        SquadsBeanVo country = (SquadsBeanVo) getChild(groupPosition,
                childPosition);


        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, which skips the id lookups.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.squads_row, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.playerName.setText(country.p_name);
        // For example, leagueID "7" and p_id "15" load BarApp.PLAYERS_PATH + "7/15.png".
        mImageLoaders.DisplayImagePlayers(BarApp.PLAYERS_PATH + leagueID + "/" + country.p_id + ".png",
                viewHolder.playerimage);

        return view;
    }


    public int getChildrenCount(int groupPosition) {
        LinkedList<SquadsBeanVo> countryList = continentList
                .get(groupPosition).getItems();
        return countryList.size();
    }

    public Object getGroup(int groupPosition) {

        return continentList.get(groupPosition);
    }

    public int getGroupCount() {

        return continentList.size();
    }

    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View view, ViewGroup parent) {
        SquadsBeanVo continent = (SquadsBeanVo) getGroup(groupPosition);
        // Group rows reuse the recycled view but look up the title view on every call, without a
        // holder.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.menu_group_row, null);
        }
        TextView heading = (TextView) view.findViewById(R.id.titulo);
        heading.setText(continent.p_name);

        return view;
    }

    public boolean hasStableIds() {

        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Rebuilds continentList from originalList: an empty query restores every group, otherwise
     * each group keeps only players whose lowercased p_name contains the query. For example, query
     * "Alp" becomes "alp", and a group holding "Alpha" and "Beta" is replaced by a new group with
     * the same p_name holding only "Alpha". Groups with no matches are left out.
     */
    public void filterData(String query) {
        // Lowercasing both the query and each name makes the match case-insensitive.
        query = query.toLowerCase();
        Log.v("MyListAdapter", String.valueOf(continentList.size()));

        // Clearing first and reading only from originalList means each call filters the full data,
        // not the result of the previous filter.
        continentList.clear();
        if (query == null || "".equalsIgnoreCase(query)) {
            continentList.addAll(originalList);
        } else {

            for (SquadsBeanVo cont : originalList) {
                LinkedList<SquadsBeanVo> countryList = cont.getItems();
                LinkedList<SquadsBeanVo> newList = new LinkedList<SquadsBeanVo>();
                for (SquadsBeanVo country : countryList) {
                    if (country.p_name != null && (country.p_name.toLowerCase()
                            .contains(query)
                            || country.p_name
                            .toLowerCase().contains(query))) {
                        if (country.p_name != null && !"".equalsIgnoreCase(country.p_name)) {
                            newList.add(country);
                        }
                    }
                }
                if (newList.size() > 0) {
                    // A new group object is built so the shared original group keeps its full
                    // player list, which lets an empty query bring every player back.
                    SquadsBeanVo nContinent = new SquadsBeanVo();
                    nContinent.p_name = cont.p_name;
                    nContinent.setItems(newList);
                    continentList.add(nContinent);
                }
            }
        }
        Log.v("MyListAdapter", String.valueOf(continentList.size()));
        // Without this, the expandable list keeps showing rows from the previous continentList.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView playerName;
        ImageView playerimage;

        ViewHolder(View view) {
            playerName = (TextView) view.findViewById(R.id.player_name);
            playerimage = (ImageView) view.findViewById(R.id.player_img);

        }
    }

}
