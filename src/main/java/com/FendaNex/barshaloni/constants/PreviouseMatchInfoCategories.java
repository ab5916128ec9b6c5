/*
 * Previous match info categories, each pairing an index with a display name, and getByIndex looks
 * a category up from its index by scanning values().
 */
package com.FendaNex.barshaloni.constants;

public enum PreviouseMatchInfoCategories 
{
	STATS(0,"Stats"),
	FORMATION(1,"Formation"),
	EVENTS(2,"Events"),
	PRE_MATCH(3,"Pre Match"),;

	 private int catIndex;
	 private String catName;
	
	 private PreviouseMatchInfoCategories(int categoryIndex , String categoryName)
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
	 * Indices 0 to 3 match; any other value, including a negative one, returns null.
	 */
	public static PreviouseMatchInfoCategories getByIndex(int index)
	{
		for( PreviouseMatchInfoCategories category : PreviouseMatchInfoCategories.values())
		{
			if(category.catIndex == index)
				return category;
		}
		return null;
	}
}
