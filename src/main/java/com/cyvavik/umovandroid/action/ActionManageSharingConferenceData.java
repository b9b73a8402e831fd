/*
 * Offers a share menu for the sections-and-conference summary and acts on the choice made in it.
 * run lists two or three options, and onSelectItemAlertList maps the picked position to an action.
 * Options 0 and 1 are the PDF and the image, and any other position is the share-data option.
 * Sharing as an image renders the screen's content off-screen into a PNG in the cache directory.
 * Before rendering it swaps the adapter's views to their share-time visibility and expands
 * everything, and afterwards it restores the views.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.service.LanguageService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The share menu of the sections-and-conference screen: share the summary as a PDF, as an image of
 * the screen (menus and arrows hidden, the header shown), or, when allowed, with the printer app.
 */
public class ActionManageSharingConferenceData extends ActionBehavior {

	private final RelativeLayout screen;
	private final SectionsAndConferenceAdapter adapter;
	private final boolean allowsShareData;

	public ActionManageSharingConferenceData(Activity activity, RelativeLayout screen, SectionsAndConferenceAdapter adapter, boolean allowsShareData) {
		super(activity, false);
		this.screen = screen;
		this.adapter = adapter;
		this.allowsShareData = allowsShareData;
	}

	@Override
	public void run() {
		List<String> options = new ArrayList<String>();
		options.add(LanguageService.getValue(activity, "datacheking.shareAsPdf"));
		options.add(LanguageService.getValue(activity, "datacheking.shareAsImage"));
		// The third option is added only when sharing data is allowed, so position 2 can only be
		// picked in that case.
		if (allowsShareData)
			options.add(LanguageService.getValue(activity, "datacheking.shareWithUMovApps"));
		showAlertList(options, LanguageService.getValue(activity, "datacheking.shareData"), true);
	}

	@Override
	protected void onSelectItemAlertList(Object item, int position) {
		if (position == 0)
			new ActionShareConferenceDataAsPDF(activity, adapter.getSectionConferences()).execute();
		else if (position == 1)
			activity.runOnUiThread(new Runnable() {
				// shareAsImage measures, lays out and toggles views, so it is posted to the UI
				// thread.
				public void run() {
					shareAsImage();
				}
			});
		else
			new ActionValidadeActivityShareData(activity).execute();
	}

	private void shareAsImage() {
		setVisibility(adapter.getViewsToBeGoneOnShareAsImage(), View.GONE);
		setVisibility(adapter.getViewsToBeVisibleOnShareAsImage(), View.VISIBLE);
		adapter.expandAll();
		// The content view is the first child of the screen's first child when that child is a
		// ViewGroup with children, and the screen itself otherwise.
		View content = screen.getChildCount() > 0 && screen.getChildAt(0) instanceof android.view.ViewGroup
				&& ((android.view.ViewGroup) screen.getChildAt(0)).getChildCount() > 0 ? ((android.view.ViewGroup) screen.getChildAt(0)).getChildAt(0) : screen;
		// The height is unspecified, so the bitmap holds the whole expanded summary and not just
		// the part that fits on screen.
		content.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
		// Bitmap.createBitmap rejects zero sizes, so an empty measure still yields a 1×1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, content.getMeasuredWidth()), Math.max(1, content.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Without this fill, undrawn areas of the ARGB bitmap would stay transparent.
		canvas.drawColor(Color.WHITE);
		content.draw(canvas);
		setVisibility(adapter.getViewsToBeVisibleOnShareAsImage(), View.GONE);
		setVisibility(adapter.getViewsToBeGoneOnShareAsImage(), View.VISIBLE);
		screen.requestLayout();
		// The file is always summary.png, so each share overwrites the previous image.
		File file = new File(activity.getCacheDir(), "multimedia/summary.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			showMessage(e.getMessage());
			return;
		}
		// The content URI and the read-permission flag let the receiving app open a file in
		// private cache storage.
		Uri uri = FileProvider.getUriForFile(activity, "com.cyvavik.umovandroid.provider", file);
		Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, LanguageService.getValue(activity, "datacheking.shareData")));
	}

	private static void setVisibility(List<View> views, int visibility) {
		for (View view : views)
			view.setVisibility(visibility);
	}
}
