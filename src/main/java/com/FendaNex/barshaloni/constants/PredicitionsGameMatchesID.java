/*
 * Integer identifiers for two prediction game actions, held as interface constants.
 */
package com.FendaNex.barshaloni.constants;

public interface PredicitionsGameMatchesID {

	public static final int REGISTER = 1;	
	public static final int SEND_ANSWERS = 2;	
}
