/*
 * TextView that sets the header typeface from Util.getFontHeader() in each of its three
 * constructors, so headers created in code or from XML share one font.
 */
package com.FendaNex.barshaloni.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.FendaNex.barshaloni.util.Util;

public class HeaderTextView extends TextView
{
	public HeaderTextView(Context context)
	{	super(context);
		this.setTypeface(Util.getFontHeader());
	}
	public HeaderTextView(Context context, AttributeSet attrs)
	{	super(context, attrs);
		this.setTypeface(Util.getFontHeader());
	}
	public HeaderTextView(Context context, AttributeSet attrs, int defStyle) 
	{	super(context, attrs, defStyle);
		this.setTypeface(Util.getFontHeader());
	}
}
