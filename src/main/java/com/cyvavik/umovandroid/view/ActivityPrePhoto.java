/*
 * Screen shown before each photo of the current activity task. It lets the user pick the image
 * size, capture a photo or a drawing for the current photo number, move to the next number, browse
 * taken photos, review entered data or finalize. Photo counts and numbering come from the
 * PhotoManager singleton, and the min/max limits come from the current activity task in
 * TaskExecutionManager; onCreate reads them once to fill labels, the title and button states. Each
 * button and the back key only builds an action object and calls executeSafety on it. A successful
 * activity result first stores the resized image in TaskExecutionManager and then runs the confirm
 * action.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionConfirmPhotoYes;
import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionLoadPhotoHistorical;
import com.cyvavik.umovandroid.action.ActionNextPhoto;
import com.cyvavik.umovandroid.action.ActionOpenCamera;
import com.cyvavik.umovandroid.action.ActionOpenNewDraw;
import com.cyvavik.umovandroid.action.ActionPreviousPhoto;
import com.cyvavik.umovandroid.adapter.TTSpinnerAdapter;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActivityPrePhoto extends TTActivity implements View.OnClickListener {

	private Button capturePhoto;
	private Button captureDraw;
	private Button photos;
	private Button finalizeActivityTask;
	private Spinner imageSize;
	private Button checkDataButton;
	private Button nextPhoto;

	/**
	 * Built as a field initializer with the activity as context, so it exists before onCreate; the
	 * initial spinner selection and the spinner listener both go through this one instance.
	 */
	private SystemParametersService systemParametersService = new SystemParametersService(ActivityPrePhoto.this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_photo);
		TextView textViewPhotoTip = (TextView) findViewById(R.id.textPhotoTip);
		this.imageSize = (Spinner) findViewById(R.id.spinnerImageSize);
		this.capturePhoto = (Button) findViewById(R.id.capturePhoto);
		this.captureDraw = (Button) findViewById(R.id.captureDraw);
		this.nextPhoto = (Button) findViewById(R.id.nextPhoto);
		this.photos = (Button) findViewById(R.id.photos);
		this.checkDataButton = (Button) findViewById(R.id.activityPrePhoto_checkDataButton);
		this.finalizeActivityTask = (Button) findViewById(R.id.finalizeActivityTask);

		this.imageSize.setPrompt(LanguageService.getValue(this, "picture.size"));
		this.imageSize.setAdapter(new TTSpinnerAdapter(this, android.R.layout.simple_spinner_item, getSizeImageDescription(), false, false));
		// Stored sizes are 1-based while spinner positions are 0-based, so a stored size of 2
		// selects position 1, the second entry of getSizeImageDescription.
		this.imageSize.setSelection(this.systemParametersService.getSystemParameters().getImageSize() - 1);
		this.imageSize.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps back with +1 and saves at once, so position 3 stores size 4; if the spinner
				// reports the initial selection, the same stored value is simply written back.
				systemParametersService.getSystemParameters().setImageSize(position + 1);
				systemParametersService.update(systemParametersService.getSystemParameters());
			}
		});

		this.capturePhoto.setOnClickListener(this);
		this.captureDraw.setOnClickListener(this);
		this.nextPhoto.setOnClickListener(this);
		this.photos.setOnClickListener(this);
		this.finalizeActivityTask.setOnClickListener(this);
		this.checkDataButton.setOnClickListener(this);

		// The tip line is filled, wrapped in square brackets, only when the current tip is
		// non-empty; otherwise the layout's own text stays.
		if (!TextUtils.isEmpty(TaskExecutionManager.getInstance().getCurrentPhotoTip()))
		    textViewPhotoTip.setText("[ " + TaskExecutionManager.getInstance().getCurrentPhotoTip() + " ]");

		// Both capture buttons carry the current photo number, so on photo 3 each label ends with
		// " #3".
		this.capturePhoto.setText(LanguageService.getValue(this, "picture.action.capture") + " #" + PhotoManager.getInstance(this).getPhotoNumber());
		this.captureDraw.setText(LanguageService.getValue(this, "picture.action.draw") + " #" + PhotoManager.getInstance(this).getPhotoNumber());
		this.nextPhoto.setText(LanguageService.getValue(this, "picture.action.nextCapture"));
		this.photos.setText(LanguageService.getValue(this, "picture.action.pictures"));
		this.finalizeActivityTask.setText(LanguageService.getValue(this, "general.finalizeActivity"));
		this.checkDataButton.setText(LanguageService.getValue(this, "general.showSummaryOfInformedData"));

		// The title joins the photo counter, the min label, the min count, the max label, the max
		// count, a literal ") " and the current photo number, in that order.
		setTitle(
			PhotoManager.getInstance(this).getPhotoCounter() + " " +
			LanguageService.getValue(this, "picture.title.min") +
			TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount() +
			LanguageService.getValue(this, "picture.title.max") +
			TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount() +
			") " + PhotoManager.getInstance(this).getPhotoNumber()
		);

		// Must run after the views are looked up, since it sets enabled states from the counts; it
		// is only called here, so states are not refreshed while this screen stays open.
		manageButtons();
	}

	/**
	 * Order matters: indexes 0 to 3 are the spinner positions that map to stored sizes 1 to 4, so
	 * inserting an entry would shift every saved size.
	 */
	private List<String> getSizeImageDescription() {
		List<String> sizeImageDescriptions = new ArrayList<String>();

		sizeImageDescriptions.add(LanguageService.getValue(this, "picture.small"));
		sizeImageDescriptions.add(LanguageService.getValue(this, "picture.medium"));
		sizeImageDescriptions.add(LanguageService.getValue(this, "picture.big"));
		sizeImageDescriptions.add(LanguageService.getValue(this, "picture.original"));

		return sizeImageDescriptions;
	}

	private void manageButtons() {
		this.nextPhoto.setEnabled(!this.shouldDisableNextButton());
		this.photos.setEnabled(PhotoManager.getInstance(this).hasPhotos());
		// Finalize becomes available once the photo counter reaches the task minimum: with minimum
		// 2, a counter of 1 keeps it disabled and a counter of 2 enables it.
		this.finalizeActivityTask.setEnabled(PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount());
	}

	/**
	 * True when the current number already equals the task maximum, or when every number after it
	 * up to the maximum has a key in the photo number table, leaving no free slot to move to.
	 */
	private boolean shouldDisableNextButton() {
		// Verifica se a foto atual é a última ou se todas as fotos seguintes já estão cadastradas.
		if(PhotoManager.getInstance(ActivityPrePhoto.this).getPhotoNumber() == TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount())
			return true;

		int next = PhotoManager.getInstance(this).getPhotoNumber() + 1;
		int max = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount();
		Hashtable<Integer, Integer> photosNumbers = PhotoManager.getInstance(this).getPhotosNumbers();

		// Any missing number ends the scan with false: with max 5 and current photo 2, keys 3, 4
		// and 5 give true, while a missing 4 gives false; if the current number is above max the
		// loop never runs and the result is true.
		for(int i=next; i<=max; i++) {
			if(!photosNumbers.containsKey(i))
				return false;
		}

		return true;
	}

	/**
	 * Mirror of shouldDisableNextButton for the back key: true when PhotoManager reports the first
	 * photo, or when every number from one below the current down to 1 is already taken.
	 */
	private boolean shouldDisablePreviousPhoto() {
		// Verifica se a foto atual é a primeira ou se todas as fotos anteriores já estão cadastradas.
		if(PhotoManager.getInstance(this).isFirstPhoto())
			return true;

		int previous = PhotoManager.getInstance(this).getPhotoNumber() - 1;
		Hashtable<Integer, Integer> photosNumbers = PhotoManager.getInstance(this).getPhotosNumbers();
		
		// An empty table means no earlier slot is taken, so moving back is allowed without
		// scanning.
		if(photosNumbers.isEmpty())
			return false;

		// With current photo 4 and keys 1, 2 and 3 present this returns true; a missing 2 returns
		// false.
		for(int i=previous; i>=1; i--) {
			if(!photosNumbers.containsKey(i))
				return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only RESULT_OK is handled and requestCode is not checked, so a cancelled result does
		// nothing and any successful result takes this path.
		if (resultCode == Activity.RESULT_OK) {
			//Carrega a foto da versão resizable do aparelho.
			TaskExecutionManager.getInstance().setCurrentPhoto(UMovUtils.getResizableImage(ActivityPrePhoto.this));

			ActionConfirmPhotoYes actionConfirmPhotoYes = new ActionConfirmPhotoYes(this, true);
			actionConfirmPhotoYes.executeSafety();
		}
	}

	/**
	 * Click listener dos botões.
	 * @param view
	 */
	@Override
	public void onClick(final View view) {
		// Every case only builds an action with this activity and runs it through executeSafety,
		// so the actual work happens in the action classes.
		switch (view.getId()) {
			case R.id.capturePhoto:
				ActionOpenCamera actionOpenCamera = new ActionOpenCamera(this, false);
				actionOpenCamera.executeSafety();
				break;
			case R.id.captureDraw:
				ActionOpenNewDraw actionOpenNewDraw = new ActionOpenNewDraw(this, 0, true);
				actionOpenNewDraw.executeSafety();
				break;
			case R.id.nextPhoto:
				ActionNextPhoto actionNextPhoto = new ActionNextPhoto(ActivityPrePhoto.this, true);
				actionNextPhoto.executeSafety();
				break;
			case R.id.photos:
				ActionLoadPhotoHistorical photoHistoricalAction = new ActionLoadPhotoHistorical(ActivityPrePhoto.this, true, true);
				photoHistoricalAction.executeSafety();
				break;
			case R.id.activityPrePhoto_checkDataButton:
				ActionCheckData actionCheckData = new ActionCheckData(this, false);
				actionCheckData.executeSafety();
				break;
			case R.id.finalizeActivityTask:
				ActionFinalizeActivityTask2PreConfirmation actionFinalizeActivityTask2Phot = new ActionFinalizeActivityTask2PreConfirmation(ActivityPrePhoto.this);
				actionFinalizeActivityTask2Phot.executeSafety();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// Back is consumed (result stays true) so the default back handling does not run. When no
		// earlier slot is free it runs ActionExecuteTask; otherwise it steps to the previous
		// photo.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(shouldDisablePreviousPhoto()) {
				ActionExecuteTask actionExecuteTask = new ActionExecuteTask(this, 0);
				actionExecuteTask.executeSafety();

			} else {
				ActionPreviousPhoto actionPreviousPhoto = new ActionPreviousPhoto(this, true);
				actionPreviousPhoto.executeSafety();
			}

		} else {
			// Every other key keeps the base class behaviour and its return value.
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
