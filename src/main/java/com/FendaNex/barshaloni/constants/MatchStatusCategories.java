/*
 * Match status categories numbered from 1, each with a display name, and getByIndex maps a numeric
 * status back to its constant.
 */
package com.FendaNex.barshaloni.constants;

public enum MatchStatusCategories 
{
	FIXTURE(1,"Fixture"),
	PLATING(2,"Playing"),
	PLAYED(3,"Played"),;

	 private int catIndex;
	 private String catName;
	
	 private MatchStatusCategories(int categoryIndex , String categoryName)
	{
		this.catIndex = categoryIndex;
		this.catName = categoryName;
	}

	public int getIndex() {
		return catIndex;
	}

	public String getName() {
		return catName;
	}
	
	
	/**
	 * Only 1, 2 and 3 match, so a status of 0 or any other value returns null.
	 */
	public static MatchStatusCategories getByIndex(int index)
	{
		for( MatchStatusCategories category : MatchStatusCategories.values())
		{
			if(category.catIndex == index)
				return category;
		}
		return null;
	}
}
