package com.cyvavik.umovandroid.view.lib;

import android.os.Handler;

/**
 * What every screen of the app offers to the actions: the handler of its UI thread, and whether it
 * closes itself when it opens another screen.
 */
public interface TTActivityBase {

	Handler getHandler();

	boolean mustFinishWhenStartAnotherActivity();
}
