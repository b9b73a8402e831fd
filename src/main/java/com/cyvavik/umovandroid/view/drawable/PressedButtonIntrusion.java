package com.cyvavik.umovandroid.view.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * The pressed look of a button: a shadow that falls from its top edge, as if pushed in.
 */
public class PressedButtonIntrusion extends GradientDrawable
{
	public PressedButtonIntrusion(int cornerRadius)
	{
		super(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x66000000, 0x00000000, 0x00000000 });
		setCornerRadius(cornerRadius);
	}
}
