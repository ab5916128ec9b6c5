/*
 * Holds one player's details decoded by Gson, all as Strings, and can also carry a list of further
 * SquadsBeanVo objects so an instance may serve as a container for a squad.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class SquadsBeanVo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@SerializedName("p_player_caption")
	public String				p_player_caption;
	@SerializedName("p_name")
	public String				p_name;
	@SerializedName("p_pos")
	public String				p_pos;
	@SerializedName("p_player_name")
	public String				p_player_name;
	@SerializedName("p_dob")
	public String				p_dob;
	@SerializedName("p_age")
	public String				p_age;
	@SerializedName("p_club")
	public String				p_club;
	@SerializedName("p_foot")
	public String				p_foot;
	@SerializedName("p_h")
	public String				p_h;
	@SerializedName("p_w")
	public String				p_w;
	@SerializedName("p_nati")
	public String				p_nati;
	@SerializedName("p_id")
	public String				p_id;

	/**
	 * Not annotated and has no initializer, so it is null until setItems is called or Gson finds a
	 * key named items.
	 */
	private LinkedList<SquadsBeanVo> items;

	public LinkedList<SquadsBeanVo> getItems() {
		return items;
	}

	public void setItems(LinkedList<SquadsBeanVo> items) {
		this.items = items;
	}

}
