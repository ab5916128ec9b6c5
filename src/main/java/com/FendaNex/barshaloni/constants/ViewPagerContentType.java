/*
 * View pager content types, each carrying an integer id from 1 to 7, and getById maps a stored id
 * back to its constant.
 */
package com.FendaNex.barshaloni.constants;

public enum ViewPagerContentType
{
	MAIN_MENU(1),
	MATCHES(2),	
	PREVIOUS_MATCHES(3),	
	lIVE_MATCHES(4),	
	LIGA_STATS(5),	
	CHAMPIONS_STATS(6),	
	GAME_PREDICTIONS(7),	
	;
	
	private int id;
	
	private ViewPagerContentType(int id)
	{
		this.id = id;
	}

	public int getId() {
		return id;
	}
	
	
	/**
	 * Any id outside 1 to 7 finds no match and returns null.
	 */
	public static ViewPagerContentType getById(int id)
	{
		for( ViewPagerContentType title : ViewPagerContentType.values())
			if(title.id == id)
				return title;
		
		return null;
	}
}
