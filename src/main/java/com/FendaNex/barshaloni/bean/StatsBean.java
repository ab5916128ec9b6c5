/*
 * Maps a stats entry to the SQLite table tbl_stats, whose rows hold only a stats id and a body
 * text; getContentValues builds the values for that table from the id and body fields.
 */
package com.FendaNex.barshaloni.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;

public class StatsBean implements Serializable, Cloneable {

	private static final long	serialVersionUID	= 1L;

	public static final String	TABLE_NAME			= "tbl_stats";
	public static final String	COL_ID				= "_id";
	public static final String	COL_STATS_ID		= "stats_id";
	public static final String	COL_STATS_BODY		= "stats_body";

	public static final String	CREATE_TABLE		= " CREATE TABLE "
															+ TABLE_NAME
															+ " ( "
															+ COL_ID
															+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
															+ COL_STATS_ID
															+ " INTEGER , "
															+ COL_STATS_BODY
															+ " CLOB "
															+ " ) ; ";

	private String				body;
	/**
	 * Not written by getContentValues, so it has no column and exists only in memory.
	 */
	private String				checked;

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * A String, unlike the int ids in the other table beans, so the isEmpty check in
	 * getContentValues does leave stats_id out when the id is null or empty.
	 */
	private String	id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public StatsBean cloneMe() throws CloneNotSupportedException {
		return (StatsBean) super.clone();
	}

	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();

		if (!TextUtils.isEmpty(body))
			cv.put(COL_STATS_BODY, body);
		if (!TextUtils.isEmpty(id))
			cv.put(COL_STATS_ID, id);

		return cv;
	}

}
