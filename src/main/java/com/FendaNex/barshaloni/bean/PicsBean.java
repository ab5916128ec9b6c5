/*
 * Describes a picture album entry as an object and as a row of the SQLite table tbl_pics; the
 * constants give its names and schema, and getContentValues maps the fields onto those columns for
 * inserts or updates.
 */
package com.FendaNex.barshaloni.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;

public class PicsBean implements Serializable, Cloneable {

	private static final long	serialVersionUID	= 1L;

	public static final String	TABLE_NAME			= "tbl_pics";
	public static final String	COL_ID				= "_id";
	public static final String	COL_PICS_ID			= "pics_id";
	public static final String	COL_PICS_DATE		= "pics_date";
	public static final String	COL_PICS_TITLE		= "pics_title";
	public static final String	COL_IMG_URL			= "img_url";
	public static final String	COL_PICS_URL		= "pics_url";
	public static final String	COL_PICS_IS_HOME	= "pics_is_home";
	public static final String	CREATE_TABLE		= " CREATE TABLE " + TABLE_NAME
															+ " ( "
															+ COL_ID
															+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
															+ COL_PICS_ID
															+ " INTEGER , "
															+ COL_PICS_TITLE
															+ " VARCHAR(500) , "
															+ COL_PICS_DATE
															+ " DATETIME , "
															+ COL_IMG_URL
															+ " VARCHAR(1500) , "
															+ COL_PICS_URL
															+ " VARCHAR(1500) , "
															+ COL_PICS_IS_HOME
															+ " INTEGER "
															+ " ) ; ";

	/**
	 * Starts as ten null slots; it has no column and is not written by getContentValues, and
	 * cloneMe copies only the reference, so a clone and its source share one array.
	 */
	private String[]			albumArray			= new String[10];

	public String[] getAlbumArray() {
		return albumArray;
	}

	public void setAlbumArray(String[] albumArray) {
		this.albumArray = albumArray;
	}

	private String				isHome;

	public String getIsHome() {
		return isHome;
	}

	public void setIsHome(String isHome) {
		this.isHome = isHome;
	}

	/**
	 * Copies every field as is through Object.clone, the album array by reference.
	 */
	public PicsBean cloneMe() throws CloneNotSupportedException {
		return (PicsBean) super.clone();
	}

	private int		id;
	private String	title;
	private String	link;
	private String	date;
	private String	image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Skips null or empty strings, so those columns are left out; the album array and _id are
	 * never included.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();

		if (!TextUtils.isEmpty(title))
			cv.put(COL_PICS_TITLE, title);
		if (!TextUtils.isEmpty(image))
			cv.put(COL_IMG_URL, image);
		if (!TextUtils.isEmpty(link))
			cv.put(COL_PICS_URL, link);
		// id + "" is never empty, so pics_id is always written, as 0 for an id that was never set.
		if (!TextUtils.isEmpty(id + ""))
			cv.put(COL_PICS_ID, id);
		if (!TextUtils.isEmpty(date))
			cv.put(COL_PICS_DATE, date);
		if (!TextUtils.isEmpty(isHome))
			cv.put(COL_PICS_IS_HOME, isHome);

		return cv;
	}

}
