package com.cyvavik.umovandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** Icons drawn once in code and shared by the lists. */
public class BitmapStaticIcons {

	/** The mark of the section that holds the incomplete item: an orange dot. */
	public static final Bitmap incompleteIcon = createDot(Color.rgb(0xF5, 0x8A, 0x07));

	private static Bitmap createDot(int color) {
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		new Canvas(bitmap).drawCircle(24, 24, 20, paint);
		return bitmap;
	}
}
