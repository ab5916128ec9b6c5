/*
 * Groups one PreMatchBeanVo under MATCH_INFO with a list of Head2HeadBeanVo under HEAD2HEAD.
 */
package com.FendaNex.barshaloni.bean;

import java.util.List;

public class PreMatchBeanModel {

	public PreMatchBeanVo				MATCH_INFO;
	public List<Head2HeadBeanVo>		HEAD2HEAD;

}
