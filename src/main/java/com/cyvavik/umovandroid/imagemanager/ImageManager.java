package com.cyvavik.umovandroid.imagemanager;

import android.graphics.BitmapFactory;

/** Decoding options of the images the app shows. */
public class ImageManager {

	/** A photo answer shown on an image button: read at a quarter of its size, enough for a thumbnail. */
	public static BitmapFactory.Options bitmapOptionToImageButton() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		return options;
	}
}
