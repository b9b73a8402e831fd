/*
 * Pre-capture screen for one photo slot of the current activity task: it shows the photo count
 * against the task's limits, the current tip, an image-size spinner and the action buttons.
 * onCreateBusiness builds every view, then manageButtons sets button visibility from the
 * PhotoManager singleton and the task in TaskExecutionManager. Clicks go through onClick to one
 * action per button, and a camera result comes back in onActivityResult, where
 * MediaHistoricalService reads it and ActionConfirmPhotoYes gets the bytes. The back key moves to
 * an earlier free slot, or leaves through ActionExecuteTask when none is left.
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
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ActivityPrePhotoNew extends TTActivity implements View.OnClickListener {
	private Spinner imageSize;
	
	private Button capturePhoto;
	private Button nextPhoto;
	private Button photos;
	private Button checkDataButton;
	private Button finalizeActivityTask;	
	private Button captureDraw;
	
	/**
	 * Created at construction, before onCreate; the spinner listener reads and writes through this
	 * same instance.
	 */
	private SystemParametersService systemParametersService = new SystemParametersService(this);
	
	/**
	 * Order matters: list positions 0 to 3 map to stored image sizes 1 to 4 through the +1 and -1
	 * used around the spinner.
	 */
	private List<String> getSizeImageDescription() {
		List<String> sizesDescription = new ArrayList<String>();

		sizesDescription.add(LanguageService.getValue(this, "picture.small"));
		sizesDescription.add(LanguageService.getValue(this, "picture.medium"));
		sizesDescription.add(LanguageService.getValue(this, "picture.big"));
		sizesDescription.add(LanguageService.getValue(this, "picture.original"));
		
		return sizesDescription;
	}

	private void manageButtons() {
		// Next is hidden when no later slot is free, as computed by shouldDisableNextButton.
		nextPhoto.setVisibility(this.shouldDisableNextButton() ? View.GONE : View.VISIBLE);
		photos.setVisibility(PhotoManager.getInstance(this).hasPhotos() ? View.VISIBLE : View.GONE);
		// Finalize appears once the counter reaches the task minimum, the same rule as the list
		// screen's menu.
		finalizeActivityTask.setVisibility(PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount() ? View.VISIBLE : View.GONE);		
	}
	
	/**
	 * Returns true when the current number is already the maximum; otherwise it scans numbers from
	 * current+1 up to the maximum and returns false at the first one missing from
	 * getPhotosNumbers. Example: max 4, current 2, keys {3,4} gives true; keys {3} gives false at
	 * 4.
	 */
	private boolean shouldDisableNextButton(){
		if (PhotoManager.getInstance(this).getPhotoNumber() == TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount()){
			return true;
		}
		
		int value = PhotoManager.getInstance(this).getPhotoNumber() + 1;		
		int limit = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount();
		
		Hashtable<Integer, Integer> photos = PhotoManager.getInstance(this).getPhotosNumbers();
		
		while (value <= limit){
			if (!photos.containsKey(value)){
				return false;
			}
			
			value++;
		}

		return true;
	}
	
	/**
	 * Returns true on the first photo and false when the numbers table is empty; otherwise it
	 * scans from current-1 down to 1 and returns false at the first missing key. Example: current
	 * 3 with keys {1,2} gives true; keys {2} gives false because 1 is missing.
	 */
	private boolean shouldDisablePreviousPhoto(){
		if (PhotoManager.getInstance(this).isFirstPhoto()){
			return true;
		}

		int value = PhotoManager.getInstance(this).getPhotoNumber() - 1;		
		int limit = 1;
		
		Hashtable<Integer, Integer> photos = PhotoManager.getInstance(this).getPhotosNumbers();
		
		if (photos.isEmpty()){
			return false;
		}
		
		while (value >= limit){
			if (!photos.containsKey(value)){
				return false;
			}
			
			value--;
		}

		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so every OK result goes through onPhotoTaken, while a
        // cancelled or failed result is ignored without a message.
        if (resultCode == Activity.RESULT_OK) {
        	MediaHistoricalService manager = new MediaHistoricalService(this);
    		
        	ReadBytesResult result = manager.onPhotoTaken(data, null, false, getContentResolver());
    		
    		if (result.isSuccess()){
    			new ActionConfirmPhotoYes(this, true, result.getData()).execute();    			
    		} else {
    			// A failed read shows the result's message with an empty title instead of
    			// confirming the photo.
    			MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "", result.getMessage(), null, false, null);
    		}        						
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.capture_draw: {
				new ActionOpenNewDraw(this, null, true, null).executeSafety();
			} break;
		
			case R.id.preCapture_capture: {
				new ActionOpenCamera(this).execute();
			} break;
			
			case R.id.preCapture_next: {
				new ActionNextPhoto(this, true).executeSafety();
			}break;
			
			case R.id.preCapture_photos: {
				new ActionLoadPhotoHistorical(this, true, true).executeSafety();
			}break;
			
			case R.id.check_data: {
				new ActionCheckData(this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false).execute();
			}break;
			
			case R.id.preCapture_finalize_task: {
				new ActionFinalizeActivityTask2PreConfirmation(this).execute();
			}break;
		}
	}
	
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pre_photo_new);
		
		TextView text = (TextView)findViewById(R.id.image_title);
		// Builds the header from the current counter, the localized min label and value, and the
		// localized max label and value, ending with a literal ")".
		text.setText( (PhotoManager.getInstance(this).getPhotoCounter()) + " " + LanguageService.getValue(this, "picture.title.min") + " " + TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount() + " " + LanguageService.getValue(this, "picture.title.max") + " " +  TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount() + ")" );
	
		text = (TextView)findViewById(R.id.image_message);
		// TextUtils.isEmpty treats null and "" alike, so with no tip the message view keeps its
		// layout text.
		if (!TextUtils.isEmpty(TaskExecutionManager.getInstance().getCurrentPhotoTip())){
			text.setText("[ " + TaskExecutionManager.getInstance().getCurrentPhotoTip() + " ]");			
		}		
		
		text = (TextView)findViewById(R.id.image_size_title);
		text.setText(LanguageService.getValue(this, "picture.size"));
		
		imageSize = (Spinner)findViewById(R.id.image_size);
		imageSize.setPrompt(LanguageService.getValue(this, "picture.size"));
		imageSize.setAdapter(new TTSpinnerAdapter(this, android.R.layout.simple_spinner_item, this.getSizeImageDescription(), false, false));
		// The stored image size is 1-based, the spinner position 0-based
		imageSize.setSelection(systemParametersService.getSystemParameters().getImageSize() - 1);		
		
		imageSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each selection stores position+1 and writes the whole parameters object back at
				// once, so the choice persists without a separate save step.
				systemParametersService.getSystemParameters().setImageSize(position + 1);
		    	systemParametersService.update(systemParametersService.getSystemParameters());									
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});		
		
		capturePhoto = (Button)findViewById(R.id.preCapture_capture);
		capturePhoto.setOnClickListener(this);
		capturePhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_capture_white, 0, 0, 0);
		// The capture and draw labels both carry the current slot number, for example "#3".
		capturePhoto.setText(LanguageService.getValue(this, "picture.action.capture") + " #" + PhotoManager.getInstance(this).getPhotoNumber());

		captureDraw = (Button)findViewById(R.id.capture_draw);
		captureDraw.setOnClickListener(this);
		captureDraw.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_draw_white, 0, 0, 0);
		captureDraw.setText(LanguageService.getValue(this, "picture.action.draw") + " #" + PhotoManager.getInstance(this).getPhotoNumber());
		
		nextPhoto = (Button)findViewById(R.id.preCapture_next);
		nextPhoto.setOnClickListener(this);
		nextPhoto.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_next_white, 0, 0, 0);
		nextPhoto.setText(LanguageService.getValue(this, "picture.action.nextCapture"));

		photos = (Button)findViewById(R.id.preCapture_photos);
		photos.setOnClickListener(this);
		photos.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_tasks_white, 0, 0, 0);
		photos.setText(LanguageService.getValue(this, "picture.action.pictures"));		
		
		checkDataButton = (Button)findViewById(R.id.check_data);
		checkDataButton.setOnClickListener(this);
		checkDataButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_guide_white, 0, 0, 0);
		checkDataButton.setText(LanguageService.getValue(this, "general.showSummaryOfInformedData"));
		
		finalizeActivityTask = (Button)findViewById(R.id.preCapture_finalize_task);
		finalizeActivityTask.setOnClickListener(this);
		finalizeActivityTask.setCompoundDrawablesWithIntrinsicBounds(R.drawable.button_finish_white, 0, 0, 0);
		finalizeActivityTask.setText(LanguageService.getValue(this, "general.finalizeActivity"));
		
		// Must run after every button field is assigned, since manageButtons dereferences
		// nextPhoto, photos and finalizeActivityTask.
		manageButtons();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: returning true stops the default handling, and
		// ActionExecuteTask runs only when no earlier slot is free. Other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (shouldDisablePreviousPhoto()){
				new ActionExecuteTask(this, 0, true).executeSafety();
			} else {
				new ActionPreviousPhoto(this, true).executeSafety();
			}
		} else {
			return super.onKeyDown(keyCode, event);    					
		}

		return true;
	}
}
