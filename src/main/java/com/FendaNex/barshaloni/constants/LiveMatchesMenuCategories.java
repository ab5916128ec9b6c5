/*
 * Two live match menu categories, each pairing an index with a display name, and getByIndex turns
 * a stored index back into its category.
 */
package com.FendaNex.barshaloni.constants;

public enum LiveMatchesMenuCategories 
{
	LIVE_FORMATION(0,"Live Formation"),
	LIVE_EVENTS(1,"Live Events"),;

	 private int catIndex;
	 private String catName;
	
	private LiveMatchesMenuCategories(int categoryIndex , String categoryName)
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
	 * Linear scan over values(); only 0 and 1 match, so any other index returns null.
	 */
	public static LiveMatchesMenuCategories getByIndex(int index)
	{
		for( LiveMatchesMenuCategories category : LiveMatchesMenuCategories.values())
		{
			if(category.catIndex == index)
				return category;
		}
		return null;
	}
}
