package com.cyvavik.umovandroid.view.draw;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** The signature and drawing screen keeps what was drawn when its view grows (a window or layout change). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawing's pixels are read
public class ActivityDrawTest {

	@Test
	public void aStrokeStaysWhenTheDrawingViewGrows() {
		Intent intent = new Intent().putExtra(ActivityDraw.INTENT_FIELD_ID, 587);
		ActivityDraw activity = Robolectric.buildActivity(ActivityDraw.class, intent).setup().get();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 90, 0));

		ActivityDraw.MyView drawing = (ActivityDraw.MyView) view;
		int width = drawing.getBitmap().getWidth();
		view.layout(0, 0, width + 100, drawing.getBitmap().getHeight());

		assertEquals(Color.BLACK, drawing.getBitmap().getPixel(45, 50)); // on the stroke
		assertEquals(Color.WHITE, drawing.getBitmap().getPixel(width + 50, 50)); // the new part is background
	}
}
