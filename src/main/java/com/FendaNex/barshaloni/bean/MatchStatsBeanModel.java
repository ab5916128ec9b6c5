/*
 * Wraps a response whose LEAGUES key holds a single MatchStatsBeanVo object, not a list.
 */
package com.FendaNex.barshaloni.bean;

public class MatchStatsBeanModel {
	
	public MatchStatsBeanVo LEAGUES;
	
}
