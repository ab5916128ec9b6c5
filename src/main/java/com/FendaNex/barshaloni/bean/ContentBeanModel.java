/*
 * Wraps a response whose LEAGUES list holds ContentBeanVo entries.
 */
package com.FendaNex.barshaloni.bean;

import java.util.List;

public class ContentBeanModel {
	
	public List<ContentBeanVo> LEAGUES;
	
}
