package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.cyvavik.umovandroid.R;

/**
 * Draws the agent's eye to a menu item the first time a screen offers it: a pulsing ring over the
 * item, in the action bar, and the screen's explication (its explicationView, with "do not show
 * again" and OK). hide() takes both away.
 */
public class TTFocusAnimationView {

	private static final String FOCUS_RING_TAG = "TTFocusAnimationView.ring";

	private final Activity activity;
	private final int viewWidth;

	public TTFocusAnimationView(Activity activity, int viewWidth) {
		this.activity = activity;
		this.viewWidth = viewWidth;
	}

	/**
	 * Rings the search item: the action bar holds the visible items from the right, so the ring
	 * goes over the slot of searchItem among them.
	 */
	public void setAnimationFocusOnSearchBarWithMenu(Menu menu, MenuItem searchItem) {
		int slotFromRight = 0;
		for (int index = menu.size() - 1; index >= 0; index--) {
			MenuItem item = menu.getItem(index);
			if (item == searchItem) {
				break;
			}
			if (item.isVisible() && item.getIcon() != null) {
				slotFromRight++;
			}
		}
		float density = activity.getResources().getDisplayMetrics().density;
		int slotSize = (int) (48 * density);
		// The overflow button takes the rightmost slot.
		int left = viewWidth - slotSize * (slotFromRight + 2);

		hide(activity);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View ring = new View(activity);
		ring.setTag(FOCUS_RING_TAG);
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setStroke((int) (3 * density), Color.WHITE);
		circle.setColor(Color.argb(64, 255, 255, 255));
		ring.setBackground(circle);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(slotSize, slotSize, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = Math.max(0, left);
		params.topMargin = getStatusBarHeight();
		decor.addView(ring, params);

		ScaleAnimation pulse = new ScaleAnimation(0.8f, 1.2f, 0.8f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulse.setDuration(700);
		pulse.setRepeatMode(Animation.REVERSE);
		pulse.setRepeatCount(Animation.INFINITE);
		ring.startAnimation(pulse);

		View explication = activity.findViewById(R.id.explicationView);
		if (explication != null) {
			explication.setVisibility(View.VISIBLE);
		}
	}

	private int getStatusBarHeight() {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Takes the ring and the explication off the screen.
	 */
	public static void hide(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View ring = decor.findViewWithTag(FOCUS_RING_TAG);
		if (ring != null) {
			ring.clearAnimation();
			decor.removeView(ring);
		}
		View explication = activity.findViewById(R.id.explicationView);
		if (explication != null) {
			explication.setVisibility(View.GONE);
		}
	}
}
