package com.FendaNex.barshaloni;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * The tab strip of the pager screens (R.id.tabs). IconTabProvider comes with the base class.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {

	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Every caller passes the tab text colour as the second argument (the indicator and the tab
	 * text share tabstrip_indicator_color), so it sets the typeface and that colour.
	 */
	@Override
	public void setTypeface(Typeface typeface, int textColor) {
		super.setTypeface(typeface, Typeface.NORMAL);
		setTextColor(textColor);
	}
}
