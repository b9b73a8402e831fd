package com.cyvavik.umovandroid.view.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * The focus mark of a button: a rounded outline in the focus colour.
 */
public class FocusedButtonRectangle extends GradientDrawable
{
	private static final int STROKE_WIDTH = 2;

	public FocusedButtonRectangle(int color, int cornerRadius)
	{
		setShape(GradientDrawable.RECTANGLE);
		setColor(0x00000000);
		setStroke(STROKE_WIDTH, color);
		setCornerRadius(cornerRadius);
	}
}
