package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.view.draw.ActivityDraw;

/**
 * Opens the finger drawing screen.
 * - Classic image field (field id other than 0): started for a result whose request code is the
 *   field id; the classic fields screen takes the drawing (the current photo) as the answer.
 * - Image field of the newer fields screen (a component): the drawing replaces the field's image
 *   file (its answer) and the screen answers RESULT_FROM_PHOTO_EDITOR to the request code of the
 *   field's order index. With a text, the canvas is first built with the text stamped on it
 *   (ActionOpenDraw), which then comes back here.
 * - Photo step (field id 0, no component): the drawing becomes the photo of the current slot.
 */
public class ActionOpenNewDraw extends ActionBehavior {

	/** Extra of the drawing screen: the image file the drawing is saved to (newer fields screen). */
	public static final String EXTRA_IMAGE_FILE_TO_EDIT = "IMAGE_FILE_TO_EDIT";
	/** Result extra the newer fields screen reads: whether something was drawn. */
	public static final String RESULT_FROM_PHOTO_EDITOR = "RESULT_FROM_PHOTO_EDITOR";

	private final long fieldId;
	private final TTComponent component;
	private final String textToDrawOnCanvas;

	public ActionOpenNewDraw(Activity activity, long fieldId, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
		this.fieldId = fieldId;
		this.component = null;
		this.textToDrawOnCanvas = null;
	}

	/**
	 * A null component draws a photo of the photo step.
	 */
	public ActionOpenNewDraw(Activity activity, TTComponent component, boolean showProcessingDialog, String textToDrawOnCanvas) {
		super(activity, showProcessingDialog);
		this.component = component;
		this.fieldId = component != null ? component.getSectionField().getId() : 0;
		this.textToDrawOnCanvas = textToDrawOnCanvas;
	}

	@Override
	public void run() {
		if (component != null && !TextUtils.isEmpty(textToDrawOnCanvas)) {
			new ActionOpenDraw(activity, component, false, textToDrawOnCanvas, false).executeProxy();
			return;
		}

		final Intent intent = new Intent(activity, ActivityDraw.class);
		intent.putExtra(ActivityDraw.INTENT_FIELD_ID, (int) fieldId);

		final int requestCode;
		if (component != null) {
			Object imageFile = component.getAnswer();
			if (imageFile instanceof String && !TextUtils.isEmpty((String) imageFile)) {
				intent.putExtra(EXTRA_IMAGE_FILE_TO_EDIT, (String) imageFile);
			}
			requestCode = component.getSectionField().getOrderIndex();
		} else {
			requestCode = (int) fieldId;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (fieldId != 0) {
					activity.startActivityForResult(intent, requestCode);
				} else {
					activity.startActivity(intent);
				}
			}
		});
	}
}
