/*
 * An ImageView subclass that adds no behaviour of its own: each of its three constructors passes
 * straight to ImageView's, so layouts can inflate it with or without attributes and a style.
 */
package com.FendaNex.barshaloni.bitmaputil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The news picture view (news_row: news_pic), filled by ImageFetcher.loadImage.
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
