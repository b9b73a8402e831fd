/*
 * Shows an image field whose answer is a link kept in url. setAnswer and restoring from a backup
 * replace the link. refreshContent then loads it into the image view through
 * MultimediaLinksService, with a progress bar that the loader's callbacks hide again. A tap opens
 * the media with ActionShowMedia. A long press downloads and shares the file, but only when the
 * current activity task shares data with the companion apps. The link is written to the Parcel
 * backup and read back by the Parcel constructor.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

/**
 * Multimedia image field ("M", image subtype): shows the image its answer links to (a server
 * URL, given by the task or an expression). A tap opens the media, a long press shares it when
 * the activity shares data with the companion apps.
 */
public class TTMultiMediaImageNew extends TTComponent implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * An empty string means no image. setAnswer turns null into "", so the length checks in
	 * onClick and onLongClick never meet null.
	 */
	private String url = "";
	private ImageView imageView;
	private ProgressBar progressBar;

	public TTMultiMediaImageNew(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.ttmultimedia_image_new, taskExecutionManager);
	}

	public TTMultiMediaImageNew(Parcel in) {
		super(in);
		// Reads the link that doBackupComponentProperties writes.
		url = in.readString();
	}

	@Override
	public View createView(Activity activity, boolean requestFocus) {
		View view = super.createView(activity);
		imageView = view.findViewById(R.id.ttmultimediaImage_image);
		progressBar = view.findViewById(R.id.ttmultimediaImage_progress);
		imageView.setOnClickListener(this);
		imageView.setOnLongClickListener(this);
		refreshContent();
		return view;
	}

	@Override
	public boolean isMultimediaImage() {
		return true;
	}

	@Override
	public boolean isMediaType() {
		return true;
	}

	@Override
	public String getAnswer() {
		return validateAnswer(url);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		url = answer == null ? "" : answer;
		refreshContent();
	}

	/** Loads the image of the link into the view. */
	@Override
	public void refreshContent() {
		// The views exist only after createView. Until then setAnswer or a restore just stores the
		// link, and createView's own call to refreshContent loads it.
		if (imageView == null) {
			return;
		}
		// Shown before the load starts. onLoadSuccess and onLoadError hide it again.
		progressBar.setVisibility(View.VISIBLE);
		new MultimediaLinksService(activity).setImageByUrlOrDefaultImage(null, url, imageView, true, new ImageLoaderListener() {
			@Override
			public void onLoadStarted() {
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadSuccess() {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadError() {
				progressBar.setVisibility(View.GONE);
				// A link that cannot be loaded shows the no-image icon instead of an empty view.
				imageView.setImageResource(R.drawable.icon_no_image);
			}
		}, 0, 0, 0, null);
	}

	private String getMultimediaIdOnServer() {
		// The server's media id is derived from the link; both the tap and the long press need it.
		return new MultimediaLinksService(activity).extractMultimediaIdFromUrl(url);
	}

	@Override
	public void onClick(View view) {
		// With no link, a tap does nothing.
		if (url.length() > 0) {
			new ActionShowMedia(activity, getMultimediaIdOnServer(), url, getSectionField().getSubType()).execute();
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Returning false leaves the long press unconsumed when there is nothing to share: no
		// link, no current activity task, or a task that does not share data with the companion
		// apps.
		if (url.length() == 0 || TaskExecutionManager.getInstance().getCurrentActivityTask() == null
				|| !TaskExecutionManager.getInstance().getCurrentActivityTask().isShareDataWithUMovApps()) {
			return false;
		}
		String multimediaIdOnServer = getMultimediaIdOnServer();
		new ActionGetAndShareMultimediaImage(activity, new MultimediaLinksService(activity).getFile(multimediaIdOnServer, false, null), multimediaIdOnServer).execute();
		return true;
	}

	@Override
	protected void writeComponentTypeToParcel(Parcel dest) {
		dest.writeInt(ComponentBaseType.MULTIMEDIA_BASE_COMPONENT.getType());
	}

	@Override
	protected void doBackupComponentProperties(Parcel dest) {
		// Written for the Parcel constructor, which reads it back as url.
		dest.writeString(url);
	}

	@Override
	public void copyPropertiesFromRestauredComponent(TTComponent restauredComponent) {
		super.copyPropertiesFromRestauredComponent(restauredComponent);
		// Takes the restored link and reloads the image. This does nothing yet if this component's
		// view has not been created.
		url = ((TTMultiMediaImageNew) restauredComponent).url;
		refreshContent();
	}
}
