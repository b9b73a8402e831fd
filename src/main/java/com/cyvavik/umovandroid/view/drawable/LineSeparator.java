/*
 * Draws two horizontal bands, each LINE_HEIGHT pixels tall, across the top of its bounds: the line
 * colour, then the background colour passed through ColorUtils.addBrightnessToColor with -25; the
 * rest of the bounds is left unpainted.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.cyvavik.umobileutil.theme.ColorUtils;

/**
 * The line along the top edge of a footer: the line colour over a darker shade of the background.
 */
public class LineSeparator extends Drawable
{
	private static final int LINE_HEIGHT = 2;

	private final Paint linePaint = new Paint();
	private final Paint shadePaint = new Paint();

	public LineSeparator(int lineColor, int backgroundColor)
	{
		linePaint.setColor(lineColor);
		shadePaint.setColor(ColorUtils.addBrightnessToColor(-25, backgroundColor));
	}

	@Override
	public void draw(Canvas canvas)
	{
		Rect bounds = getBounds();
		canvas.drawRect(bounds.left, bounds.top, bounds.right, bounds.top + LINE_HEIGHT, linePaint);
		// The shade starts where the line ends: with a top of 0 the line covers rows 0 to 2 and
		// the shade rows 2 to 4.
		canvas.drawRect(bounds.left, bounds.top + LINE_HEIGHT, bounds.right, bounds.top + 2 * LINE_HEIGHT, shadePaint);
	}

	@Override
	public int getOpacity()
	{
		// Most of the bounds stays unpainted, so the drawable is not opaque.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha)
	{
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
	}
}
