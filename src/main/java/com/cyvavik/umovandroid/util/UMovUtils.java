package com.cyvavik.umovandroid.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.error.ImageTooLargeException;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Helpers shared by the screens and services: the logos, the camera photo and its JPEG bytes,
 * answers as text, colours and sizes, and the settings of the app's web views.
 */
public class UMovUtils {

	private static final String TAG = "uMov";

	/** getLogoImage: the logo of the start screen (system parameter logo 1). */
	public static final int LOGO_SPLASH = 0;
	/** getLogoImage: the logo of the main menu (system parameter logo 2). */
	public static final int LOGO_MENU = 1;

	private final Context context;

	public UMovUtils(Context context) {
		this.context = context;
	}

	// ------------------------------------------------------------------ images

	/**
	 * The logo downloaded from the server (LogoSync) for the start screen (LOGO_SPLASH) or the menu
	 * (LOGO_MENU); null while there is none, so the screen keeps its own image.
	 */
	public static Bitmap getLogoImage(Context context, int logoIndex) {
		SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
		if (systemParameters == null) {
			return null;
		}
		byte[] logo = logoIndex == LOGO_SPLASH ? systemParameters.getLogo1() : systemParameters.getLogo2();
		if (logo == null || logo.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(logo, 0, logo.length);
	}

	/**
	 * The photo the camera app wrote (ActionOpenCamera's file), decoded at no more than the image
	 * size the agent picked; null when there is none.
	 */
	public static Bitmap getResizableImage(Context context) {
		File photoFile = ActionOpenCamera.getCameraOutputFile(context);
		if (!photoFile.isFile()) {
			return null;
		}
		int maxSide = ImageUtils.getMaxSideForImageSize(getImageSize(context));

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoFile.getAbsolutePath(), bounds);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at a power-of-two fraction first, so a big photo does not fill the memory.
		int sampleSize = 1;
		if (maxSide > 0) {
			int longest = Math.max(bounds.outWidth, bounds.outHeight);
			while (longest / (sampleSize * 2) >= maxSide) {
				sampleSize *= 2;
			}
		}
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
		if (bitmap == null) {
			return null;
		}
		return ImageUtils.scaleDown(bitmap, maxSide);
	}

	/**
	 * The image as JPEG bytes; with resizeToImageSize it is first scaled to the image size the agent
	 * picked. Bytes over the photo's maximum size (system parameter, in KB; 0 = no limit) are
	 * refused with ImageTooLargeException.
	 */
	public static byte[] getJpegImageBytes(Context context, Bitmap image, boolean resizeToImageSize) throws ImageTooLargeException {
		if (image == null) {
			return null;
		}
		Bitmap toEncode = image;
		if (resizeToImageSize) {
			toEncode = ImageUtils.scaleDown(image, ImageUtils.getMaxSideForImageSize(getImageSize(context)));
		}
		byte[] bytes = ImageUtils.convertBitmapToJpeg(toEncode, ImageUtils.JPEG_QUALITY);
		SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
		int photoMaxSizeInKb = systemParameters == null ? 0 : systemParameters.getPhotoMaxSize();
		if (photoMaxSizeInKb > 0 && bytes.length > photoMaxSizeInKb * 1024L) {
			throw new ImageTooLargeException();
		}
		return bytes;
	}

	private static int getImageSize(Context context) {
		SystemParameters systemParameters = new SystemParametersService(context).getSystemParameters();
		return systemParameters == null ? ImageUtils.IMAGE_SIZE_ORIGINAL : systemParameters.getImageSize();
	}

	// ------------------------------------------------------------------ texts

	/**
	 * The answer of a field as the lists show it (dates localized, list answers by description).
	 */
	public static String getFormattedAnswer(Field field, FieldHistorical fieldHistorical, Activity activity) {
		if (fieldHistorical == null) {
			return "";
		}
		return fieldHistorical.getAnswerText(new DateFormatter());
	}

	/**
	 * The text of a value, or an empty text for null (XML and messages take no null).
	 */
	public static String nullValidade(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * Drops the control characters a barcode reader may send, keeping line feed, tab and carriage
	 * return.
	 */
	public static String removeUnprintableCharactersButKeepEnterTabAndReturn(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n' || c == '\t' || c == '\r' || !(Character.isISOControl(c) || Character.getType(c) == Character.FORMAT)) {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Now, in the internal date-and-time format the server reads.
	 */
	public static String getCurrentTime() {
		return new DateFormatter().convertDateAndTimeToInternalFormat(new Date());
	}

	// ------------------------------------------------------------------ colours and sizes

	/**
	 * The colour with its alpha multiplied by factor (0 transparent .. 1 unchanged).
	 */
	public static int adjustAlpha(int color, float factor) {
		int alpha = Math.round(Color.alpha(color) * factor);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * A dimension resource as a text size in sp (what TextView.setTextSize(float) takes).
	 */
	public static float getRealDimensionSize(Context context, int dimensionId) {
		return context.getResources().getDimension(dimensionId) / context.getResources().getDisplayMetrics().scaledDensity;
	}

	public static void sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------------------------------------------ files

	/**
	 * The bytes of a file (a media answer to send); a failed read comes back with its reason.
	 */
	public ReadBytesResult getBytesFromFile(String fileNameWithPath) {
		if (fileNameWithPath == null) {
			return new ReadBytesResult(false, "No file name.", null);
		}
		File file = new File(fileNameWithPath);
		if (!file.isFile()) {
			return new ReadBytesResult(false, "File not found: " + fileNameWithPath, null);
		}
		byte[] bytes = new byte[(int) file.length()];
		try (FileInputStream input = new FileInputStream(file)) {
			int offset = 0;
			while (offset < bytes.length) {
				int read = input.read(bytes, offset, bytes.length - offset);
				if (read < 0) {
					break;
				}
				offset += read;
			}
			if (offset < bytes.length) {
				return new ReadBytesResult(false, "The file was read only in part: " + fileNameWithPath, null);
			}
			return new ReadBytesResult(true, "", bytes);
		} catch (IOException e) {
			Log.e(TAG, "Reading " + fileNameWithPath, e);
			return new ReadBytesResult(false, e.getMessage(), null);
		}
	}

	// ------------------------------------------------------------------ web views

	public void addSettingsOnWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
		addSettingsOnWebView(webView, webViewClient, webChromeClient, true);
	}

	/**
	 * The settings the app's web pages need (JavaScript, storage, zoom, fitting the screen) and the
	 * clients that follow their loading; with clearCache the page is not taken from the cache.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void addSettingsOnWebView(WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, boolean clearCache) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(true);
		if (clearCache) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webView.clearCache(true);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
		if (webChromeClient != null) {
			webView.setWebChromeClient(webChromeClient);
		}
		Log.i(TAG, "Web view ready: " + context.getClass().getSimpleName());
	}
}
