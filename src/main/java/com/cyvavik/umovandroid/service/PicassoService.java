package com.cyvavik.umovandroid.service;

import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

/**
 * Helpers around Picasso, which downloads the images shown by URL (MultimediaLinksService).
 */
public class PicassoService {

	/**
	 * A callback that shows the progress bar while the image loads and hides it once the image is
	 * shown or could not be loaded. A null progress bar is left alone.
	 */
	public static Callback createPicassoCallback(final ProgressBar progressBar) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		return new Callback() {
			@Override
			public void onSuccess() {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError() {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		};
	}
}
