package com.FendaNex.barshaloni.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that also draws its two parts as text, "progress - rest", over its
 * middle. The stats screen sets max = team A + team B and progress = team B, so it reads "B - A"
 * like the scores.
 */
public class TextProgressBar extends ProgressBar {

	private Paint textPaint;

	public TextProgressBar(Context context) {
		this(context, null);
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.progressBarStyleHorizontal);
	}

	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgress() + " - " + (getMax() - getProgress());
		float y = (getHeight() - textPaint.ascent() - textPaint.descent()) / 2;
		canvas.drawText(text, getWidth() / 2, y, textPaint);
	}
}
