/*
 * Shows the photos from PhotoHistoricalService as a list, reloading them on every onStart so the
 * list is current after returning from another screen. Tapping a row opens that photo through
 * ActionSelectPhotoHistoricalList, and the row's button deletes it. The options menu leads to
 * capture, the data summary or finalizing. Which menu items are visible is derived from
 * PhotoManager's photo counter compared with the current activity task's minimum and maximum photo
 * counts.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionCheckData;
import com.cyvavik.umovandroid.action.ActionDeletePhotoHistorical;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask2PreConfirmation;
import com.cyvavik.umovandroid.action.ActionManagePhotoTips;
import com.cyvavik.umovandroid.action.ActionSelectPhotoHistoricalList;
import com.cyvavik.umovandroid.adapter.PhotoHistoricalListAdapter;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.view.lib.TTListActivity;

public class ActivityPhotoHistoricalList extends TTListActivity {

	/**
	 * These are menu positions used with menu.getItem, not item ids, so they must match the order
	 * in the menu resource.
	 */
	private static final int MENU_CAPTURE = 0;
	private static final int MENU_CHECK_DATA = 1;
	private static final int MENU_FINALIZE_TASK = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTitle(LanguageService.getValue(this, "general.pictures"));
	}

	@Override
	protected void onStart() {
		super.onStart();

		PhotoHistoricalService photoHistoricalService = new PhotoHistoricalService(this);

		setListAdapter(new PhotoHistoricalListAdapter(this, photoHistoricalService.getPhotosHistoricals()));
		// Back leads to the photo tips flow with the same arguments as the capture menu item.
		setBackAction(new ActionManagePhotoTips(this, true, false));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_activity_photo_historical_list, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.getItem(MENU_CAPTURE).setTitle(LanguageService.getValue(this, "listHistoricPictureActivity.action.capture") + "/"
				+ LanguageService.getValue(this, "picture.action.draw"));
		menu.getItem(MENU_CHECK_DATA).setTitle(LanguageService.getValue(this, "general.showSummaryOfInformedData"));
		menu.getItem(MENU_FINALIZE_TASK).setTitle(LanguageService.getValue(this, "general.finalizeActivity"));
		
		// Capture is hidden only when the counter equals the maximum exactly. For example, with a
		// maximum of 3 and 3 photos it disappears, while 2 photos keep it visible.
		if (PhotoManager.getInstance(this).getPhotoCounter() == TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount()) {
			menu.getItem(MENU_CAPTURE).setVisible(false);
		}
		
		// Below the minimum, both check and finalize are hidden. For example, with a minimum of 2
		// and 1 photo, only capture can remain.
		if (PhotoManager.getInstance(this).getPhotoCounter() < TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMinCount()) {
			menu.getItem(MENU_CHECK_DATA).setVisible(false);
			menu.getItem(MENU_FINALIZE_TASK).setVisible(false);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.activityPhotoHistoricalList_capture:
			new ActionManagePhotoTips(this, true, false).executeSafety();
			break;
		case R.id.activityPhotoHistoricalList_check_data:
			new ActionCheckData(this, false).executeSafety();
			break;
		case R.id.activityPhotoHistoricalList_finalizeActivity:
			new ActionFinalizeActivityTask2PreConfirmation(this, false).executeSafety();
			break;
		}

		return true;
	}

	@Override
	public void onItemSelect(int position) {
		// The adapter item at the tapped position is cast to PhotoHistorical, so the adapter must
		// hold only those.
		new ActionSelectPhotoHistoricalList(this, true, (PhotoHistorical) getListAdapter().getItem(position)).executeSafety();
	}

	@Override
	public void onAdapterButtonClick(int position) {
		// Deletion is triggered by the row's own button, separately from row selection, and uses
		// the same position-to-item lookup.
		new ActionDeletePhotoHistorical(this, true, (PhotoHistorical) getListAdapter().getItem(position)).executeSafety();
	}

	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return true;
	}

}
