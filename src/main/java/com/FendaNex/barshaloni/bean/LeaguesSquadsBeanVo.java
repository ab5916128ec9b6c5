/*
 * One squad group read from JSON by Gson: a players_positions string and the list of SquadsBeanVo
 * players under it.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LeaguesSquadsBeanVo implements Serializable {
	
	private static final long	serialVersionUID	= 1L;
	
	@SerializedName("players_positions")
	public String				players_positions;
	
	@SerializedName("players")
	public List<SquadsBeanVo>		players;
	
}
