/*
 * Gson wrapper whose LEAGUES field takes a JSON array as a list of RanksBeanVo.
 */
package com.FendaNex.barshaloni.bean;

import java.util.List;

public class RanksBeanModel {

	public List<RanksBeanVo>	LEAGUES;

}
