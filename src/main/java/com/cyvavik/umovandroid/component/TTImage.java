package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.action.ActionOpenDraw;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.io.File;

/**
 * Image field ("I"): a photo from the camera or the gallery, a drawing or a signature, by the
 * field's input method. The answer is the image file (its path); image bytes given as answer
 * (the camera's photo) are written to a file of the field first. The button shows the image once
 * there is one; a tap then shows it, to keep, replace or delete.
 */
public class TTImage extends TTComponent implements View.OnClickListener {

	private String imageFileNameWithPath = "";
	private boolean imageFromExternalCamera;
	private boolean alreadyHaveSomethingDrawn;
	/** Shown read-only (data checking screens). */
	private boolean dataChecking;
	private ImageButton photoButton;
	private TextView stateText;

	public TTImage(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttimage, taskExecutionManager);
	}

	/** An image shown by the data checking screens: it can be seen, not changed. */
	public TTImage(Field field, TaskExecutionManager taskExecutionManager, boolean dataChecking) {
		this(field, taskExecutionManager);
		this.dataChecking = dataChecking;
	}

	public TTImage(Parcel in) {
		super(in);
		imageFileNameWithPath = in.readString();
		imageFromExternalCamera = in.readInt() == 1;
		alreadyHaveSomethingDrawn = in.readInt() == 1;
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		photoButton = view.findViewById(R.id.ttimage_photoButton);
		stateText = view.findViewById(R.id.ttimage_state);
		photoButton.setOnClickListener(this);
		updatePhotoButton();
		return view;
	}

	@Override
	public boolean isEditable() {
		return !dataChecking && super.isEditable();
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	public boolean isImageFromExternalCamera() {
		return imageFromExternalCamera;
	}

	public void setAlreadyHaveSomethingDrawn(boolean alreadyHaveSomethingDrawn) {
		this.alreadyHaveSomethingDrawn = alreadyHaveSomethingDrawn;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(imageFileNameWithPath);
	}

	@Override
	public String getAnswerExternalValue() {
		String answer = getAnswer();
		return answer.length() == 0 ? "" : new File(answer).getName();
	}

	/**
	 * Image bytes are written to a new file of the field, which becomes the answer; a String is
	 * the path of the image file ("" or null: no image).
	 */
	@Override
	public void setAnswer(Object answer) throws FieldManipulationException {
		if (answer instanceof byte[]) {
			WriteFileResult writeFileResult = new ImageService(context).saveSectionFieldImage((byte[]) answer, getSectionField().getId());
			if (!writeFileResult.isSuccess()) {
				throw new FieldManipulationException(0);
			}
			imageFileNameWithPath = writeFileResult.getFileNameWithPath();
		} else {
			imageFileNameWithPath = answer == null ? "" : answer.toString();
		}
		if (imageFileNameWithPath.length() == 0) {
			alreadyHaveSomethingDrawn = false;
		}
		refreshContent();
		notifyValueChangedByUser();
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		setAnswer((Object) answer);
	}

	@Override
	public void refreshContent() {
		updatePhotoButton();
	}

	/** Shows the image (a small copy of it) on the button, or the capture icon without one. */
	public void updatePhotoButton() {
		if (photoButton == null) {
			return;
		}
		Bitmap thumbnail = null;
		String answer = getAnswer();
		if (answer.length() > 0 && new File(answer).isFile()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			thumbnail = BitmapFactory.decodeFile(answer, options);
		}
		if (thumbnail != null) {
			photoButton.setImageBitmap(thumbnail);
		} else {
			photoButton.setImageResource(getSectionField().isInputMethodWithDraw() || getSectionField().isInputMethodWithSignature()
					? R.drawable.button_draw_white : R.drawable.button_capture_white);
		}
		photoButton.setEnabled(isEditable() || answer.length() > 0);
		if (stateText != null) {
			stateText.setText(answer.length() > 0
					? LanguageService.getValue(context, "field.image.tapToSee")
					: LanguageService.getValue(context, isEditable() ? "field.image.tapToCapture" : "field.image.noImage"));
		}
	}

	@Override
	public void onClick(View view) {
		clearFocusFromCurrentEditText();
		if (getAnswer().length() > 0) {
			showImage();
		} else if (isEditable()) {
			capture();
		}
	}

	/** The image, with Back and, when it can be changed, Delete and Replace. */
	private void showImage() {
		ImageView imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(decodeSampledImage(getAnswer(), activity.getResources().getDisplayMetrics().widthPixels,
				activity.getResources().getDisplayMetrics().heightPixels));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(getSectionField().getDescription())
				.setView(imageView)
				.setPositiveButton(LanguageService.getValue(activity, "general.back"), null);
		if (isEditable()) {
			builder.setNegativeButton(LanguageService.getValue(activity, "general.delete"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteImage();
				}
			});
			builder.setNeutralButton(LanguageService.getValue(activity, "field.image.replace"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					capture();
				}
			});
		}
		builder.show();
	}

	/** Decodes the image reduced by a power of two, keeping it at least as large as the given size. */
	private static Bitmap decodeSampledImage(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	private void deleteImage() {
		try {
			setAnswer("");
			notifyValueChanged(true);
		} catch (FieldManipulationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draw and signature open the drawing screen; gallery the media picker; camera the camera app
	 * (on the classic screen its result comes back to onActivityResult with the field's id).
	 */
	private void capture() {
		Field field = getSectionField();
		if (field.isInputMethodWithDraw() || field.isInputMethodWithSignature()) {
			new ActionOpenDraw(activity, this, true, null, field.isInputMethodWithSignature()).executeProxy(); // on the UI thread: it sets the answer into the views
			return;
		}
		if (activity instanceof ActivityFields) {
			ActivityFields activityFields = (ActivityFields) activity;
			if (field.getInputMethod() == Field.INPUT_METHOD_IMAGE_GALLERY) {
				imageFromExternalCamera = false;
				activityFields.launchMediaPickerImageLauncher(field.getId());
			} else {
				imageFromExternalCamera = true;
				File cameraFile = ActionOpenCamera.getCameraOutputFile(activity);
				cameraFile.delete();
				Uri uri = FileProvider.getUriForFile(activity, ActionOpenCamera.FILE_PROVIDER_AUTHORITY, cameraFile);
				activityFields.launchOpenCameraLauncher(field.getId(), uri);
			}
		} else {
			imageFromExternalCamera = true;
			new ActionOpenCamera(activity, field.getId()).executeSafety();
		}
	}

	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		return new Runnable() {
			@Override
			public void run() {
				capture();
			}
		};
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.IMAGE_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeString(imageFileNameWithPath);
		dest.writeInt(imageFromExternalCamera ? 1 : 0);
		dest.writeInt(alreadyHaveSomethingDrawn ? 1 : 0);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		TTImage restauredImage = (TTImage) restauredComponent;
		imageFileNameWithPath = restauredImage.imageFileNameWithPath;
		imageFromExternalCamera = restauredImage.imageFromExternalCamera;
		alreadyHaveSomethingDrawn = restauredImage.alreadyHaveSomethingDrawn;
		updatePhotoButton();
	}
}
