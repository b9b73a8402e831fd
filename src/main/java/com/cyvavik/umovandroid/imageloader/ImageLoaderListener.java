package com.cyvavik.umovandroid.imageloader;

/**
 * Told how the download of an image (by URL, see MultimediaLinksService) goes: when it starts,
 * when the image is shown and when it could not be loaded.
 */
public interface ImageLoaderListener {

	void onLoadStarted();

	void onLoadSuccess();

	void onLoadError();
}
