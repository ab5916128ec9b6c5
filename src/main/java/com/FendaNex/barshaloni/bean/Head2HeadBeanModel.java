/*
 * Wraps a response whose HEAD2HEAD list holds Head2HeadBeanVo entries.
 */
package com.FendaNex.barshaloni.bean;

import java.util.List;

public class Head2HeadBeanModel {
	
	public List<Head2HeadBeanVo> HEAD2HEAD;
	
}
