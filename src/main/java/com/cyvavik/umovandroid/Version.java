package com.cyvavik.umovandroid;

/**
 * The build's kind: a beta build shows the beta mark on the splash screen.
 */
public class Version {

	public static final boolean IS_BETA = false;
}
