package com.cyvavik.umovandroid.view.draw;

import com.cyvavik.umovandroid.view.lib.TTActivity;

/**
 * Base of the drawing screens: a screen of the app (TTActivity, so the back action and handler
 * work as elsewhere) whose content is a drawing view that takes the whole window.
 */
public class GraphicsActivity extends TTActivity {

	@Override
	public void setContentView(android.view.View view) {
		super.setContentView(view);
		view.setKeepScreenOn(true);
	}
}
