/*
 * One content entry read from JSON by Gson, each field bound to the key named in its
 * @SerializedName; every value stays a string, and img_urls takes a JSON array of strings.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentBeanVo implements Serializable {
	
	private static final long		serialVersionUID	= 1L;
	
	@SerializedName("content_id")
	public String					content_id;
	
	@SerializedName("content_url")
	public String					content_url;
	
	@SerializedName("content_src")
	public String					content_src;
	
	@SerializedName("content_title")
	public String					content_title;
	
	@SerializedName("content_body")
	public String					content_body;
	
	@SerializedName("content_img_url")
	public String					content_img_url;
	
	@SerializedName("content_time")
	public String					content_time;
	
	@SerializedName("img_urls")
	public String[]					img_urls;
	
}
