/*
 * Gson wrapper whose LEAGUES field takes one PreMatchBeanModel.
 */
package com.FendaNex.barshaloni.bean;

public class PreMatchAndHeadBeanModel {

	public PreMatchBeanModel LEAGUES;

}
