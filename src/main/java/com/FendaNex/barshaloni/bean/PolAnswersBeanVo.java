/*
 * Holds a poll decoded by Gson: a title, body, date and image, then four numbered sets of ans, t
 * and tp fields, all kept as Strings as the JSON gives them.
 */
package com.FendaNex.barshaloni.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PolAnswersBeanVo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * The key is spelled poll_ttile, so the JSON must use that exact spelling for the title to be
	 * filled.
	 */
	@SerializedName("poll_ttile")
	public String				poll_ttile;
	@SerializedName("poll_body")
	public String				poll_body;
	@SerializedName("poll_date")
	public String				poll_date;
	@SerializedName("poll_img")
	public String				poll_img;
	@SerializedName("poll_ans1")
	public String				poll_ans1;
	@SerializedName("poll_ans2")
	public String				poll_ans2;
	@SerializedName("poll_t1")
	public String				poll_t1;
	@SerializedName("poll_t2")
	public String				poll_t2;
	@SerializedName("poll_t1p")
	public String				poll_t1p;
	@SerializedName("poll_t2p")
	public String				poll_t2p;
	@SerializedName("poll_ans3")
	public String				poll_ans3;
	@SerializedName("poll_ans4")
	public String				poll_ans4;
	@SerializedName("poll_t3")
	public String				poll_t3;
	@SerializedName("poll_t4")
	public String				poll_t4;
	@SerializedName("poll_t3p")
	public String				poll_t3p;
	@SerializedName("poll_t4p")
	public String				poll_t4p;

}
