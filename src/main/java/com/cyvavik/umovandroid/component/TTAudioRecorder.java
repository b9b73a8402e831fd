/*
 * Shows one audio answer as a file name with play and record buttons, and keeps that file's path
 * as the answer. A tap on record starts a recording or, when one is running for this field, stops
 * it and takes the returned path as the answer, telling the pages manager and the expressions. A
 * tap on play toggles playback. Every change ends in refreshContent, which draws the buttons from
 * the path and from what the service reports for the field's id.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.io.File;

/**
 * Audio field ("AR") as the summary screens show it: the recorded file's name and a play/stop button
 * (AudioPlayerAndRecorderService). The answer is the file's path.
 */
public class TTAudioRecorder extends TTComponent implements View.OnClickListener {

	/**
	 * Starts as "" rather than null, so refreshContent and getAnswer can read its length without a
	 * null check.
	 */
	private String audioFileNameWithPath = "";
	private ImageButton playButton;
	private ImageButton recordButton;
	private TextView audioName;

	public TTAudioRecorder(Field field, TaskExecutionManager taskExecutionManager, boolean playOnly) {
		super(field, R.layout.ttaudio_recorder, taskExecutionManager);
		// A play-only component hides the record button; setEditable also marks the field itself
		// as not editable.
		setEditable(!playOnly);
	}

	public TTAudioRecorder(Parcel in) {
		super(in);
		// Reads the path that doBackupComponentProperties wrote after the base state, so the base
		// constructor must read first to keep the order of writeToParcel.
		audioFileNameWithPath = in.readString();
	}

	@Override
	public View createView(Activity activity) {
		View view = super.createView(activity);
		playButton = view.findViewById(R.id.ttaudio_play);
		audioName = view.findViewById(R.id.ttaudio_name);
		recordButton = view.findViewById(R.id.ttaudio_record);
		// The listeners are bound again on each call because the base may hand back a view
		// inflated earlier.
		playButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		refreshContent();
		return view;
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(audioFileNameWithPath);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		audioFileNameWithPath = answer == null ? "" : answer;
		refreshContent();
	}

	@Override
	public void refreshContent() {
		// Before createView the buttons do not exist; the path is still kept and shown once the
		// view is made.
		if (playButton == null)
			return;
		// A path whose file is gone counts as no audio: the play button hides and the name falls
		// back to the "none" text.
		boolean hasAudio = audioFileNameWithPath.length() > 0 && new File(audioFileNameWithPath).isFile();
		boolean playing = new AudioPlayerAndRecorderService(context).isPlaying(getSectionField().getId());
		playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		playButton.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
		audioName.setText(hasAudio ? new File(audioFileNameWithPath).getName() : LanguageService.getValue(context, "field.audio.none"));
		boolean recording = new AudioPlayerAndRecorderService(context).isRecording(getSectionField().getId());
		recordButton.setImageResource(recording ? android.R.drawable.ic_media_pause : android.R.drawable.ic_btn_speak_now);
		recordButton.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		AudioPlayerAndRecorderService service = new AudioPlayerAndRecorderService(context);
		long fieldId = getSectionField().getId();
		if (view == recordButton) { // the field's answer: the recording, once stopped
			// This is null when no recording runs for this field, so the branch below starts one
			// instead.
			String recorded = service.isRecording(fieldId) ? service.stopRecording(fieldId) : null;
			if (recorded != null) {
				try {
					setAnswer(recorded);
					notifyValueChangedByUser();
					notifyValueChanged(true);
				} catch (FieldManipulationException e) {
					e.printStackTrace();
				}
			} else if (!service.isRecording(fieldId)) {
				service.startRecording(fieldId);
			}
		} else if (service.isPlaying(fieldId)) {
			service.stopPlaying(fieldId);
		} else {
			// The completion callback hands refreshContent to the UI thread, so the play icon
			// comes back when playback ends.
			service.startPlaying(fieldId, audioFileNameWithPath, new Runnable() {
				public void run() {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							refreshContent();
						}
					});
				}
			});
		}
		// Updates the icons at once for the start or stop just made.
		refreshContent();
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		// Tag 14 tells ComponentsFactory to rebuild this class through its own Parcel constructor.
		dest.writeInt(ComponentBaseType.AUDIO_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		dest.writeString(audioFileNameWithPath);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		audioFileNameWithPath = ((TTAudioRecorder) restauredComponent).audioFileNameWithPath;
		refreshContent();
	}
}
