/*
 * Draws a footer as a solid theme color with a LineSeparator over the full bounds, made from the
 * primary component color and the footer color.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.cyvavik.umobileutil.theme.CustomTheme;

public class FooterBackground extends Drawable
{
	private LineSeparator line;
	private int backgroundColor;
	
	public FooterBackground(CustomTheme theme)
	{
		this.backgroundColor = theme.getFooterBackgroundColor();
		this.line = new LineSeparator(theme.getComponentsPrimaryColor(), theme.getFooterBackgroundColor());
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		// drawColor fills the whole clip area of the canvas, not only this drawable's bounds.
		canvas.drawColor(this.backgroundColor);
		this.line.setBounds(getBounds());
		this.line.draw(canvas);
	}

	@Override
	public int getOpacity()
	{
		return PixelFormat.OPAQUE;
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
