/*
 * Gson wrapper whose LEAGUES field takes a JSON array as a list of TeamRanksBeanVo.
 */
package com.FendaNex.barshaloni.bean;

import java.util.List;

public class TeamRanksBeanModel {

	public List<TeamRanksBeanVo> LEAGUES;

}
