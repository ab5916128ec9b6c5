/*
 * Integer identifiers for two registration action types, held as interface constants.
 */
package com.FendaNex.barshaloni.constants;

public interface RegesterActionTypesID {

	public static final int REGISTER_VIA_FACE_BOOK = 1;	
	public static final int REGISTER_NEW_USER = 2;		
}
