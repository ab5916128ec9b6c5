/*
 * One entry read from JSON by Gson, with paired a and b values for tn, s, tid and ps, plus a mid
 * id and points, all kept as strings.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedList;

public class KingsMatchesBeanVo implements Serializable {
	
	private static final long		serialVersionUID	= 1L;
	
	@SerializedName("points")
	public String					points;
	
	@SerializedName("tn_a")
	public String					tn_a;
	
	@SerializedName("tn_b")
	public String					tn_b;
	
	@SerializedName("s_a")
	public String					s_a;
	
	@SerializedName("s_b")
	public String					s_b;
	
	@SerializedName("tid_a")
	public String					tid_a;
	
	@SerializedName("tid_b")
	public String					tid_b;
	
	@SerializedName("ps_a")
	public String					ps_a;
	
	@SerializedName("ps_b")
	public String					ps_b;
	
	@SerializedName("mid")
	public String					mid;
	
	/**
	 * Has no annotation, but Gson still fills it by field name from an items key when the JSON has
	 * one; otherwise it stays null and getItems returns null.
	 */
	private LinkedList<KingsMatchesBeanVo>	items;
	
	public LinkedList<KingsMatchesBeanVo> getItems() {
		return items;
	}
	
	public void setItems(LinkedList<KingsMatchesBeanVo> items) {
		this.items = items;
	}
}
