/*
 * Gson wrapper whose LEAGUES field takes the top-level LEAGUES object.
 */
package com.FendaNex.barshaloni.bean;

public class NewsDetailesBeanModel {

	public ContentBeanVo	LEAGUES;

}
