/*
 * Paints a solid light background with a short vertical gradient along its top edge, darker at the
 * top and fading into the background colour. The constructor builds both colours and the gradient
 * once, and draw fills the canvas and then sizes the gradient to the top 2.5% of the bounds on
 * every call.
 */
package com.cyvavik.umovandroid.view.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umobileutil.theme.CustomTheme;
import com.cyvavik.umobileutil.theme.ColorUtils;

public class ActivityBackground extends Drawable {

	private int backgroundColor;
	private GradientDrawable shadow;

	public ActivityBackground(Context context, CustomTheme customTheme) {
		backgroundColor = context.getResources().getColor(R.color.white_1);
		int shadowColor = ColorUtils.addBrightnessToColor(-25, backgroundColor);

		shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { shadowColor, backgroundColor });
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(backgroundColor);

		Rect boundsRect = getBounds();

		int top = 0;
		// For a bounds height of 800 the strip is 20 pixels high; the int cast truncates, so any
		// height under 40 gives a zero-height strip.
		int bottom = (int) (boundsRect.height() * 0.025);

		shadow.setBounds(0, top, boundsRect.right, bottom);
		shadow.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
