package com.cyvavik.umovandroid.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * The "please wait" dialog shown while an action runs. Its mode picks the text: what the app is
 * busy with.
 */
public class ProcessingDialog extends ProgressDialog {

	/** Any work, or the text that setMode(0, text) gives. */
	public static final byte MODE_PROCESSING = 0;
	/** Talking to the server (sync, pictures). */
	public static final byte MODE_COMMUNICATING = 2;
	/** Loading a screen's data. */
	public static final byte MODE_LOADING = 5;
	/** Waiting for the GPS position. */
	public static final byte MODE_GPS = 7;

	private final Context context;

	public ProcessingDialog(Context context) {
		super(context);
		this.context = context;
		setCancelable(false);
		setIndeterminate(true);
		setMode(MODE_PROCESSING);
	}

	public void setMode(byte mode) {
		setMode(mode, null);
	}

	public void setMode(byte mode, String text) {
		String key;
		switch (mode) {
		case MODE_COMMUNICATING:
			key = "message.communicating";
			break;
		case MODE_LOADING:
			key = "message.loading";
			break;
		case MODE_GPS:
			key = "message.gettingGpsPosition";
			break;
		default:
			key = "message.processing";
		}
		final String message = text != null ? text : LanguageService.getValue(context, key);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			setMessage(message);
		} else { // the syncs set it from their own thread; the dialog's views belong to the main one
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					setMessage(message);
				}
			});
		}
	}
}
