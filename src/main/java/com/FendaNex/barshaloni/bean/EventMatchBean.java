/*
 * Holds one event of a match (code, name, person, minute and extra minute), tied to a match id and
 * a team id, and maps it to a row of tbl_event_match. CREATE_TABLE gives the schema, and
 * getContentValues builds the column map used to write the event. cloneMe returns a field-by-field
 * copy.
 */
package com.FendaNex.barshaloni.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;

public class EventMatchBean implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private String eventCode;
	private String eventName;
	private String eventPerson;
	private String eventMinute;
	private String eventMinuteExtra;
	private String matchID;
	/**
	 * Primitive int, so it defaults to 0 when never set, and that 0 is still written to the
	 * database.
	 */
	private int eventTeamID;


	public int getEventTeamID() {
		return eventTeamID;
	}

	public void setEventTeamID(int eventTeamID) {
		this.eventTeamID = eventTeamID;
	}

	public String getMatchID() {
		return matchID;
	}

	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}

	public String getEventCode() {
		return eventCode;
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventPerson() {
		return eventPerson;
	}

	public void setEventPerson(String eventPerson) {
		this.eventPerson = eventPerson;
	}

	public String getEventMinute() {
		return eventMinute;
	}

	public void setEventMinute(String eventMinute) {
		this.eventMinute = eventMinute;
	}

	public String getEventMinuteExtra() {
		return eventMinuteExtra;
	}

	public void setEventMinuteExtra(String eventMinuteExtra) {
		this.eventMinuteExtra = eventMinuteExtra;
	}

	/**
	 * Object.clone copies each field; all of them are Strings or an int, so the copy can be
	 * changed without touching this bean.
	 */
	public EventMatchBean cloneMe() throws CloneNotSupportedException{
		return (EventMatchBean) super.clone();
	}

	// //////////////////////
	// Database
	// //////////////////////

	public static final String	COL_ID				= "_id";

	public static final String	TABLE_NAME			= "tbl_event_match";

	public static final String	COL_MATCH_ID		= "match_id";
	public static final String	COL_EVENT_TEAM_ID	= "event_team_id";
	public static final String	COL_EVENT_NAME		= "event_name";
	public static final String	COL_EVENT_CODE		= "event_code";
	public static final String	COL_EVENT_PERSON	= "event_person";
	public static final String	COL_EVENT_MINUTE	= "event_minute";
	public static final String	COL_EVENT_EXTRA_MINUTE	= "event_extra_minute";

	/**
	 * Each row points to its match only through match_id, with no foreign key. SQLite does not
	 * enforce the VARCHAR lengths, so longer strings are stored whole.
	 */
	public static final String	CREATE_TABLE		= " CREATE TABLE " + TABLE_NAME + " ( "
															+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
															+ COL_MATCH_ID + " INTEGER , "
															+ COL_EVENT_NAME + " VARCHAR(30) , "
															+ COL_EVENT_CODE + " VARCHAR(2) , "
															+ COL_EVENT_PERSON + " VARCHAR(50) , "
															+ COL_EVENT_MINUTE + " VARCHAR(2) , "
															+ COL_EVENT_TEAM_ID + " VARCHAR(10) , "
															+ COL_EVENT_EXTRA_MINUTE + " VARCHAR(2)  "
															+ " ) ; ";

	/**
	 * Puts each String field only when it is non-null and non-empty, so missing values are left
	 * out of the map; _id is never put and is left to AUTOINCREMENT.
	 */
	public ContentValues getContentValues() {
		ContentValues args = new ContentValues();

		if (!TextUtils.isEmpty(eventCode))
			args.put(COL_EVENT_CODE, eventCode);

		if (!TextUtils.isEmpty(eventName))
			args.put(COL_EVENT_NAME, eventName);

		if (!TextUtils.isEmpty(eventMinute))
			args.put(COL_EVENT_MINUTE, eventMinute);
		
		if (!TextUtils.isEmpty(eventMinuteExtra))
			args.put(COL_EVENT_EXTRA_MINUTE, eventMinuteExtra);

		if (!TextUtils.isEmpty(matchID))
			args.put(COL_MATCH_ID, matchID);

		if (!TextUtils.isEmpty(eventPerson))
			args.put(COL_EVENT_PERSON, eventPerson);

		// Written without any check, so a bean with no team set stores 0 in this column.
		args.put(COL_EVENT_TEAM_ID, eventTeamID);
		return args;
	}

}
