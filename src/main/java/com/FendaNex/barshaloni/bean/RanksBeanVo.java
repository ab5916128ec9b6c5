/*
 * Holds one list of RanksGroupBeanVo rows, read by Gson from the key Group.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RanksBeanVo implements Serializable {

	private static final long		serialVersionUID	= 1L;

	@SerializedName("Group")
	public List<RanksGroupBeanVo>	Group;
	
}
