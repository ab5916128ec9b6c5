/*
 * Holds one team's row inside a ranking group as decoded by Gson, with the same twelve keys as
 * TeamRanksBeanVo and every count kept as a String.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RanksGroupBeanVo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@SerializedName("group_rank_id")
	public String			   	group_rank_id;
	@SerializedName("group_rank_name")
	public String		    	group_rank_name;
	@SerializedName("team_id")
	public String			   	team_id;
	@SerializedName("team_name")
	public String			   	team_name;
	/**
	 * Counts such as won, draw, lost and points arrive as text, so they need parsing before
	 * sorting or adding, and a null or non-numeric value makes Integer.parseInt throw.
	 */
	@SerializedName("won")
	public String				won;
	@SerializedName("draw")
	public String				draw;
	@SerializedName("lost")
	public String		    	lost;
	@SerializedName("pro")
	public String			   	pro;
	@SerializedName("against")
	public String				against;
	@SerializedName("team_rank_id")
	public String			   	team_rank_id;
	@SerializedName("points")
	public String			   	points;
	@SerializedName("played")
	public String		    	played;
	
}
