/*
 * Stand-in for com.fortysevendeg.swipelistview, which no registry serves, written from its
 * callers (view/ActivitySectionsNew), with the library's method names.
 */
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A ListView whose rows open and close: a horizontal swipe over a quarter of the view width (or
 * a long press, when enabled) opens a closed row and closes an open one. The list only keeps
 * which rows are open and tells its listener; the listener shows or hides what an open row
 * reveals.
 */
public class SwipeListView extends ListView {

	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	private BaseSwipeListViewListener swipeListViewListener = new BaseSwipeListViewListener() {
	};
	/**
	 * Open rows by position, each with the way it was opened (true: to the right).
	 */
	private final Map<Integer, Boolean> openedRows = new TreeMap<>();
	private int viewWidth;
	private boolean swipeOpenOnLongPress;
	private OnItemLongClickListener userLongClickListener;

	private final int touchSlop;
	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	private boolean swiping;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (userLongClickListener != null && userLongClickListener.onItemLongClick(parent, view, position, id))
					return true;
				if (!swipeOpenOnLongPress)
					return false;
				toggle(position, false);
				return true;
			}
		});
	}

	/**
	 * The width the rows slide over; a swipe must cover a quarter of it.
	 */
	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		this.swipeOpenOnLongPress = swipeOpenOnLongPress;
	}

	public void setSwipeListViewListener(BaseSwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	@Override
	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.userLongClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openedRows.clear();
		super.setAdapter(adapter);
	}

	/**
	 * Closes every open row.
	 */
	public void closeOpenedItems() {
		for (Integer position : new ArrayList<>(openedRows.keySet()))
			close(position);
	}

	/**
	 * A tap on a row (its front view) is told to the listener before the list's own click.
	 */
	@Override
	public boolean performItemClick(View view, int position, long id) {
		swipeListViewListener.onClickFrontView(position);
		return super.performItemClick(view, position, id);
	}

	private void toggle(int position, boolean toRight) {
		if (openedRows.containsKey(position))
			close(position);
		else
			open(position, toRight);
	}

	private void open(int position, boolean toRight) {
		if (!isSwipeAllowed(position, toRight))
			return;
		openedRows.put(position, toRight);
		swipeListViewListener.onOpened(position, toRight, getRow(position));
	}

	private void close(int position) {
		Boolean toRight = openedRows.remove(position);
		if (toRight != null)
			swipeListViewListener.onClosed(position, toRight, getRow(position));
	}

	private boolean isSwipeAllowed(int position, boolean toRight) {
		int mode = swipeListViewListener.onChangeSwipeMode(position);
		if (mode == SWIPE_MODE_DEFAULT)
			mode = SWIPE_MODE_BOTH;
		return mode == SWIPE_MODE_BOTH || (mode == SWIPE_MODE_RIGHT && toRight) || (mode == SWIPE_MODE_LEFT && !toRight);
	}

	/**
	 * The row's view on screen, or (for a row scrolled away) a view the adapter makes for it.
	 */
	private ViewGroup getRow(int position) {
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null && getAdapter() != null && position < getAdapter().getCount())
			row = getAdapter().getView(position, null, this);
		return row instanceof ViewGroup ? (ViewGroup) row : null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return trackSwipe(event) || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return trackSwipe(event) || super.onTouchEvent(event);
	}

	/**
	 * Follows a gesture; true once it is a horizontal swipe over a row, which the list then keeps.
	 */
	private boolean trackSwipe(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				downPosition = pointToPosition((int) downX, (int) downY);
				swiping = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				if (!swiping && downPosition != INVALID_POSITION
						&& Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
					swiping = true;
					// The list stops treating the gesture as a tap, long press or scroll.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					if (getParent() != null)
						getParent().requestDisallowInterceptTouchEvent(true);
				}
				return swiping;
			case MotionEvent.ACTION_UP:
				if (!swiping)
					return false;
				swiping = false;
				float distance = event.getX() - downX;
				int width = viewWidth > 0 ? viewWidth : getWidth();
				if (Math.abs(distance) >= width / 4f)
					toggle(downPosition, distance > 0);
				return true;
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				return false;
			default:
				return swiping;
		}
	}
}
