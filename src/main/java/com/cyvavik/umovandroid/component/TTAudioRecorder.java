package com.cyvavik.umovandroid.component;

import android.app.Activity;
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

	private String audioFileNameWithPath = "";
	private ImageButton playButton;
	private TextView audioName;

	public TTAudioRecorder(Field field, TaskExecutionManager taskExecutionManager, boolean playOnly) {
		super(field, R.layout.ttaudio_recorder, taskExecutionManager);
		setEditable(!playOnly);
	}

	@Override
	public View createView(Activity activity) {
		View view = super.createView(activity);
		playButton = view.findViewById(R.id.ttaudio_play);
		audioName = view.findViewById(R.id.ttaudio_name);
		playButton.setOnClickListener(this);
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
		if (playButton == null)
			return;
		boolean hasAudio = audioFileNameWithPath.length() > 0 && new File(audioFileNameWithPath).isFile();
		boolean playing = new AudioPlayerAndRecorderService(context).isPlaying(getSectionField().getId());
		playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		playButton.setVisibility(hasAudio ? View.VISIBLE : View.GONE);
		audioName.setText(hasAudio ? new File(audioFileNameWithPath).getName() : LanguageService.getValue(context, "field.audio.none"));
	}

	@Override
	public void onClick(View view) {
		AudioPlayerAndRecorderService service = new AudioPlayerAndRecorderService(context);
		long fieldId = getSectionField().getId();
		if (service.isPlaying(fieldId)) {
			service.stopPlaying(fieldId);
		} else {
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
		refreshContent();
	}
}
