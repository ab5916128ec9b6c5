/*
 * Holds one match row decoded by Gson from JSON, with every value, scores and minutes included,
 * kept as a String as received. Besides the annotated fields it carries a list of further
 * MatchesBeanVo objects, so one instance can also act as a container for a group of matches.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class MatchesBeanVo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@SerializedName("comp_name")
	public String				comp_name;
	@SerializedName("tag_name")
	public String				tag_name;
	@SerializedName("match_min")
	public String				match_min;
	@SerializedName("match_extra_min")
	public String				match_extra_min;
	@SerializedName("team_a_id")
	public String				team_a_id;
	@SerializedName("team_a_name")
	public String				team_a_name;
	@SerializedName("round_name")
	public String				round_name;
	@SerializedName("team_a_p")
	public String				team_a_p;
	@SerializedName("team_b_p")
	public String				team_b_p;
	@SerializedName("team_a_score")
	public String				team_a_score;
	@SerializedName("group_name")
	public String				group_name;
	@SerializedName("team_b_score")
	public String				team_b_score;
	@SerializedName("match_id")
	public String				match_id;
	@SerializedName("team_b_name")
	public String				team_b_name;
	@SerializedName("team_b_id")
	public String				team_b_id;
	@SerializedName("match_period")
	public String				match_period;
	@SerializedName("match_date")
	public String				match_date;
	@SerializedName("match_status")
	public String				match_status;
	@SerializedName("loss_total")
	public String				loss_total;
	@SerializedName("draw_total")
	public String				draw_total;
	@SerializedName("win_total")
	public String				win_total;
	@SerializedName("loss_per")
	public String				loss_per;
	@SerializedName("draw_per")
	public String				draw_per;
	@SerializedName("win_per")
	public String				win_per;

	/**
	 * Not annotated and has no initializer, so it stays null until setItems is called or Gson,
	 * which reads private fields by default, finds a key named items.
	 */
	private LinkedList<MatchesBeanVo> items;

	public LinkedList<MatchesBeanVo> getItems() {
		return items;
	}

	public void setItems(LinkedList<MatchesBeanVo> items) {
		this.items = items;
	}

}
