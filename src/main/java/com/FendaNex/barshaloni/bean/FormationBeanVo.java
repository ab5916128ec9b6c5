/*
 * One player entry read from JSON by Gson: ids, name and shirt number, plus pos_x and pos_y, which
 * are kept as strings and must be parsed before any numeric use.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FormationBeanVo implements Serializable {
	
	private static final long		serialVersionUID	= 1L;
	@SerializedName("player_id")
	public String					player_id;
	
	@SerializedName("player_name")
	public String					player_name;
	
	@SerializedName("team_id")
	public String					team_id;
	
	@SerializedName("shirt_no")
	public String					shirt_no;
	
	@SerializedName("pos_x")
	public String					pos_x;
	
	@SerializedName("pos_y")
	public String					pos_y;
	
}
