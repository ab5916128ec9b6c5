/*
 * Container for a list of top-scorer entries in its LEAGUES field.
 */
package com.FendaNex.barshaloni.bean;

import java.util.List;

public class TopScorersBeanModel {
	public List<TopScorersBeanVo> LEAGUES;

}
