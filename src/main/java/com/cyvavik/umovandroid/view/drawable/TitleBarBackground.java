/*
 * Paints a title bar as two vertical gradients stacked on top of each other, both made from the
 * theme's primary component color, with a one-pixel line along the bottom edge. The constructor
 * builds all colors and both gradients once, and draw only splits the current bounds and stacks
 * the pieces.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvavik.umobileutil.theme.CustomTheme;
import com.cyvavik.umobileutil.theme.ColorUtils;

public class TitleBarBackground extends Drawable
{
	public TitleBarBackground(CustomTheme theme)
	{
		int colorDefault = theme.getComponentsPrimaryColor();
		
		int topColorBg1 = ColorUtils.addBrightnessToColor(50, colorDefault);
	    int topColorBg2 = ColorUtils.addBrightnessToColor(25, colorDefault);
	    
	    int bottomColorBg1 = colorDefault;
	    int bottomColorBg2 = ColorUtils.addBrightnessToColor(-35, colorDefault);
	    
	    this.bottomLineColor = ColorUtils.addBrightnessToColor(-55, colorDefault);
	    
        topGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {topColorBg1,topColorBg2});
        bottomGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {bottomColorBg1, bottomColorBg2});
	}
	
	private GradientDrawable topGradient;
	private GradientDrawable bottomGradient;

	private int bottomLineColor;
	
	public void draw(Canvas canvas)
	{
		Rect bounds = this.getBounds();
		// The top part gets the extra row when the height is odd: bounds 0..45 give the top
		// gradient 0 to 23 and the bottom one 23 to 45.
		topGradient.setBounds(bounds.left, bounds.top, bounds.right, (bounds.bottom - (bounds.height()/2)));
		topGradient.draw(canvas);
		
		// The bottom gradient starts exactly where the top one ends, so the two halves meet with
		// no gap or overlap.
		Rect topBounds = topGradient.getBounds();
		bottomGradient.setBounds(bounds.left, topBounds.bottom, bounds.right, bounds.bottom);
		bottomGradient.draw(canvas);
		
		Rect botBounds = bottomGradient.getBounds();
		// A new Paint is made on every draw call.
		Paint bottomLine = new Paint();
		bottomLine.setColor(this.bottomLineColor);
		// A default Paint gives a hairline, drawn on the last row inside the bounds.
		canvas.drawLine(bounds.left, botBounds.bottom - 1, bounds.right, botBounds.bottom - 1, bottomLine);
	}

	public void setAlpha(int alpha)
	{
	}

	public void setColorFilter(ColorFilter cf)
	{
	}

	public int getOpacity()
	{
		return PixelFormat.OPAQUE;
	}
}
