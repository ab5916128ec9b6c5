/*
 * Holds the push settings and the extra names shared by the GCM code: the handler URL, which ends
 * in an empty dID= query parameter, the sender id, the action and extra of the registration
 * broadcast, and the keys under which an incoming push carries its string fields.
 */
package com.FendaNex.barshaloni;

public class GCMConstants {

	public static final String SERVER_URL = "http://203.0.113.12:81/barshaloni/GCMHandler?gtt=1&dID=";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String FIELD_REGISTRATION_ID = "registration_id";

	public static final String ACTION_ON_REGISTERED = "com.FendaNex.barshaloni.ON_REGISTERED";

	// gcm message fields
	public static final String FIELD_MESSAGE = "message";

	public static final String FIELD_ID = "id";

	/**
	 * Extras are looked up by exact name, case included, so each short key here must match the
	 * name used in the pushed message character for character.
	 */
	public static final String FIELD_TITLE = "t";

	public static final String FIELD_LINK = "l";

	public static final String FIELD_TYPE = "p";

	public static final String FIELD_BODY = "b";

	public static final String FIELD_IMAGE_LINK = "i";
	
	public static final String FIELD_MATCH_ID = "mid";
	
	public static final String FIELD_SCORE_A = "sa";
	
	public static final String FIELD_SCORE_B = "sb";
	
	public static final String FIELD_NAME_A = "tna";
	
	public static final String FIELD_NAME_B = "tnb";
	
	public static final String FIELD_NOTIFY_TYPE = "noti";
	
	public static final String FIELD_PLAYER_NAME = "pn";
	
	public static final String FIELD_GOAL_MINUTE = "gm";
	
	public static final String FIELD_TEAM_A_ID = "taf";
	
	public static final String FIELD_TEAM_B_ID = "tbf";
	
	public static final String FIELD_IS_HOME = "h";
	
	public static final String FIELD_TEAM_EVENT_ID = "tef";
	
	public static final String FIELD_LEAGUE_ID = "lID";

}
