/*
 * Holds one team's standing as decoded by Gson, with its group, team and rank ids and names and
 * its match counts, every value kept as a String.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeamRanksBeanVo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@SerializedName("group_rank_id")
	public String				group_rank_id;
	@SerializedName("group_rank_name")
	public String				group_rank_name;
	@SerializedName("team_id")
	public String				team_id;
	@SerializedName("team_name")
	public String				team_name;
	@SerializedName("team_rank_id")
	public String				team_rank_id;
	/**
	 * These numeric values are read as text, so a value such as "12" needs parsing before use, and
	 * a missing key leaves the field null.
	 */
	@SerializedName("played")
	public String				played;
	@SerializedName("won")
	public String				won;
	@SerializedName("draw")
	public String				draw;
	@SerializedName("lost")
	public String				lost;
	@SerializedName("pro")
	public String				pro;
	@SerializedName("against")
	public String				against;
	@SerializedName("points")
	public String				points;

}
