/*
 * Gson wrapper whose LEAGUES field takes one PolAnswersBeanVo.
 */
package com.FendaNex.barshaloni.bean;

public class PolAnswersBeanModel {

	public PolAnswersBeanVo	LEAGUES;

}
