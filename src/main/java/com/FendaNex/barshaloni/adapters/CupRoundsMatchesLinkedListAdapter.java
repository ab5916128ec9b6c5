/*
 * Shows matches grouped under date headings in an expandable list. Each group is a MatchesBeanVo
 * whose match_date is the heading and whose getItems() list holds the match rows. Two copies are
 * kept. originalList is never changed after construction. continentList is what every count and
 * get method reads. filterData rebuilds continentList from originalList and then calls
 * notifyDataSetChanged, so the view shows the new groups. Child rows show team names, a result or
 * kick-off time chosen by match_status, the date, and flags loaded through ImageLoaders from
 * BarApp.FLAGS_URL.
 */
package com.FendaNex.barshaloni.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.application.BarApp;
import com.FendaNex.barshaloni.bean.MatchesBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.util.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * Expandable list adapter for {@link MatchesBeanVo} groups, each group holding its
 * matches as children and showing its match_date as the heading.
 */
public class CupRoundsMatchesLinkedListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used only to look up colours and drawables while binding child rows.
	 */
	private Context context;
	
	/**
	 * The groups currently displayed; getGroup, getChild and the count methods all read this list,
	 * so filterData changes what they return.
	 */
	private LinkedList<MatchesBeanVo> continentList;
	/**
	 * Unfiltered snapshot of the groups; filterData always rebuilds from it, so an empty query
	 * brings every group back.
	 */
	private LinkedList<MatchesBeanVo> originalList;
	private LayoutInflater layoutInflater;
	private ImageLoaders mImageLoaders;

	
	/**
	 * Both lists are new LinkedLists filled by addAll, so adding to or removing from the caller's
	 * list later does not change the adapter, though the group objects themselves are shared. The
	 * activity is passed only to ImageLoaders.
	 */
	public CupRoundsMatchesLinkedListAdapter(Context context, Activity activity ,LinkedList<MatchesBeanVo> continentList) {
		this.context = context;
		this.continentList = new LinkedList<MatchesBeanVo>();
		this.originalList = new LinkedList<MatchesBeanVo>();
		this.continentList.addAll(continentList);
		this.originalList.addAll(continentList);
		this.mImageLoaders = new ImageLoaders(activity);
		this.layoutInflater = LayoutInflater.from(context);
	}	

	public Object getChild(int groupPosition, int childPosition) {
		List<MatchesBeanVo> countryList = continentList.get(groupPosition).getItems();
		return countryList.get(childPosition);
	}

	/**
	 * Child ids are the child positions, so they are unique only within one group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		MatchesBeanVo country =  (MatchesBeanVo) this.getChild(groupPosition, childPosition);
		ViewHolder viewHolder = null;
		
		// Row views are inflated once and then recycled; the ViewHolder stored as the tag saves
		// the findViewById lookups on reuse.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.champions_matches_row, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
			
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.teamBName.setText(country.team_b_name);
		viewHolder.teamAName.setText(country.team_a_name);
		

		// Status 1 shows the kick-off time in the normal font colour. Statuses 2 and 3 show the
		// score in red, team B first: team_b_score "2" and team_a_score "1" give "2 - 1". A
		// non-numeric status throws NumberFormatException, and other numbers leave finalResult
		// untouched.
		if (!TextUtils.isEmpty(country.match_status)) {
			switch (Integer.parseInt(country.match_status)) {
			case 1:
				if (!TextUtils.isEmpty(country.match_date))
					viewHolder.finalResult.setText(Util.getMatchTime(country.match_date));
				viewHolder.finalResult.setTextColor(context.getResources().getColor(R.color.barsha_font_color));
				break;
			case 2:
				viewHolder.finalResult.setText(country.team_b_score + " - "+ country.team_a_score);
				viewHolder.finalResult.setTextColor(context.getResources().getColor(R.color.fontAppRed));

				break;
			case 3:
				viewHolder.finalResult.setText(country.team_b_score + " - "+ country.team_a_score);
				viewHolder.finalResult.setTextColor(context.getResources().getColor(R.color.fontAppRed));

				break;
			default:
				break;
			}
		}
		
		if (!TextUtils.isEmpty(country.match_date))
			viewHolder.matchDate.setText(Util.getMatchDate(country.match_date));
		
		// The flag URL is FLAGS_URL + id + ".png", so id "12" loads FLAGS_URL + "12.png". An empty
		// id or "0" sets the no_team drawable instead, which also replaces any flag left on a
		// recycled row.
		if (!TextUtils.isEmpty(country.team_a_id)
				&& !country.team_a_id.equals("0"))
			mImageLoaders.DisplayImageFlag(BarApp.FLAGS_URL + country.team_a_id + ".png",
					viewHolder.teamAflag);
		else
			viewHolder.teamAflag.setImageDrawable(context.getResources().getDrawable(R.drawable.no_team));
		
		if (!TextUtils.isEmpty(country.team_b_id)
				&& !country.team_b_id.equals("0"))
			mImageLoaders.DisplayImageFlag(BarApp.FLAGS_URL + country.team_b_id + ".png",
				viewHolder.teamBflag);
		else
			viewHolder.teamBflag.setImageDrawable(context.getResources().getDrawable(R.drawable.no_team));

		return convertView;
	}

	/**
	 * The count comes from the group's own item list, so a filtered group reports only its
	 * matching matches.
	 */
	public int getChildrenCount(int groupPosition) {
		LinkedList<MatchesBeanVo> countryList = continentList.get(groupPosition).getItems();
		return countryList.size();
	}

	public  Object getGroup(int groupPosition) {
		return this.continentList.get(groupPosition);
	}

	public int getGroupCount() {
		return this.continentList.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		MatchesBeanVo continent = (MatchesBeanVo) this.getGroup(groupPosition);
		
		// Group rows are recycled without a holder, so the heading view is looked up on every
		// bind.
		if (convertView == null) {
			convertView = this.layoutInflater.inflate(R.layout.menu_group_row, null);
		}

		TextView heading = (TextView) convertView.findViewById(R.id.titulo);	    
		heading.setText(continent.match_date);
		
	    return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * A group's match is kept when its comp_name, lowercased, contains the lowercased query and
	 * its match_date is not empty. For example, the query "Cup" becomes "cup" and matches "World
	 * Cup". An empty query copies every original group back unchanged.
	 */
	public void filterData(String query){

		query = query.toLowerCase();
		Log.v("MyListAdapter", String.valueOf(continentList.size()));
		// The displayed list is emptied first so the groups appended below replace the previous
		// result instead of adding to it.
		continentList.clear();

		if(query == null || "".equalsIgnoreCase(query)){
			continentList.addAll(originalList);
		}else{
			for(MatchesBeanVo continent : originalList){
				List<MatchesBeanVo> countryList = continent.getItems();
				LinkedList<MatchesBeanVo> newList = new LinkedList<MatchesBeanVo>();
				for(MatchesBeanVo country : countryList){
					if(country.comp_name.toLowerCase().contains(query) || country.comp_name.toLowerCase().contains(query)){
						if(country.match_date != null && !"".equalsIgnoreCase(country.match_date)){
							newList.add(country);
						}
					}
				}
				
				// Groups with no matching match are dropped from the displayed list; the others keep
				// their heading and hold only the matching matches.
				if(newList.size() > 0){
					// A new group object is built so the original group's item list is not cut
					// down; that keeps originalList whole for a later reset.
					MatchesBeanVo nContinent = new MatchesBeanVo();
					nContinent.match_date = continent.match_date;
					nContinent.setItems(newList);
					continentList.add(nContinent);
				}
			}
		}

		Log.v("MyListAdapter", String.valueOf(continentList.size()));
		// Tells the list view to re-read the counts and rows after continentList has been rebuilt.
		notifyDataSetChanged();
	}
	
	 /**
	  * Holds the six child-row views found once per inflated row and reused through the row's tag.
	  */
	 static class ViewHolder{
		TextView teamBName;
		TextView teamAName;
		TextView finalResult;
		TextView matchDate;
		ImageView teamAflag;
		ImageView teamBflag;

		ViewHolder(View vi) {
			teamBName = (TextView) vi.findViewById(R.id.team_b_name);
			teamAName = (TextView) vi.findViewById(R.id.team_a_name);
			finalResult = (TextView) vi.findViewById(R.id.final_result);
			matchDate = (TextView) vi.findViewById(R.id.match_date);
			teamAflag = (ImageView) vi.findViewById(R.id.team_a_flag);
			teamBflag = (ImageView) vi.findViewById(R.id.team_b_flag);
		}
	}


}
