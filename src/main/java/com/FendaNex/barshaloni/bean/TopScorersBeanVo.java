/*
 * One top-scorer row with player name, team name and count, each kept as a string mapped from the
 * same-named JSON key.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopScorersBeanVo implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("player_name")
	public String player_name;

	@SerializedName("team_name")
	public String team_name;

	@SerializedName("count")
	public String count;
}
