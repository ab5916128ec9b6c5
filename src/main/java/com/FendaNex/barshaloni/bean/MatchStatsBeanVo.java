/*
 * Statistics for one match read from JSON by Gson, each measure given as an _a and _b pair for the
 * two sides. All values are strings that callers must parse, and any key missing from the JSON
 * leaves its field null.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MatchStatsBeanVo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("attack_a")
	public String attack_a;

	@SerializedName("attack_b")
	public String attack_b;

	@SerializedName("corners_a")
	public String corners_a;

	@SerializedName("corners_b")
	public String corners_b;

	@SerializedName("danger_a")
	public String danger_a;
	
	@SerializedName("danger_b")
	public String danger_b;
	
	@SerializedName("fouls_a")
	public String fouls_a;

	@SerializedName("fouls_b")
	public String fouls_b;

	@SerializedName("free_kick_a")
	public String free_kick_a;

	@SerializedName("free_kick_b")
	public String free_kick_b;

	@SerializedName("goal_a")
	public String goal_a;

	@SerializedName("goal_b")
	public String goal_b;

	@SerializedName("goal_kick_a")
	public String goal_kick_a;

	@SerializedName("goal_kick_b")
	public String goal_kick_b;

	@SerializedName("offside_a")
	public String offside_a;

	@SerializedName("offside_b")
	public String offside_b;

	/**
	 * The two possession values are separate strings, and nothing here checks that they add up to
	 * any total.
	 */
	@SerializedName("possession_a")
	public String possession_a;

	@SerializedName("possession_b")
	public String possession_b;

	@SerializedName("substitution_a")
	public String substitution_a;

	@SerializedName("substitution_b")
	public String substitution_b;

	@SerializedName("target_a")
	public String target_a;

	@SerializedName("target_b")
	public String target_b;

	@SerializedName("wide_a")
	public String wide_a;

	@SerializedName("wide_b")
	public String wide_b;

	@SerializedName("wood_work_a")
	public String wood_work_a;

	@SerializedName("wood_work_b")
	public String wood_work_b;
}
