/*
 * Runs an ActionBehavior either on a background AsyncTask behind a processing dialog
 * (executeSafety) or directly on the calling thread (executeProxy), and calls finishActivity on
 * the behavior once it is done. A static flag lets only one executeSafety run at a time, and calls
 * made while one is running are dropped without running. executeProxy reuses the last dialog that
 * executeSafety created, posting its show and dismiss through the owner activity's handler.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

public class ActionManager {

	/**
	 * Static and replaced on every executeSafety call, so all instances share the most recent
	 * dialog.
	 */
	private static ProcessingDialog processingDialog;

	/**
	 * True while no executeSafety task is running; it is reset only in onPostExecute.
	 */
	private static boolean semaphore = true;

	public static ProcessingDialog getProcessingDialog() {
		return processingDialog;
	}

	public void executeSafety(final Context ownerActivity, final Runnable runnable, final boolean showProcessingDialog, final ActionBehavior actionBehavior) {
		if (semaphore) {
			semaphore = false;

			processingDialog = new ProcessingDialog(ownerActivity);

			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {

					if (showProcessingDialog) {
						processingDialog.show();
					}

				}

				@Override
				protected Void doInBackground(Void... params) {
					// Runs off the UI thread; the dialog is shown and dismissed on the UI thread
					// in onPreExecute and onPostExecute.
					runnable.run();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (showProcessingDialog) {
						try {
							// An IllegalArgumentException from dismiss is logged and ignored, so
							// finishActivity and the flag reset still run.
							processingDialog.dismiss();
						} catch (IllegalArgumentException e1) {
							Log.i("uMov", "2) Dismiss Dialog Error: " + e1.toString());
						}
					}

					actionBehavior.finishActivity();

					semaphore = true;
				}
			}.execute();
		}

	}

	public void executeSafety(final Activity ownerActivity, final ActionBehavior actionBehavior, final boolean showProcessingDialog) {
		if (semaphore) {
			semaphore = false;

			processingDialog = new ProcessingDialog(ownerActivity);

			new AsyncTask<Void, Void, Void>() {

				@Override
				protected void onPreExecute() {

					if (showProcessingDialog) {
						processingDialog.show();
					}
				}

				@Override
				protected Void doInBackground(Void... params) {
					actionBehavior.run();
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					if (showProcessingDialog) {
						try {
							processingDialog.dismiss();
						} catch (IllegalArgumentException e1) {
							Log.i("uMov", "1) Dismiss Dialog Error: " + e1.toString());
						}
					}

					actionBehavior.finishActivity();

					semaphore = true;
				}
			}.execute();
		}
	}

	/**
	 * The cast requires ownerActivity to be a TTActivityBase. finishActivity is posted after the
	 * dismiss so it runs once the dialog is gone; when no dialog has been created yet, it is
	 * called right away.
	 */
	public void executeProxy(final Activity ownerActivity, final ActionBehavior actionBehavior) {
		if (actionBehavior.mustShowProcessingDialog() && processingDialog != null && !processingDialog.isShowing()) {
			((TTActivityBase) ownerActivity).getHandler().post(new Runnable() {

				public void run() {
					processingDialog.show();
				}
			});
		}

		actionBehavior.run();

		if (processingDialog != null) {
			((TTActivityBase) ownerActivity).getHandler().post(new Runnable() {

				public void run() {
					try {
						processingDialog.dismiss();
					} catch (IllegalArgumentException e) {
						Log.i("uMov", "3) Dismiss Dialog Error: " + e.toString());
					}

					actionBehavior.finishActivity();
				}
			});

		}

		else {
			actionBehavior.finishActivity();
		}

	}

}
