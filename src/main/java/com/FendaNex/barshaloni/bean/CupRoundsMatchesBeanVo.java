/*
 * One cup round read from JSON by Gson: its id and name as strings and the list of MatchesBeanVo
 * matches nested under it.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CupRoundsMatchesBeanVo implements Serializable {

	
	private static final long		serialVersionUID	= 1L;
	
	@SerializedName("round_id")
	public String					round_id;
	
	@SerializedName("round_name")
	public String					round_name;
	
	@SerializedName("matches")
	public List<MatchesBeanVo>			matches;
}
