/*
 * Holds one team's league id, id and name, filled by Gson from the JSON keys in the
 * @SerializedName tags, and maps it to the favourite-teams SQLite table whose schema CREATE_TABLE
 * spells out. getContentValues turns an instance into a row for insert or update, and the items
 * list lets an instance also act as a named group of teams.
 */
package com.FendaNex.barshaloni.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class TeamsBeanVo implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("team_league_id")
	public String team_league_id;
	@SerializedName("team_id")
	public String team_id;
	@SerializedName("team_name")
	public String team_name;
	private LinkedList<TeamsBeanVo> items;

	public TeamsBeanVo() {
	}

	/**
	 * Sets only the name and the child list, so both ids stay null.
	 */
	public TeamsBeanVo(String Text, LinkedList<TeamsBeanVo> items) {
		this.team_name = Text;
		this.items = items;
	}

	public LinkedList<TeamsBeanVo> getItems() {
		return items;
	}

	public void setItems(LinkedList<TeamsBeanVo> items) {
		this.items = items;
	}

	public static final String TABLE_NAME = "tbl_favourite_teams";
	public static final String COL_ID = "_id";
	public static final String COL_TEAM_ID = "team_id";
	public static final String COL_TEAM_NAME = "team_name";
	public static final String COL_TEAM_LEAGUE_ID = "team_leauge_id";

	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " ( " + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_TEAM_ID + " INTEGER , " + COL_TEAM_NAME
			+ " VARCHAR(1000) , " + COL_TEAM_LEAGUE_ID + " VARCHAR(10)"
			+ "   ) ; ";

	public ContentValues getContentValues() {
		ContentValues contentValues = new ContentValues();

		// Null or empty fields are left out of the values, so those columns stay NULL on insert
		// and keep their stored values on update.
		if (!TextUtils.isEmpty(team_id)) {
			contentValues.put(COL_TEAM_ID, team_id);
		}

		if (!TextUtils.isEmpty(team_name)) {
			contentValues.put(COL_TEAM_NAME, team_name);
		}

		if (!TextUtils.isEmpty(team_league_id)) {
			contentValues.put(COL_TEAM_LEAGUE_ID, team_league_id);
		}

		return contentValues;
	}

}
