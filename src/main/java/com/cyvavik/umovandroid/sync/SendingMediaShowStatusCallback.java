package com.cyvavik.umovandroid.sync;

/**
 * A screen that shows how many medias MediaSyncController has sent.
 */
public interface SendingMediaShowStatusCallback {

	void showMediaStatus(int result);

	void dismissMediaStatus();
}
