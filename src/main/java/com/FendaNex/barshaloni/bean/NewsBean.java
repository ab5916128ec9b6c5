/*
 * Describes a news item both as a Java object and as a row of the SQLite table tbl_news. The
 * static constants give the table and column names and the CREATE TABLE statement. The private
 * fields hold one item's values, and getContentValues turns them into a ContentValues keyed by the
 * same column names, ready for insert or update calls on that table.
 */
package com.FendaNex.barshaloni.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;

public class NewsBean implements Serializable, Cloneable {

	private static final long	serialVersionUID	= 1L;

	public static final String	TABLE_NAME			= "tbl_news";
	public static final String	COL_ID				= "_id";
	public static final String	COL_NEWS_ID			= "news_id";
	public static final String	COL_NEWS_DATE		= "news_date";
	public static final String	COL_NEWS_BODY		= "news_body";
	public static final String	COL_NEWS_TITLE		= "news_title";
	public static final String	COL_IMG_URL			= "img_url";
	public static final String	COL_NEWS_URL		= "news_url";
	public static final String	COL_NEWS_IS_HOME	= "news_is_home";
	public static final String	COL_NEWS_PART_ONE	= "news_part_one";
	public static final String	COL_NEWS_PART_TOW	= "news_part_tow";

	/**
	 * _id is generated by SQLite on insert and is never set by getContentValues, while news_id
	 * holds the bean's id field.
	 */
	public static final String	CREATE_TABLE		= " CREATE TABLE " + TABLE_NAME
															+ " ( "
															+ COL_ID
															+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
															+ COL_NEWS_ID
															+ " INTEGER , "
															+ COL_NEWS_TITLE
															+ " VARCHAR(500) , "
															+ COL_NEWS_DATE
															+ " DATETIME , "
															+ COL_IMG_URL
															+ " VARCHAR(1500) , "
															+ COL_NEWS_BODY
															+ " CLOB , "
															+ COL_NEWS_URL
															+ " VARCHAR(1500) , "
															+ COL_NEWS_IS_HOME
															+ " INTEGER ,"
															+ COL_NEWS_PART_ONE
															+ " INTEGER ,"
															+ COL_NEWS_PART_TOW
															+ " INTEGER "
															+ " ) ; ";

	private String				body;
	private String				title;
	private String				imgURL;
	private String				newsLink;
	private String				isHome;
	/**
	 * Defaults to "0", so getContentValues writes 0 into both part columns unless a setter has
	 * replaced the value with null or an empty string.
	 */
	private String				part1				= "0";
	private String				part2				= "0";

	public String getPart1() {
		return part1;
	}

	public void setPart1(String part1) {
		this.part1 = part1;
	}

	public String getPart2() {
		return part2;
	}

	public void setPart2(String part2) {
		this.part2 = part2;
	}

	public String getIsHome() {
		return isHome;
	}

	public void setIsHome(String isHome) {
		this.isHome = isHome;
	}

	public String getNewsLink() {
		return newsLink;
	}

	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}

	private int		id;
	private String	date;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	/**
	 * Not written by getContentValues, so it has no column and is not kept when the bean is
	 * stored.
	 */
	private String	part;

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	/**
	 * Object.clone gives a field-by-field copy and works because the class implements Cloneable;
	 * since the fields are Strings and an int, changing the copy through its setters leaves the
	 * source unchanged.
	 */
	public NewsBean cloneMe() throws CloneNotSupportedException {
		return (NewsBean) super.clone();
	}

	/**
	 * Puts only columns whose value is non-null and non-empty, so an insert leaves the others NULL
	 * and an update leaves them unchanged.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();

		if (!TextUtils.isEmpty(body))
			cv.put(COL_NEWS_BODY, body);
		if (!TextUtils.isEmpty(title))
			cv.put(COL_NEWS_TITLE, title);
		if (!TextUtils.isEmpty(imgURL))
			cv.put(COL_IMG_URL, imgURL);
		if (!TextUtils.isEmpty(newsLink))
			cv.put(COL_NEWS_URL, newsLink);
		if (!TextUtils.isEmpty(date))
			cv.put(COL_NEWS_DATE, date);
		// id + "" is never empty (0 becomes "0"), so news_id is always put, even for an id that
		// was never set.
		if (!TextUtils.isEmpty(id + ""))
			cv.put(COL_NEWS_ID, id);
		if (!TextUtils.isEmpty(isHome))
			cv.put(COL_NEWS_IS_HOME, isHome);
		if (!TextUtils.isEmpty(part1))
			cv.put(COL_NEWS_PART_ONE, part1);
		if (!TextUtils.isEmpty(part2))
			cv.put(COL_NEWS_PART_TOW, part2);

		return cv;
	}

}
