package com.cyvavik.umovandroid.service;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Images and files reached by URL (the icons of sections, items and locations, the multimedia of the
 * fields): shown through Picasso, with the default image's URL when the URL is empty or fails;
 * multimedia files downloaded once into the app's cache and opened with the app that views them.
 */
public class MultimediaLinksService {

	private static final String FILE_PROVIDER_AUTHORITY = "com.cyvavik.umovandroid.provider";
	private static final String MULTIMEDIA_FOLDER = "multimedia";
	private static final int TIMEOUT_MILLISECONDS = 30000;

	/** The URL each multimedia id was read from (extractMultimediaIdFromUrl), for getFile to download. */
	private static final Map<String, String> urlsByMultimediaId = new HashMap<String, String>();

	private final Context context;

	public MultimediaLinksService(Context context) {
		this.context = context;
	}

	/** A listener that shows the progress bar while the image loads and hides it after. */
	public ImageLoaderListener createImageLoaderListener(final ProgressBar progressBar) {
		return new ImageLoaderListener() {
			@Override
			public void onLoadStarted() {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoadSuccess() {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadError() {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * Shows the image of url (or of defaultUrl when url is empty or cannot be loaded) in the view:
	 * fit to the view when fit, else resized to width x height when given; turned by rotation
	 * degrees.
	 */
	public void setImageByUrlOrDefaultImage(String defaultUrl, String url, ImageView imageView, boolean fit, int rotation, int width, int height) {
		setImageByUrlOrDefaultImage(defaultUrl, url, imageView, fit, null, rotation, width, height, null);
	}

	/** As above, telling the listener and the callback how the load goes. */
	public void setImageByUrlOrDefaultImage(final String defaultUrl, String url, final ImageView imageView, final boolean fit,
			final ImageLoaderListener imageLoaderListener, final int rotation, final int width, final int height, final Callback callback) {
		if (imageView == null) {
			return;
		}
		final String urlToLoad = TextUtils.isEmpty(url) ? defaultUrl : url;
		if (TextUtils.isEmpty(urlToLoad)) {
			if (imageLoaderListener != null) {
				imageLoaderListener.onLoadError();
			}
			if (callback != null) {
				callback.onError();
			}
			return;
		}
		if (imageLoaderListener != null) {
			imageLoaderListener.onLoadStarted();
		}
		request(urlToLoad, fit, rotation, width, height).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				if (imageLoaderListener != null) {
					imageLoaderListener.onLoadSuccess();
				}
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onError() {
				if (!TextUtils.isEmpty(defaultUrl) && !defaultUrl.equals(urlToLoad)) {
					// The default image stands for the one that failed.
					request(defaultUrl, fit, rotation, width, height).into(imageView);
				}
				if (imageLoaderListener != null) {
					imageLoaderListener.onLoadError();
				}
				if (callback != null) {
					callback.onError();
				}
			}
		});
	}

	private RequestCreator request(String url, boolean fit, int rotation, int width, int height) {
		RequestCreator request = Picasso.with(context).load(url);
		if (fit) {
			request = request.fit().centerInside();
		} else if (width > 0 && height > 0) {
			request = request.resize(width, height).centerInside();
		}
		if (rotation != 0) {
			request = request.rotate(rotation);
		}
		return request;
	}

	/**
	 * The id of a multimedia on the server: the "id" parameter of its URL, else the last part of its
	 * path (without extension). Null for an empty URL.
	 */
	public String extractMultimediaIdFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Uri uri = Uri.parse(url);
		String id = null;
		try {
			id = uri.getQueryParameter("id");
		} catch (UnsupportedOperationException e) {
			// not a hierarchical URI: the path below is used
		}
		if (TextUtils.isEmpty(id)) {
			String lastSegment = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : url;
			int dot = lastSegment.lastIndexOf('.');
			id = dot > 0 ? lastSegment.substring(0, dot) : lastSegment;
		}
		synchronized (urlsByMultimediaId) {
			urlsByMultimediaId.put(id, url);
		}
		return id;
	}

	/**
	 * The local file of the multimedia: the one kept in the cache, else (with mustDownload) the one
	 * downloaded from its URL. Null when there is none. The listener, when given, hears of the
	 * download.
	 */
	public File getFile(String multimediaIdOnServer, boolean mustDownload, ImageLoaderListener imageLoaderListener) {
		if (TextUtils.isEmpty(multimediaIdOnServer)) {
			return null;
		}
		File folder = new File(context.getCacheDir(), MULTIMEDIA_FOLDER);
		String url;
		synchronized (urlsByMultimediaId) {
			url = urlsByMultimediaId.get(multimediaIdOnServer);
		}
		File file = new File(folder, multimediaIdOnServer.replaceAll("[^A-Za-z0-9._-]", "_") + extensionOf(url));
		if (file.isFile() && file.length() > 0) {
			return file;
		}
		if (!mustDownload || url == null || (!folder.isDirectory() && !folder.mkdirs())) {
			return null;
		}
		if (imageLoaderListener != null) {
			imageLoaderListener.onLoadStarted();
		}
		if (download(url, file)) {
			if (imageLoaderListener != null) {
				imageLoaderListener.onLoadSuccess();
			}
			return file;
		}
		if (imageLoaderListener != null) {
			imageLoaderListener.onLoadError();
		}
		return null;
	}

	private static String extensionOf(String url) {
		String extension = url == null ? null : MimeTypeMap.getFileExtensionFromUrl(url);
		return TextUtils.isEmpty(extension) ? "" : "." + extension;
	}

	private static boolean download(String url, File file) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
			connection.setReadTimeout(TIMEOUT_MILLISECONDS);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
			}
			return true;
		} catch (IOException e) {
			file.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** Opens the file with the app that views its type (subType: its extension or MIME type). */
	public void openMultimediaFile(File file, String title, String subType) {
		if (file == null || !file.isFile()) {
			Toast.makeText(context, LanguageService.getValue(context, "message.fileNotFound"), Toast.LENGTH_LONG).show();
			return;
		}
		String mimeType = null;
		if (subType != null && subType.contains("/")) {
			mimeType = subType;
		} else {
			String extension = !TextUtils.isEmpty(subType) ? subType : MimeTypeMap.getFileExtensionFromUrl(file.getName());
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
		}
		Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, mimeType == null ? "*/*" : mimeType);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, LanguageService.getValue(context, "message.noAppToOpenFile"), Toast.LENGTH_LONG).show();
		}
	}
}
