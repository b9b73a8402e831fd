/*
 * Launches the ZXing scan activity for a result, using fieldId as the request code so the parent's
 * onActivityResult can match the scan to a field. Before launching it checks that an activity
 * answers the scan intent and that the scanner process looks running, and shows a long toast in
 * place of scanning when either check fails. The scanned text comes back in the result intent
 * under the RESPONSE key.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.List;

public class BarcodeReader {
	private Activity parent;
	/**
	 * Used as the request code in startActivityForResult.
	 */
	private int fieldId;
	/**
	 * Extra key under which the scan activity returns the decoded text.
	 */
	public static final String RESPONSE = "SCAN_RESULT";

	public BarcodeReader(Activity parent, int fieldId) {
		this.parent = parent;
		this.fieldId = fieldId;
	}

	private String getScanMode() {
		// Fixed to one-dimensional barcode mode.
		return "ONE_D_MODE";
	}

	private DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		parent.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	private int getViewFinderWidth() {
		DisplayMetrics metrics = getDisplayMetrics();
		// The longer side is used as width, so the viewfinder stays landscape-shaped in either
		// orientation. Example: 480x800 gives width 800 and height 480.
		int width = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
		return width;
	}

	/**
	 * Shorter screen side, so 480x800 gives 480; with equal sides, width and height come out the
	 * same.
	 */
	private int getViewFinderHeigth() {
		DisplayMetrics metrics = getDisplayMetrics();
		int height = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
		return height;
	}

	public void readBarcode() {
		try {
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");

			if (!isLibraryExists(intent)) {
				showLibraryNotExistsMessage();
			} else if (!isLibraryServiceRunning()) {
				showServiceNotRunningMessage();
			} else {
				intent.putExtra("SCAN_MODE", getScanMode());

				// The scanner receives the whole screen in landscape proportions as its viewfinder
				// size.
				intent.putExtra("SCAN_WIDTH", getViewFinderWidth());
				intent.putExtra("SCAN_HEIGHT", getViewFinderHeigth());

				parent.startActivityForResult(intent, fieldId);
			}
		} catch (Throwable e) {
		}
	}

	private boolean isLibraryExists(Intent intent) {
		final PackageManager mgr = parent.getPackageManager();
		// MATCH_DEFAULT_ONLY limits the query to activities accepting the default category; an
		// empty list means no scanner can answer the intent.
		List<ResolveInfo> list = mgr.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return !list.isEmpty();
	}

	/**
	 * Returns false only when other apps' processes are visible and none is named as the scanner.
	 * A null list, a matching process, or a list with only this app's uid all count as running.
	 */
	private boolean isLibraryServiceRunning() {
		ActivityManager actvityManager = (ActivityManager) parent.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
		boolean runningCompleted;
		if (procInfos == null) {
			return true;
		}
		boolean otherProcessesListed = false;
		for (int i = 0; i < procInfos.size(); i++) {
			// Records whether any process from another app is visible, which shows that the list
			// could reveal the scanner.
			if (procInfos.get(i).uid != android.os.Process.myUid()) {
				otherProcessesListed = true;
			}
			if (procInfos.get(i).processName.equals("com.google.zxing.client.android")) {
				runningCompleted = true;
				return runningCompleted;
			}
		}

		// When only this app's own processes are listed, the scanner's state cannot be seen.
		runningCompleted = !otherProcessesListed;
		return runningCompleted;
	}

	private void showLibraryNotExistsMessage() {
		Toast.makeText(
				parent,
				"Não foi possível encontrar um leitor de código de barras. Por favor, verifique se o aplicativo \"Barcode Scanner\" está instalado.",
				Toast.LENGTH_LONG).show();
	}

	private void showServiceNotRunningMessage() {
		Toast.makeText(parent, "Você deve iniciar a aplicação \"Barcode Scanner\" para utilizar este recurso.", Toast.LENGTH_LONG).show();
	}
}
