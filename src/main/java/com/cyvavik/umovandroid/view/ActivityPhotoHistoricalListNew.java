/*
 * Lists the stored historical photos and offers a themed options menu for capturing or drawing,
 * viewing a summary, or finishing the activity. onCreateBusiness sets the layout, registers the
 * back action and then fills the ListView through an adapter over MediaHistoricalService's photo
 * list. onPrepareOptionsMenu shows or hides each menu item by comparing the PhotoManager photo
 * counter with the current activity task's minimum and maximum photo counts. onOptionsItemSelected
 * turns the chosen item id into the matching action.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionManagePhotoTips;
import com.cyvavik.umovandroid.adapter.PhotoHistoricalListAdapterNew;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityPhotoHistoricalListNew extends TTActionBarActivity {
	private void createList() {
		ListView list = (ListView)findViewById(R.id.image_list);

		MediaHistoricalService service = new MediaHistoricalService(this);
		PhotoHistoricalListAdapterNew adapter = new PhotoHistoricalListAdapterNew(this, service.getPhotosHistoricals());
		
		list.setAdapter(adapter);
	}

	/**
	 * Back uses the same ActionManagePhotoTips(this, true, false) that the capture/draw menu item
	 * runs, so both lead to the same action.
	 */
	private void setBackAction()
	{
		setBackAction(new ActionManagePhotoTips(this, true, false));
	}
	
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		// The layout must be set before createList, because findViewById(R.id.image_list) returns
		// null until it is.
		setContentView(R.layout.activity_photo_historical_list_new);

		setBackAction();
		createList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_photo_historical_list_new, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every selection returns true whether or not its id is matched, so unknown ids are
		// consumed too.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			case R.id.menu_capture_draw: {
				new ActionManagePhotoTips(this,true, false).executeSafety();
			} break;
			case R.id.summary: {
				ActionCheckData action = new ActionCheckData(this, ActivityCheckDataPreviousFlow.UNSPECIFIED, false);
				// Unlike the check-data button on the pre-photo screen, this call sets the bypass
				// flag before executing.
				action.setByPassActivityValidationUncollected(true);
				action.execute();
			} break;
			case R.id.finalize_activity_task: {
				ActionFinalizeActivityTask2PreConfirmation action = new ActionFinalizeActivityTask2PreConfirmation(this, false);
				action.execute();				 
			} break;
		}
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// A new ServiceProvider is built on every menu preparation, so the theme is read again
		// each time.
		CustomThemeService customThemeService = new ServiceProvider(this).getService(CustomThemeService.class);
		
		menu.findItem(R.id.menu_capture_draw).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "listHistoricPictureActivity.action.capture") + "/" + LanguageService.getValue(this, "picture.action.draw")));
		// The test is !=, so the item hides only when the counter equals the maximum exactly: with
		// max 5, a counter of 5 hides it and 4 shows it.
		menu.findItem(R.id.menu_capture_draw).setVisible(PhotoManager.getInstance(this).getPhotoCounter() != TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount());

		menu.findItem(R.id.summary).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.showSummaryOfInformedData")));
		// Summary and finalize share the rule counter >= min: with min 2, a counter of 1 hides
		// both and 2 shows them; with min 0 they always show.
		menu.findItem(R.id.summary).setVisible(PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount());
		
		menu.findItem(R.id.finalize_activity_task).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
		menu.findItem(R.id.finalize_activity_task).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check")); 
		menu.findItem(R.id.finalize_activity_task).setVisible(PhotoManager.getInstance(this).getPhotoCounter() >= TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount());
		return true;
	}
}
