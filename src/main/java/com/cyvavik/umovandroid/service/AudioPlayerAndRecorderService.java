package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.cyvavik.umovandroid.component.TTComponent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays and records the audio of audio fields ("AR"). One player or recorder at most runs per
 * section field; they are kept here (not in the components) so the screens can stop every one of
 * their page when they leave (stopAllCurrentAudioSectionFieldPlayers).
 */
public class AudioPlayerAndRecorderService {

	private static final String TAG = "uMov";
	private static final String SECTION_FIELD_AUDIOS_FOLDER = "sectionFieldAudios";

	private static final Map<Long, MediaPlayer> PLAYERS = new HashMap<Long, MediaPlayer>();
	private static final Map<Long, MediaRecorder> RECORDERS = new HashMap<Long, MediaRecorder>();
	private static final Map<Long, String> RECORDING_FILES = new HashMap<Long, String>();

	private final Context context;

	public AudioPlayerAndRecorderService(Context context) {
		this.context = context;
	}

	/** A new file for a recording of the field. */
	public File createAudioFile(long sectionFieldId) {
		File folder = new File(context.getFilesDir(), SECTION_FIELD_AUDIOS_FOLDER);
		if (!folder.isDirectory()) {
			folder.mkdirs();
		}
		return new File(folder, "field_" + sectionFieldId + "_" + System.currentTimeMillis() + ".m4a");
	}

	/**
	 * Starts recording the field's audio into a new file; false when the microphone cannot be
	 * used. What was playing or recording for the field stops first.
	 */
	public synchronized boolean startRecording(long sectionFieldId) {
		stop(sectionFieldId);
		File file = createAudioFile(sectionFieldId);
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "Audio recording failed", e);
			recorder.release();
			file.delete();
			return false;
		}
		RECORDERS.put(sectionFieldId, recorder);
		RECORDING_FILES.put(sectionFieldId, file.getAbsolutePath());
		return true;
	}

	/** Stops the field's recording and gives its file, or null when none was recording. */
	public synchronized String stopRecording(long sectionFieldId) {
		MediaRecorder recorder = RECORDERS.remove(sectionFieldId);
		String fileNameWithPath = RECORDING_FILES.remove(sectionFieldId);
		if (recorder == null) {
			return null;
		}
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// Stopped right after starting: nothing was recorded.
			Log.e(TAG, "Audio recording had no data", e);
			if (fileNameWithPath != null) {
				new File(fileNameWithPath).delete();
			}
			fileNameWithPath = null;
		} finally {
			recorder.release();
		}
		return fileNameWithPath;
	}

	/**
	 * Plays the audio file of the field; onCompletion runs (on the main thread) when it ends.
	 * False when the file cannot be played.
	 */
	public synchronized boolean startPlaying(final long sectionFieldId, String fileNameWithPath, final Runnable onCompletion) {
		stop(sectionFieldId);
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(fileNameWithPath);
			player.prepare();
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "Audio playing failed", e);
			player.release();
			return false;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				stopPlaying(sectionFieldId);
				if (onCompletion != null) {
					onCompletion.run();
				}
			}
		});
		player.start();
		PLAYERS.put(sectionFieldId, player);
		return true;
	}

	public synchronized void stopPlaying(long sectionFieldId) {
		MediaPlayer player = PLAYERS.remove(sectionFieldId);
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
			} catch (IllegalStateException e) {
				Log.e(TAG, "Audio player already stopped", e);
			}
			player.release();
		}
	}

	public synchronized boolean isPlaying(long sectionFieldId) {
		return PLAYERS.containsKey(sectionFieldId);
	}

	public synchronized boolean isRecording(long sectionFieldId) {
		return RECORDERS.containsKey(sectionFieldId);
	}

	/** Stops what plays or records for the field; a recording in progress is dropped. */
	public synchronized void stop(long sectionFieldId) {
		stopPlaying(sectionFieldId);
		String unfinishedRecording = stopRecording(sectionFieldId);
		if (unfinishedRecording != null) {
			new File(unfinishedRecording).delete();
		}
	}

	/**
	 * Stops the players and recorders of the audio components of a page (the screen leaves it).
	 * A null list (no page shown yet) stops nothing.
	 */
	public void stopAllCurrentAudioSectionFieldPlayers(List<TTComponent> audioComponents) {
		if (audioComponents == null) {
			return;
		}
		for (TTComponent audioComponent : audioComponents) {
			stop(audioComponent.getSectionField().getId());
			audioComponent.refreshContent();
		}
	}
}
