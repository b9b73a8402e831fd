package com.cyvavik.umovandroid.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The documents answered in document fields ("DC"): the document the user picked is copied into
 * the app's files (the picker's uri may stop being readable) and the copy becomes the answer.
 */
public class DocumentService {

	private static final String SECTION_FIELD_DOCUMENTS_FOLDER = "sectionFieldDocuments";
	/** Documents larger than this are refused (the server takes them with the answers). */
	public static final long MAX_DOCUMENT_SIZE_IN_BYTES = 10L * 1024L * 1024L;

	private final Context context;

	public DocumentService(Context context) {
		this.context = context;
	}

	/**
	 * Copies the picked document and sets it as the field's answer. The result is not ok (with the
	 * message to show) when nothing was picked, it cannot be read or it is too large; its data is
	 * the copy's path.
	 */
	public GeneralStatusMessageAndData onPickUpDocument(ContentResolver contentResolver, Uri uri, TTDocument ttDocument) {
		if (uri == null) {
			return new GeneralStatusMessageAndData(false, LanguageService.getValue(context, "message.documentNotFound"));
		}
		File folder = new File(context.getFilesDir(), SECTION_FIELD_DOCUMENTS_FOLDER);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return new GeneralStatusMessageAndData(false, LanguageService.getValue(context, "message.documentNotSaved"));
		}
		String displayName = getDisplayName(contentResolver, uri);
		File file = new File(folder, "field_" + ttDocument.getSectionField().getId() + "_" + System.currentTimeMillis() + "_" + displayName);

		long size = 0;
		try (InputStream input = contentResolver.openInputStream(uri); OutputStream output = new FileOutputStream(file)) {
			if (input == null) {
				return new GeneralStatusMessageAndData(false, LanguageService.getValue(context, "message.documentNotFound"));
			}
			byte[] buffer = new byte[8192];
			int read;
			while ((read = input.read(buffer)) > 0) {
				size += read;
				if (size > MAX_DOCUMENT_SIZE_IN_BYTES) {
					break;
				}
				output.write(buffer, 0, read);
			}
		} catch (IOException | SecurityException e) {
			file.delete();
			return new GeneralStatusMessageAndData(false, LanguageService.getValue(context, "message.documentNotSaved"));
		}
		if (size > MAX_DOCUMENT_SIZE_IN_BYTES) {
			file.delete();
			return new GeneralStatusMessageAndData(false, LanguageService.getValue(context, "message.documentTooLarge", MAX_DOCUMENT_SIZE_IN_BYTES / (1024 * 1024)));
		}

		try {
			ttDocument.setDocument(file.getAbsolutePath(), displayName);
		} catch (Exception e) {
			file.delete();
			return new GeneralStatusMessageAndData(false, LanguageService.getValue(context, "message.documentNotSaved"));
		}
		GeneralStatusMessageAndData result = new GeneralStatusMessageAndData(true, "");
		result.setData(file.getAbsolutePath());
		return result;
	}

	/** The document's name as the picker shows it, with only file-name characters. */
	private String getDisplayName(ContentResolver contentResolver, Uri uri) {
		String name = null;
		try (Cursor cursor = contentResolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (RuntimeException e) {
			name = null;
		}
		if (name == null || name.trim().length() == 0) {
			name = uri.getLastPathSegment() == null ? "document" : uri.getLastPathSegment();
		}
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
