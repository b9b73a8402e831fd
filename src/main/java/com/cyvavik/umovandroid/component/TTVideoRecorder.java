/*
 * Shows a video field with a pick button, a thumbnail preview, a file-name label and a clear
 * button. Its only state is the stored path. setAnswer stores the path silently, while setVideo
 * also reports the change as the user's and runs the dependent expressions; setVideo is used both
 * for a picked video and for the clear button. refreshContent derives every view's state from the
 * path and from whether that file exists, so it runs after each change and when the view is
 * created. Picking is handed to ActivityFields with the section field's id.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.media.ThumbnailUtils;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.io.File;

/**
 * Video field ("VD"): a video of the device's gallery (the material fields screen's media picker,
 * see MediaHistoricalService.onVideoPickedFromGallery, which copies it into the app's files). The
 * answer is the copy's path; a tap on the preview plays it.
 */
public class TTVideoRecorder extends TTComponent implements View.OnClickListener {

	/**
	 * An empty path means no video; the path is written to the parcel and read back by the parcel
	 * constructor.
	 */
	private String videoFileNameWithPath = "";
	private Button pickButton;
	private ImageView preview;
	private TextView videoName;
	private ImageButton clearButton;

	public TTVideoRecorder(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttvideo_recorder, taskExecutionManager);
	}

	public TTVideoRecorder(Parcel in) {
		super(in);
		videoFileNameWithPath = in.readString();
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		pickButton = view.findViewById(R.id.ttvideo_pick);
		preview = view.findViewById(R.id.ttvideo_preview);
		videoName = view.findViewById(R.id.ttvideo_name);
		clearButton = view.findViewById(R.id.ttvideo_clear);
		pickButton.setText(LanguageService.getValue(activity, "field.video.pick"));
		pickButton.setOnClickListener(this);
		preview.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// Visibility of each view is decided here from the current path, not in the lines above.
		refreshContent();
		return view;
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(videoFileNameWithPath);
	}

	@Override
	public String getAnswerExternalValue() {
		// Only the file name is exposed, for example "clip.mp4" from a path ending in "/clip.mp4";
		// with no video the result is "".
		return videoFileNameWithPath.length() == 0 ? "" : new File(videoFileNameWithPath).getName();
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		// Null becomes ""; the path is not checked here, since refreshContent tests whether the
		// file exists.
		videoFileNameWithPath = answer == null ? "" : answer;
		refreshContent();
	}

	/** Called once the picked video was copied into the app's files. */
	public void setVideo(String fileNameWithPath) throws FieldManipulationException {
		setAnswer(fileNameWithPath);
		notifyValueChangedByUser();
		notifyValueChanged(true);
	}

	@Override
	public void refreshContent() {
		// Before createView there are no views; the path is kept and drawn once the view exists.
		if (preview == null) {
			return;
		}
		// A stored path whose file is missing counts as no video: the preview and clear button are
		// hidden and the "none" text is shown, though getAnswer still returns the path.
		boolean hasVideo = videoFileNameWithPath.length() > 0 && new File(videoFileNameWithPath).isFile();
		if (hasVideo) {
			// When no thumbnail can be made, the play icon is shown instead.
			android.graphics.Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(videoFileNameWithPath, MediaStore.Images.Thumbnails.MINI_KIND);
			if (thumbnail != null) {
				preview.setImageBitmap(thumbnail);
			} else {
				preview.setImageResource(R.drawable.icon_play_video);
			}
		} else {
			preview.setImageResource(R.drawable.icon_play_video);
		}
		preview.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
		videoName.setText(hasVideo ? getAnswerExternalValue() : LanguageService.getValue(context, "field.video.none"));
		// Only ActivityFields offers the media picker, so the pick button is hidden on any other
		// screen.
		pickButton.setVisibility(isEditable() && activity instanceof ActivityFields ? View.VISIBLE : View.GONE);
		clearButton.setVisibility(hasVideo && isEditable() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		clearFocusFromCurrentEditText();
		if (view == pickButton && activity instanceof ActivityFields) {
			((ActivityFields) activity).launchMediaPickerVideoLauncher(getSectionField().getId());
		} else if (view == preview) {
			// The preview is visible only when the file exists, so this opens an existing file,
			// with the type video/mp4.
			new MultimediaLinksService(activity).openMultimediaFile(new File(videoFileNameWithPath), getSectionField().getDescription(), "video/mp4");
		} else if (view == clearButton) {
			try {
				// Clearing goes through setVideo, so it notifies exactly like a new pick.
				setVideo("");
			} catch (FieldManipulationException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.VIDEO_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeString(videoFileNameWithPath);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		// The restored component must be a TTVideoRecorder, or the cast fails.
		videoFileNameWithPath = ((TTVideoRecorder) restauredComponent).videoFileNameWithPath;
		refreshContent();
	}
}
