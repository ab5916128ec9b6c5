/*
 * One ranking row read from JSON by Gson: rank, un, country, points, img and me, all as strings.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class KingsRanksBeanVo implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("rank")
	public String rank;
	
	@SerializedName("un")
	public String un;
	
	@SerializedName("country")
	public String country;
	
	@SerializedName("points")
	public String points;
	
	@SerializedName("img")
	public String img;
	
	@SerializedName("me")
	public String me;
	
	/**
	 * Gson fills it by field name from an items key when present; otherwise it stays null.
	 */
	private LinkedList<KingsRanksBeanVo> items;

	public LinkedList<KingsRanksBeanVo> getItems() {
		return items;
	}

	public void setItems(LinkedList<KingsRanksBeanVo> items) {
		this.items = items;
	}
	
}
