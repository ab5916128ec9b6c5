/*
 * Integer identifiers for three applications, held as interface constants.
 */
package com.FendaNex.barshaloni.constants;

public interface ApplicationsID
{
	public static final int LEAGUES_APP = 1;	
	public static final int BARSHALONI_APP = 2;
	public static final int SAUDI_LEAGUE_APP = 3;
}
