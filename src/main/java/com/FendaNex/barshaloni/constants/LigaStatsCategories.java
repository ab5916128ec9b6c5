/*
 * Fixed set of league statistics categories, each pairing an integer index with a display name,
 * and getByIndex looks a category up by that index.
 */
package com.FendaNex.barshaloni.constants;

public enum LigaStatsCategories
{
	ASSISTS_Order(0,"AssitsOrder"),
	Goals_Order(1,"GoalsOrder"),
	ORDER_TABLE(2,"Order Table"),;
	
	 private int catIndex;
	 private String catName;
	
	private LigaStatsCategories(int categoryIndex , String categoryName)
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
	 * Scans values() in order, returning null for any index other than 0, 1 or 2.
	 */
	public static LigaStatsCategories getByIndex(int index)
	{
		for( LigaStatsCategories category : LigaStatsCategories.values())
		{
			if(category.catIndex == index)
				return category;
		}
		return null;
	}
}
