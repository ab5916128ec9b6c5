/*
 * Main menu categories, each pairing an index with a display name, and getByIndex resolves an
 * index to its category by scanning values().
 */
package com.FendaNex.barshaloni.constants;

public enum MainMenuCategories 
{
	NEWS(0,"News"),
	RESULTS(2,"Results"),
	CLIPS(3,"Clips"),
	PICS(4,"Pics"),
	STATS(5,"Stats"),
	JAWWAL(6,"Jawwal"),
	SETTINGS(7,"Settings"),
	;

	 private int catIndex;
	 private String catName;
	
	 private MainMenuCategories(int categoryIndex , String categoryName)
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
	 * Indices run 0 and 2 to 7 with no entry for 1, so getByIndex(1) returns null, as does any
	 * index outside that range.
	 */
	public static MainMenuCategories getByIndex(int index)
	{
		for( MainMenuCategories category : MainMenuCategories.values())
		{
			if(category.catIndex == index)
				return category;
		}
		return null;
	}
}
