/*
 * Matches menu categories, each pairing an index with a display name, and getByIndex converts a
 * stored index back into its category.
 */
package com.FendaNex.barshaloni.constants;

public enum MatchesMenuCategories 
{
	COMMING_MATCHES(0,"Comming Matches"),
	TODAY(1,"Today"),
	PREVIOUS_MATCHES(2,"Previous Matches"),;

	 private int catIndex;
	 private String catName;
	
	 private MatchesMenuCategories(int categoryIndex , String categoryName)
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
	 * Linear scan over values(); indices 0 to 2 match, and anything else returns null.
	 */
	public static MatchesMenuCategories getByIndex(int index)
	{
		for( MatchesMenuCategories category : MatchesMenuCategories.values())
		{
			if(category.catIndex == index)
				return category;
		}
		return null;
	}
}
