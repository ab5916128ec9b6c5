/*
 * TextView that sets the typeface from Util.getFont() in each of its three constructors, so
 * instances built in code or inflated from layout XML show the same font.
 */
package com.FendaNex.barshaloni.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.FendaNex.barshaloni.util.Util;

public class BarshaloniTextView extends TextView
{

	public BarshaloniTextView(Context context)
	{
		super(context);
		this.setTypeface(Util.getFont());
	}

	public BarshaloniTextView(Context context , AttributeSet attrs)
	{
		super(context , attrs);
		this.setTypeface(Util.getFont());
	}

	public BarshaloniTextView(Context context , AttributeSet attrs , int defStyle)
	{
		super(context , attrs , defStyle);
		this.setTypeface(Util.getFont());
	}
}
