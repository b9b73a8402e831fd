/*
 * Stand-in for com.fortysevendeg.swipelistview, which no registry serves, written from its
 * callers (view/ActivitySectionsNew), with the library's method names. The app uses a fork whose
 * onOpened and onClosed also hand over the row's view.
 */
package com.fortysevendeg.swipelistview;

import android.view.ViewGroup;

/**
 * Told when a SwipeListView row is about to open, has opened or has closed. Each method does
 * nothing here; a listener overrides those it needs.
 */
public abstract class BaseSwipeListViewListener {

	/**
	 * The front view of the row at position was tapped.
	 */
	public void onClickFrontView(int position) {
	}

	/**
	 * The row at position has opened; row is its view.
	 */
	public void onOpened(int position, boolean toRight, ViewGroup row) {
	}

	/**
	 * The row at position has closed; row is its view.
	 */
	public void onClosed(int position, boolean fromRight, ViewGroup row) {
	}

	/**
	 * How the row at position may be swiped: one of SwipeListView's SWIPE_MODE_ values.
	 * SWIPE_MODE_DEFAULT leaves it to the list (both ways).
	 */
	public int onChangeSwipeMode(int position) {
		return SwipeListView.SWIPE_MODE_DEFAULT;
	}
}
