package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap conversions for photos and drawings: JPEG encoding and resizing to the image size the
 * agent picked (1 small, 2 medium, 3 big, 4 original).
 */
public class ImageUtils {

	public static final int JPEG_QUALITY = 90;

	public static final int IMAGE_SIZE_SMALL = 1;
	public static final int IMAGE_SIZE_MEDIUM = 2;
	public static final int IMAGE_SIZE_BIG = 3;
	public static final int IMAGE_SIZE_ORIGINAL = 4;

	private ImageUtils() {
	}

	/**
	 * Encodes the bitmap as JPEG (transparent pixels become black, so callers paint over white
	 * first when that matters).
	 */
	public static byte[] convertBitmapToJpeg(Context context, Bitmap bitmap) {
		return convertBitmapToJpeg(bitmap, JPEG_QUALITY);
	}

	public static byte[] convertBitmapToJpeg(Bitmap bitmap, int quality) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
		return outputStream.toByteArray();
	}

	/**
	 * The longest side, in pixels, of an image of the given size; 0 for the original size.
	 */
	public static int getMaxSideForImageSize(int imageSize) {
		switch (imageSize) {
			case IMAGE_SIZE_SMALL:
				return 640;
			case IMAGE_SIZE_MEDIUM:
				return 1024;
			case IMAGE_SIZE_BIG:
				return 1600;
			default:
				return 0;
		}
	}

	/**
	 * Scales the bitmap down, keeping its proportions, so that its longest side is at most maxSide.
	 * A bitmap already within it (or a maxSide of 0) is returned as it is.
	 */
	public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longest = Math.max(width, height);
		if (maxSide <= 0 || longest <= maxSide) {
			return bitmap;
		}
		float ratio = (float) maxSide / longest;
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
	}

	/**
	 * Decodes an encoded image, scales it to the image size and encodes it again as JPEG. Bytes
	 * that can not be decoded are returned unchanged.
	 */
	public static byte[] resizeJpeg(byte[] imageBytes, int imageSize) {
		if (imageBytes == null) {
			return null;
		}
		int maxSide = getMaxSideForImageSize(imageSize);
		if (maxSide <= 0) {
			return imageBytes;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
		if (bitmap == null) {
			return imageBytes;
		}
		Bitmap scaled = scaleDown(bitmap, maxSide);
		if (scaled == bitmap) {
			return imageBytes;
		}
		return convertBitmapToJpeg(scaled, JPEG_QUALITY);
	}
}
