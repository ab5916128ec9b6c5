/*
 * Holds pre-match data decoded by Gson as id and name String pairs for ca, cb, v and r1 to r4,
 * plus att.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreMatchBeanVo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@SerializedName("ca_id")
	public String				ca_id;
	@SerializedName("ca_name")
	public String				ca_name;
	@SerializedName("cb_id")
	public String				cb_id;
	@SerializedName("cb_name")
	public String				cb_name;
	@SerializedName("v_id")
	public String				v_id;
	@SerializedName("v")
	public String				v;
	/**
	 * The four r entries are separate fields rather than a list, so each id and name is read by
	 * its own numbered key; a missing key leaves that field null.
	 */
	@SerializedName("r1_id")
	public String				r1_id;
	@SerializedName("r1_name")
	public String				r1_name;
	@SerializedName("r2_id")
	public String				r2_id;
	@SerializedName("r2_name")
	public String				r2_name;
	@SerializedName("r3_id")
	public String				r3_id;
	@SerializedName("r3_name")
	public String				r3_name;
	@SerializedName("r4_id")
	public String				r4_id;
	@SerializedName("r4_name")
	public String				r4_name;
	@SerializedName("att")
	public String				att;

}
