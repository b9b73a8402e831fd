package com.cyvavik.umovandroid.view.theme;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvavik.umobileutil.theme.CustomTheme;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.view.drawable.ActivityBackground;
import com.cyvavik.umovandroid.view.drawable.ButtonBackgroundSelector;
import com.cyvavik.umovandroid.view.drawable.FooterBackground;
import com.cyvavik.umovandroid.view.drawable.TitleBarBackground;

/**
 * Paints a classic screen in the custom theme: the screen's background, the title bar, the footer
 * and the buttons with the theme's drawables, and the buttons' texts in the theme's text colour.
 */
public class CustomThemeParser {

	private final CustomTheme theme;

	public CustomThemeParser(Activity activity) {
		this.theme = new CustomThemeService(activity).getCustomTheme();
	}

	public void applyCustomThemeOnActivity(Activity activity, View contentView) {
		if (contentView == null)
			return;
		contentView.setBackground(new ActivityBackground(activity, theme));
		View titleBar = activity.getWindow().findViewById(R.id.titlebar);
		if (titleBar != null)
			titleBar.setBackground(new TitleBarBackground(theme));
		applyCustomThemeOnView(contentView);
	}

	/**
	 * The footer and the buttons of view and of the views inside it.
	 */
	public void applyCustomThemeOnView(View view) {
		if (view.getId() == R.id.footer) {
			view.setBackground(new FooterBackground(theme));
		} else if (view instanceof Button) {
			view.setBackground(new ButtonBackgroundSelector(theme));
			((TextView) view).setTextColor(theme.getTextsInsideComponentsColor());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				applyCustomThemeOnView(group.getChildAt(i));
		}
	}
}
