/*
 * Keeps the document as two strings: the copy's path and the name shown, both empty when there is
 * none. createView binds the pick button, the name view and the clear button. refreshContent draws
 * from the two strings and returns early until those views exist, so the setters may run before
 * the view is built. The pick button sends a system open-document request. The Parcel constructor
 * reads both strings back in the order doBackupComponentProperties writes them, and a restore
 * copies them from the restored component.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/**
 * Document field ("DC"): the user picks a document (PDF or any file) from the device. The picker
 * answers the fields screen's onActivityResult with the field's order index as request code, and
 * DocumentService copies the document and sets it here. The answer is the copy's path, the
 * external value the document's name.
 */
public class TTDocument extends TTComponent implements View.OnClickListener {

	private String documentFileNameWithPath = "";
	private String documentName = "";
	private Button pickButton;
	private TextView documentNameView;
	private ImageButton clearButton;

	public TTDocument(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttdocument, taskExecutionManager);
	}

	public TTDocument(Parcel in) {
		super(in);
		// The read order must match doBackupComponentProperties, path first and then name, or the
		// two values would be swapped.
		documentFileNameWithPath = in.readString();
		documentName = in.readString();
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		pickButton = view.findViewById(R.id.ttdocument_pick);
		documentNameView = view.findViewById(R.id.ttdocument_name);
		clearButton = view.findViewById(R.id.ttdocument_clear);
		pickButton.setText(LanguageService.getValue(activity, "field.document.pick"));
		pickButton.setOnClickListener(this);
		documentNameView.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		refreshContent();
		return view;
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	/** Called by DocumentService once the picked document was copied. */
	public void setDocument(String fileNameWithPath, String name) throws FieldManipulationException {
		// setAnswer derives a name from the path's last segment, and the next line then replaces
		// it with the given name. Reversing the two steps would lose the given name; a null name
		// becomes empty.
		setAnswer(fileNameWithPath);
		documentName = name == null ? "" : name;
		refreshContent();
		notifyValueChangedByUser();
	}

	@Override
	public String getAnswer() {
		return validateAnswer(documentFileNameWithPath);
	}

	@Override
	public String getAnswerExternalValue() {
		return validateAnswer(documentName);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		documentFileNameWithPath = answer == null ? "" : answer;
		// "/data/docs/report.pdf" gives "report.pdf"; an empty or null answer clears both strings.
		documentName = documentFileNameWithPath.length() == 0 ? "" : new File(documentFileNameWithPath).getName();
		refreshContent();
	}

	@Override
	public void refreshContent() {
		// The views are null until createView runs, and createView calls this method itself once
		// they are bound.
		if (documentNameView == null) {
			return;
		}
		boolean hasDocument = documentFileNameWithPath.length() > 0;
		documentNameView.setText(hasDocument ? documentName : LanguageService.getValue(context, "field.document.none"));
		// A read-only field hides picking, and clearing shows only when there is both a document
		// and the right to change it.
		pickButton.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
		clearButton.setVisibility(hasDocument && isEditable() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		clearFocusFromCurrentEditText();
		if (view == pickButton) {
			pickDocument();
		} else if (view == documentNameView && documentFileNameWithPath.length() > 0) {
			new MultimediaLinksService(activity).openMultimediaFile(new File(documentFileNameWithPath), getSectionField().getDescription(), getSectionField().getSubType());
		} else if (view == clearButton) {
			try {
				// This empties the path and the name; the shown code does not remove the copied
				// file.
				setAnswer("");
				notifyValueChangedByUser();
				notifyValueChanged(true);
			} catch (FieldManipulationException e) {
				e.printStackTrace();
			}
		}
	}

	private void pickDocument() {
		Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[] { "application/pdf", "application/*", "text/*", "image/*" });
		// The field's order index serves as the request code, which ties the result back to this
		// field.
		activity.startActivityForResult(intent, getSectionField().getOrderIndex());
	}

	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission() {
		// The pick is repeated here once the permission has been granted.
		return new Runnable() {
			@Override
			public void run() {
				pickDocument();
			}
		};
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.DOCUMENT_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		// This order must match the Parcel constructor, which reads the path first.
		dest.writeString(documentFileNameWithPath);
		dest.writeString(documentName);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		TTDocument restauredDocument = (TTDocument) restauredComponent;
		documentFileNameWithPath = restauredDocument.documentFileNameWithPath;
		documentName = restauredDocument.documentName;
		refreshContent();
	}
}
