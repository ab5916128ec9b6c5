/*
 * Carries one String read by Gson from the key result, null if the key is absent.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultBeanVo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	@SerializedName("result")
	public String				result;

}
