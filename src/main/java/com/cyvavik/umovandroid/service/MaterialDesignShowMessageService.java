package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * The messages of the newer screens: a plain message with one button, and a question with a
 * positive and a negative button, each running its Runnable when tapped.
 */
public class MaterialDesignShowMessageService {

	private static MaterialDesignShowMessageService instance;

	private MaterialDesignShowMessageService() {
	}

	public static synchronized MaterialDesignShowMessageService getInstance() {
		if (instance == null) {
			instance = new MaterialDesignShowMessageService();
		}
		return instance;
	}

	/**
	 * A message with one button (buttonText, or OK when null). With cancelable, back or a tap
	 * outside also closes it. onButtonClick (may be null) runs when the button is tapped.
	 */
	public void showSimpleMessage(final Context context, final String title, final String message, final String buttonText, final boolean cancelable,
			final Runnable onButtonClick) {
		runOnUiThread(context, new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if (!TextUtils.isEmpty(title)) {
					builder.setTitle(title);
				}
				builder.setMessage(message);
				builder.setCancelable(cancelable);
				builder.setPositiveButton(buttonText != null ? buttonText : LanguageService.getValue(context, "general.ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (onButtonClick != null) {
									onButtonClick.run();
								}
							}
						});
				builder.show();
			}
		});
	}

	/**
	 * A question: the positive button runs onPositive, the negative one onNegative (either may be
	 * null). Null labels are Yes and No.
	 */
	public void showConfirmationMessage(final Context context, final String title, final String message, final String positiveButtonText,
			final String negativeButtonText, final Runnable onPositive, final Runnable onNegative) {
		runOnUiThread(context, new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				if (!TextUtils.isEmpty(title)) {
					builder.setTitle(title);
				}
				builder.setMessage(message);
				builder.setCancelable(false);
				builder.setPositiveButton(positiveButtonText != null ? positiveButtonText : LanguageService.getValue(context, "general.yes"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (onPositive != null) {
									onPositive.run();
								}
							}
						});
				builder.setNegativeButton(negativeButtonText != null ? negativeButtonText : LanguageService.getValue(context, "general.no"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (onNegative != null) {
									onNegative.run();
								}
							}
						});
				builder.show();
			}
		});
	}

	private static void runOnUiThread(Context context, Runnable runnable) {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(runnable);
		} else {
			runnable.run();
		}
	}
}
