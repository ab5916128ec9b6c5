/*
 * One entry read from JSON by Gson. Its fields come in pairs for side a and side b: ta and tb with
 * their ids ta_id and tb_id, and the pts, ets and fs values of each side. It also carries
 * comp_name and m_date, and every value stays a string.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Head2HeadBeanVo implements Serializable {

	private static final long		serialVersionUID	= 1L;
	@SerializedName("ta_id")
	public String					ta_id;
	
	@SerializedName("tb_id")
	public String					tb_id;
	
	@SerializedName("pts_a")
	public String					pts_a;
	
	@SerializedName("pts_b")
	public String					pts_b;
	
	@SerializedName("ets_a")
	public String					ets_a;
	
	@SerializedName("ets_b")
	public String					ets_b;
	
	@SerializedName("fs_a")
	public String					fs_a;
	
	@SerializedName("fs_b")
	public String					fs_b;
	
	@SerializedName("ta")
	public String					ta;
	
	@SerializedName("tb")
	public String					tb;
	
	@SerializedName("comp_name")
	public String					comp_name;
	
	@SerializedName("m_date")
	public String					m_date;
}
