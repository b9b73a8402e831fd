/*
 * Stand-in for com.fortysevendeg.swipelistview, which no registry serves, written from its
 * callers (view/ActivitySectionsNew). The one-letter method names are the ones those callers
 * override (they come from a decompiled build).
 */
package com.fortysevendeg.swipelistview;

import android.view.ViewGroup;

/**
 * Told when a SwipeListView row is about to open, has opened or has closed. Each method does
 * nothing here; a listener overrides those it needs.
 */
public abstract class BaseSwipeListViewListener {

	/**
	 * A row is about to open (before it is marked open).
	 */
	public void c(int position) {
	}

	/**
	 * The row at position has opened; row is its view.
	 */
	public void d(int position, boolean toRight, ViewGroup row) {
	}

	/**
	 * The row at position has closed; row is its view.
	 */
	public void e(int position, boolean toRight, ViewGroup row) {
	}

	/**
	 * How the row at position may be swiped: one of SwipeListView's SWIPE_MODE_ values.
	 * SWIPE_MODE_DEFAULT leaves it to the list (both ways).
	 */
	public int j(int position) {
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}
}
