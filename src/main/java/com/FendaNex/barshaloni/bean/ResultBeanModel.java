/*
 * Gson wrapper whose LEAGUES field takes one ResultBeanVo.
 */
package com.FendaNex.barshaloni.bean;

public class ResultBeanModel {

	public ResultBeanVo	LEAGUES;

}
