package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.ImageUtils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * OK of the drawing screen. The drawing becomes the current photo of the execution. For an image
 * field (field id other than 0) the screen closes with RESULT_OK: the classic fields screen takes
 * the current photo as the field's answer; for the newer one the drawing is written to the
 * field's image file (ActionOpenNewDraw.EXTRA_IMAGE_FILE_TO_EDIT) and the result says so
 * (RESULT_FROM_PHOTO_EDITOR). For the photo step (field id 0) it is confirmed as the photo of the
 * current slot at once.
 */
public class ActionActivityDrawSave extends ActionBehavior {

	private final Bitmap drawing;
	private final int fieldId;

	public ActionActivityDrawSave(Activity activity, Bitmap drawing, int fieldId, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
		this.drawing = drawing;
		this.fieldId = fieldId;
	}

	@Override
	public void run() {
		// The drawing view has no bitmap until it has been laid out.
		if (drawing == null) {
			showMessage(LanguageService.getValue(activity, "draw.emptyDrawing"));
			return;
		}

		// A copy, so the drawing screen can go on drawing into its own bitmap.
		TaskExecutionManager.getInstance().setCurrentPhoto(drawing.copy(Bitmap.Config.RGB_565, false));

		if (fieldId != 0) {
			String imageFileToEdit = activity.getIntent().getStringExtra(ActionOpenNewDraw.EXTRA_IMAGE_FILE_TO_EDIT);
			if (imageFileToEdit != null) {
				try (FileOutputStream output = new FileOutputStream(imageFileToEdit)) {
					output.write(ImageUtils.convertBitmapToJpeg(activity, drawing));
				} catch (IOException e) {
					showMessage(LanguageService.getValue(activity, "picture.saveError"));
					return;
				}
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra(ActionOpenNewDraw.RESULT_FROM_PHOTO_EDITOR, true));
			} else {
				activity.setResult(Activity.RESULT_OK);
			}
		} else {
			new ActionConfirmPhotoYes(activity, false).executeProxy();
		}
		setActivityMustBeFinishedAfterAction(true);
	}
}
