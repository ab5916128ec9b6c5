/*
 * Wraps a response whose LEAGUES list holds FormationBeanVo players.
 */
package com.FendaNex.barshaloni.bean;

import java.util.List;

public class FormationBeanModel {

	public List<FormationBeanVo> LEAGUES;
	
}
