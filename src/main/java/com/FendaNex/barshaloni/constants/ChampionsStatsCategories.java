/*
 * Fixed set of champions statistics categories, each pairing an integer index with a display name,
 * and getByIndex maps an index back to its category.
 */
package com.FendaNex.barshaloni.constants;

public enum ChampionsStatsCategories
{
	ASSISTS_Order_CHAMPION(0,"AssitsOrderChampion"),
	Goals_Order_CHAMPION(1,"GoalsOrderChampion"),
	ORDER_TABLE_CHAMPION(2,"Order Table Champion"),
	NOCK_UT_CHAMPION(3,"Knock Out Champion"),;
	
	 private int catIndex;
	 private String catName;
	
	private ChampionsStatsCategories(int categoryIndex , String categoryName)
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
	 * Linear scan over values(), so any index outside 0 to 3 returns null rather than throwing.
	 */
	public static ChampionsStatsCategories getByIndex(int index)
	{
		for( ChampionsStatsCategories category : ChampionsStatsCategories.values())
		{
			if(category.catIndex == index)
				return category;
		}
		return null;
	}
}
