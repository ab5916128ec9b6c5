/*
 * Holds one clip's title, date, image and page links, home flag and id, and maps it to a row of
 * the tbl_clips table. CREATE_TABLE gives the schema, and getContentValues builds the column map
 * used to write the bean. The bean is Serializable and can be copied with cloneMe.
 */
package com.FendaNex.barshaloni.bean;

import android.content.ContentValues;
import android.text.TextUtils;

import java.io.Serializable;

public class ClipsBean implements Serializable, Cloneable {
	
	
	private static final long serialVersionUID = 1L;
	
	private int id;
	private String title;
	private String date;
	private String imageLink;
	private String link;
	private String mobileLink;
	private String isHome;


	public String getIsHome() {
		return isHome;
	}

	public void setIsHome(String isHome) {
		this.isHome = isHome;
	}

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getMobileLink() {
		return mobileLink;
	}

	public void setMobileLink(String mobileLink) {
		this.mobileLink = mobileLink;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	
	/**
	 * Object.clone copies each field; all of them are immutable Strings or an int, so the copy can
	 * be changed without touching this bean.
	 */
	public ClipsBean cloneMe() throws CloneNotSupportedException{
	    return (ClipsBean) super.clone();
	}
	
	// ////////////////////
		// Database
		// ////////////////////

		public static final String	COL_ID				= "_id";

		public static final String	TABLE_NAME					= "tbl_clips";
		public static final String	COL_CLIPS_TITLE	= "clips_title";
		public static final String	COL_CLIPS_ID	= "clips_id";
		public static final String	COL_CLIPS_DATE	= "clips_date";
		public static final String	COL_IMG_URL = "img_url";
		public static final String	COL_CLIPS_MOBILE_URL		= "clips_mobile_url";
		public static final String	COL_CLIPS_URL = "clips_url";
		public static final String	COL_CLIPS_IS_HOME = "clips_is_home";

		/**
		 * The row key _id is generated by the database, and clips_id holds the bean's own id in a
		 * separate column with no unique constraint, so the same clip id can appear on more than
		 * one row.
		 */
		public static final String	CREATE_TABLE		= " CREATE TABLE " + TABLE_NAME + " ( "
				+ COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ COL_CLIPS_ID + " INTEGER , " 
				+ COL_CLIPS_TITLE + " VARCHAR(500) , "
				+ COL_CLIPS_DATE + " DATETIME , "
				+ COL_IMG_URL + " VARCHAR(1500) , "
				+ COL_CLIPS_MOBILE_URL + " VARCHAR(1500) , "
				+ COL_CLIPS_URL + " VARCHAR(1500) , "
				+ COL_CLIPS_IS_HOME + " INTEGER "
						+ " ) ; ";

		/**
		 * Puts each String field only when it is non-null and non-empty, so those columns are left
		 * out of the map rather than written as null; _id is never put.
		 */
		public ContentValues getContentValues() {
			ContentValues args = new ContentValues();
		
			if (!TextUtils.isEmpty(title))
				args.put(COL_CLIPS_TITLE, title);
			
			if (!TextUtils.isEmpty(imageLink))
				args.put(COL_IMG_URL, imageLink);
			
			if (!TextUtils.isEmpty(link))
				args.put(COL_CLIPS_URL, link);
			
			if (!TextUtils.isEmpty(mobileLink))
				args.put(COL_CLIPS_MOBILE_URL, mobileLink);
			
			if (!TextUtils.isEmpty(date))
				args.put(COL_CLIPS_DATE, date);
			
			// The string form of an int is never empty, so this test always passes and clips_id is
			// written for every bean, 0 included when setId was never called.
			if (!TextUtils.isEmpty(""+id))
				args.put(COL_CLIPS_ID, id);
			
			if (!TextUtils.isEmpty(isHome))
				args.put(COL_CLIPS_IS_HOME, isHome);
			
			return args;
		}

}
