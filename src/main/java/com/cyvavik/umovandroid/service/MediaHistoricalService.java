package com.cyvavik.umovandroid.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.cyvavik.umovandroid.dao.MediaHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The media answers (files) of the fields, and the photos the camera hands back.
 */
public class MediaHistoricalService extends Service<MediaHistorical> {

	private static final String MEDIAS_FOLDER = "medias";
	private static final int JPEG_QUALITY = 90;

	private final MediaHistoricalDAO dao;

	public MediaHistoricalService(Context context) {
		super(new MediaHistoricalDAO(context));
		dao = (MediaHistoricalDAO) getDAO();
	}

	public MediaHistorical retrieveById(long mediaHistoricalId) {
		return dao.retrieveById(mediaHistoricalId).getFirstElementFromQueryResult();
	}

	/** The photos of the photo step being reviewed (see PhotoHistoricalService). */
	public List<PhotoHistorical> getPhotosHistoricals() {
		return new PhotoHistoricalService(getContext()).getPhotosHistoricals();
	}

	/**
	 * Writes the bytes to a new file of the app's media folder and records it as a media answer;
	 * the record (with its id and file) is returned.
	 */
	public DataResult<MediaHistorical> createWithFile(MediaHistorical mediaHistorical, byte[] bytes, String extension) {
		File folder = new File(getContext().getFilesDir(), MEDIAS_FOLDER);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return new DataResult<MediaHistorical>(false, "Could not create " + folder, null);
		}
		File file = new File(folder, "media_" + System.currentTimeMillis() + "_" + mediaHistorical.getFieldId() + "." + extension);
		try (FileOutputStream output = new FileOutputStream(file)) {
			output.write(bytes);
		} catch (IOException e) {
			return new DataResult<MediaHistorical>(false, e.getMessage(), null);
		}
		return createWithFile(mediaHistorical, file);
	}

	/** Records the file (a media component wrote it) as a media answer; the record is returned. */
	public DataResult<MediaHistorical> createWithFile(MediaHistorical mediaHistorical, File file) {
		mediaHistorical.setFileNameWithPath(file.getPath());
		mediaHistorical.setIdentifier(file.getName());
		return create(mediaHistorical);
	}

	/** Deletes the record and its file. */
	@Override
	public DataResult<MediaHistorical> delete(MediaHistorical mediaHistorical) {
		if (mediaHistorical.getFileNameWithPath() != null && mediaHistorical.getFileNameWithPath().length() > 0) {
			new File(mediaHistorical.getFileNameWithPath()).delete();
		}
		return super.delete(mediaHistorical);
	}

	/**
	 * The JPEG bytes of the photo the camera returned: read from photoUri when given, else from the
	 * intent's data uri, else from the thumbnail in its "data" extra. With deleteFromMediaGallery the
	 * photo read from a uri is then removed from the gallery.
	 */
	public ReadBytesResult onPhotoTaken(Intent data, Uri photoUri, boolean deleteFromMediaGallery, ContentResolver contentResolver) {
		Uri uri = photoUri != null ? photoUri : (data == null ? null : data.getData());
		if (uri != null) {
			try (InputStream input = contentResolver.openInputStream(uri)) {
				if (input == null) {
					return new ReadBytesResult(false, LanguageService.getValue(getContext(), "message.photoNotFound"), null);
				}
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
				if (deleteFromMediaGallery) {
					contentResolver.delete(uri, null, null);
				}
				return new ReadBytesResult(true, "", output.toByteArray());
			} catch (IOException | SecurityException e) {
				return new ReadBytesResult(false, e.getMessage(), null);
			}
		}
		// No uri: the camera app wrote the photo to the app's camera file (ActionOpenCamera).
		File cameraFile = com.cyvavik.umovandroid.action.ActionOpenCamera.getCameraOutputFile(getContext());
		if (cameraFile.isFile() && cameraFile.length() > 0) {
			try (InputStream input = new java.io.FileInputStream(cameraFile)) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
				return new ReadBytesResult(true, "", output.toByteArray());
			} catch (IOException e) {
				return new ReadBytesResult(false, e.getMessage(), null);
			}
		}
		Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
		if (thumbnail instanceof Bitmap) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, output);
			return new ReadBytesResult(true, "", output.toByteArray());
		}
		return new ReadBytesResult(false, LanguageService.getValue(getContext(), "message.photoNotFound"), null);
	}

	/** Links the incomplete medias of the task's activity to its activity historical. */
	public DataResult<MediaHistorical> setActivityHistoricalId(long taskId, long activityId, long activityHistoricalId) {
		return dao.setActivityHistoricalId(taskId, activityId, activityHistoricalId);
	}

	/** Completes every incomplete media under the sync counter (its activity was finished). */
	public DataResult<MediaHistorical> completeHistoricals(int syncCounter) {
		return dao.completeHistoricals(syncCounter);
	}

	public boolean hasRecordsHistoricalsCompleted() {
		return dao.countByState(MediaHistorical.STATE_COMPLETED) > 0;
	}

	/** The medias of finished activities that wait for the data sync before they can be sent. */
	public int getRecordsCountThatCannotBeSent() {
		return dao.countByState(MediaHistorical.STATE_COMPLETED);
	}

	/** Closes the completed medias for sending (see MediaHistoricalReadyToBeSentService). */
	public DataResult<MediaHistorical> setCompletedHistoricalsAsReadyToBeSent() {
		return dao.setCompletedHistoricalsAsReadyToBeSent();
	}

	public DataResult<MediaHistorical> changeTaskIds(List<TaskIdChange> taskIdsChange) {
		DataResult<MediaHistorical> dataResultFinal = new DataResult<MediaHistorical>(true, "", null);
		for (TaskIdChange taskIdChange : taskIdsChange) {
			dataResultFinal = new DataResult<MediaHistorical>(dataResultFinal,
					dao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
		}
		return dataResultFinal;
	}

	/**
	 * The video picked from the gallery for a video field: it is copied into the app's files (the
	 * gallery's uri may stop being readable) and the copy becomes the field's answer. False (with a
	 * message on the screen) when it cannot be read.
	 */
	public boolean onVideoPickedFromGallery(android.app.Activity activity, Uri uri, com.cyvavik.umovandroid.component.TTVideoRecorder ttVideoRecorder) {
		File folder = new File(getContext().getFilesDir(), "sectionFieldVideos");
		File copy = new File(folder, "field_" + ttVideoRecorder.getSectionField().getId() + "_" + System.currentTimeMillis() + ".mp4");
		try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
			if (input == null || (!folder.isDirectory() && !folder.mkdirs())) {
				throw new IOException("No video at " + uri);
			}
			try (FileOutputStream output = new FileOutputStream(copy)) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
			}
			ttVideoRecorder.setVideo(copy.getAbsolutePath());
			return true;
		} catch (Exception e) {
			copy.delete();
			android.widget.Toast.makeText(activity, LanguageService.getValue(activity, "message.videoNotSaved"), android.widget.Toast.LENGTH_LONG).show();
			return false;
		}
	}
}
