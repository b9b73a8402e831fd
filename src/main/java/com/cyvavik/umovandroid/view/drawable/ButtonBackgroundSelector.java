package com.cyvavik.umovandroid.view.drawable;

import android.graphics.drawable.StateListDrawable;

import com.cyvavik.umobileutil.theme.CustomTheme;

/**
 * Maps view states to ButtonBackground instances for one theme. The first entry whose states all
 * match wins, so pressed comes before focused and focused before enabled, and the empty set
 * matches everything else, which is drawn as disabled.
 */
public class ButtonBackgroundSelector extends StateListDrawable
{
	public ButtonBackgroundSelector(CustomTheme theme)
	{
		this.addState(new int[] {android.R.attr.state_pressed}, new ButtonBackground(ButtonBackground.STATUS_PRESSED, theme));
		this.addState(new int[] {android.R.attr.state_focused}, new ButtonBackground(ButtonBackground.STATUS_FOCUSED, theme));
		this.addState(new int[] {android.R.attr.state_enabled}, new ButtonBackground(ButtonBackground.STATUS_ENABLED, theme));
		this.addState(new int[] {}, new ButtonBackground(ButtonBackground.STATUS_DISABLED, theme));
	}

}
