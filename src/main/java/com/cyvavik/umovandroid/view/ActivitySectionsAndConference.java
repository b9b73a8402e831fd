/*
 * Shows the sections and conference screen for an activity task. onCreateBusiness copies the
 * intent extras into fields, finds the layout views and builds a SectionsAndConferenceAdapter,
 * then loads section data on a background thread behind a processing dialog and hands the result
 * to the adapter on the UI thread. The finalize and cancel button bar is hidden for consultation
 * tasks, for tasks without collected data and in read-only mode. Menu items are shown or hidden
 * according to the current activity task held by TaskExecutionManager. loadDataFromIntent must run
 * before the adapter and the visibility logic, because both read the fields it sets.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCancelActivityTaskFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionManageSharingConferenceData;
import com.cyvavik.umovandroid.action.ActionShowExecutionsOnDashboard;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionsAndConferenceService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySectionsAndConference extends TTActionBarActivity {

	/**
	 * Intent extra keys read by loadDataFromIntent; a missing boolean extra reads as false and a
	 * missing long extra as 0.
	 */
	public final static String EXTRA_ACTIVITY_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION";
	public final static String EXTRA_IS_CONSULTATION_ACTIVITY_TASK = "ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK";
	public final static String EXTRA_HAS_COLLECTED_DATA = "ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA";
	public final static String EXTRA_CURRENT_SECTIONS = "ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS";
	public final static String EXTRA_ACTIVITY_HISTORICAL_ID = "ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID";
	public final static String EXTRA_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION";
	public final static String EXTRA_TASK_ID = "ActivitySectionsAndConference.EXTRA_TASK_ID";
	public final static String EXTRA_READ_ONLY_MODE = "ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE";
	public static final String EXTRA_ALLOWS_SHARE_DATA = "ActivitySectionsAndConference.EXTRA_ALLOWS_SHARE_DATA";

	private String activityTaskDescription;
	private boolean isConsultationActivityTask;
	private boolean hasCollectedData;
	/**
	 * Replaced by a new dialog on every showProcessingDialog call; onDestroy dismisses whichever
	 * one is stored last.
	 */
	private ProcessingDialog processingDialog;
	private SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
	/**
	 * Comes from a serializable extra, so it is null when the launching intent did not set
	 * EXTRA_CURRENT_SECTIONS; it is passed unchanged to SectionsAndConferenceService.
	 */
	private List<Section> currentSections;
	private long activityHistoricalId;
	private LinearLayout finalizeAndCancelActivityContainer;
	private String taskDescription;
	private long taskId;
	private boolean readOnlyMode;
	private RelativeLayout sectionsAndConferenceRelativeLayout;
	private ScrollView sectionsAndConferenceScrollView;
	private boolean allowsShowShareData;

	/**
	 * Relies on showProcessingDialog having run first; before that, processingDialog is null.
	 */
	private void dismissDialog() {
		processingDialog.dismiss();

	}

	private void loadAndAddSectionAndConference() {

		// The dialog is shown on the UI thread before the worker thread starts, so it is visible
		// for the whole load.
		showProcessingDialog();

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The service query runs off the UI thread and returns a raw ArrayList, which the
				// adapter receives as is.
				final ArrayList sections = new SectionsAndConferenceService(ActivitySectionsAndConference.this, activityHistoricalId,
						currentSections, readOnlyMode).getSectionsConference();

				// The adapter adds views, so it must run on the UI thread; the dialog is dismissed
				// only after the sections are added.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						sectionsAndConferenceAdapter.addSectionsAndConference(sections);
						dismissDialog();
					}
				});
			}
		}).start();

	}

	private void loadDataFromIntent() {
		activityTaskDescription = getIntent().getStringExtra(EXTRA_ACTIVITY_TASK_DESCRIPTION);
		isConsultationActivityTask = getIntent().getBooleanExtra(EXTRA_IS_CONSULTATION_ACTIVITY_TASK, false);
		hasCollectedData = getIntent().getBooleanExtra(EXTRA_HAS_COLLECTED_DATA, false);
		// Unchecked cast of the serializable extra; the result is null when the extra is absent.
		currentSections = (List<Section>) getIntent().getSerializableExtra(EXTRA_CURRENT_SECTIONS);
		activityHistoricalId = getIntent().getLongExtra(EXTRA_ACTIVITY_HISTORICAL_ID, 0);
		taskDescription = getIntent().getStringExtra(EXTRA_TASK_DESCRIPTION);
		taskId = getIntent().getLongExtra(EXTRA_TASK_ID, 0);
		readOnlyMode = getIntent().getBooleanExtra(EXTRA_READ_ONLY_MODE, false);
		allowsShowShareData = getIntent().getBooleanExtra(EXTRA_ALLOWS_SHARE_DATA, false);
	}

	private void removeMarginBottomFromScrollView() {
		// The cast assumes the scroll view sits inside a RelativeLayout. All four margins are set
		// to zero, and this is called only when the button bar is hidden.
		RelativeLayout.LayoutParams layoutParamsSectionsLayout = (RelativeLayout.LayoutParams) sectionsAndConferenceScrollView.getLayoutParams();
		layoutParamsSectionsLayout.setMargins(0, 0, 0, 0);
	}

	private void setCancelAndFinalizeActivityTaskDescriptions() {
		TextView cancelActivityTextView = (TextView) findViewById(R.id.sectionsAndConferenceButtonCancelActivityTextView);
		// The cancel label comes from an Android string resource, while the finalize label comes
		// from LanguageService under the key general.finalizeActivity.
		cancelActivityTextView.setText(getResources().getString(R.string.delete));
		TextView finalizeActivityTextView = (TextView) findViewById(R.id.sectionsAndConferenceButtonFinalizeActivityTextView);
		finalizeActivityTextView.setText(LanguageService.getValue(this, "general.finalizeActivity"));
	}

	private void showOrHideFinalizeAndCancelActivityContainer() {

		// Any one condition hides the bar. For example, consultation false, collected data true
		// and read-only false shows it, while setting read-only to true alone hides it.
		if (isConsultationActivityTask || !hasCollectedData || readOnlyMode) {
			finalizeAndCancelActivityContainer.setVisibility(View.GONE);
			removeMarginBottomFromScrollView();
		} else
			finalizeAndCancelActivityContainer.setVisibility(View.VISIBLE);

	}

	private void showProcessingDialog() {
		processingDialog = new ProcessingDialog(this);
		processingDialog.setMode(ProcessingDialog.MODE_LOADING);
		processingDialog.show();
	}

	/**
	 * The View argument is unused; the public signature taking a View fits Android's click-handler
	 * form.
	 */
	public void cancelActivityTask(View view) {
		new ActionCancelActivityTaskFromSectionsAndConference(this).execute();
	}

	public void finalizeActivityTask(View view) {
		new ActionFinalizeActivityTask1PrePhotos(this).execute();
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		// The layout must be inflated before the findViewById calls below, and loadDataFromIntent
		// must run before the adapter and visibility steps that read its fields.
		setContentView(R.layout.activity_sections_and_conference);
		loadDataFromIntent();
		LinearLayout sectionsAndConferenceContainer = (LinearLayout) findViewById(R.id.sectionsAndConferenceContainer);
		sectionsAndConferenceRelativeLayout = (RelativeLayout) findViewById(R.id.sectionsAndConferenceRelativeLayout);
		sectionsAndConferenceScrollView = (ScrollView) findViewById(R.id.sectionsAndConferenceScrollView);
		finalizeAndCancelActivityContainer = (LinearLayout) findViewById(R.id.sectionsAndConferenceButtonsFinalizeAndCancelActivityContainer);
		sectionsAndConferenceAdapter = new SectionsAndConferenceAdapter(getActivity(), sectionsAndConferenceContainer, activityTaskDescription,
				this.taskDescription, taskId, readOnlyMode);
		// In read-only mode the back button runs ActionBack; otherwise it runs
		// ActionBackToActivities.
		setActionBarBackButton(activityTaskDescription, readOnlyMode ? new ActionBack(this) : new ActionBackToActivities(this));
		setCancelAndFinalizeActivityTaskDescriptions();
		showOrHideFinalizeAndCancelActivityContainer();
		// Loading starts after the adapter is built, because the background result is handed to
		// sectionsAndConferenceAdapter.
		loadAndAddSectionAndConference();
		super.showChatButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_sections_and_conference, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass handles the item first; the method then returns true for every item,
		// handled here or not.
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menuActivitySectionsAndConferenceGeneratePdf:
			// The button bar is appended to the adapter's list of views to hide, so it is left out
			// of the shared image along with them.
			List<View> viewsToBeGoneOnShareAsImage = sectionsAndConferenceAdapter.getViewsToBeGoneOnShareAsImage();
			viewsToBeGoneOnShareAsImage.add(finalizeAndCancelActivityContainer);
			new ActionManageSharingConferenceData(this, sectionsAndConferenceRelativeLayout, sectionsAndConferenceAdapter, allowsShowShareData)
					.executeOnCurrentThread();
			break;
		case R.id.btnMostraExecuoesNoDashboard:
			new ActionShowExecutionsOnDashboard(this).execute();
			break;
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		MenuItem generatePdfMenuItem = menu.findItem(R.id.menuActivitySectionsAndConferenceGeneratePdf);
		ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		// Title and icon are themed each time the menu is prepared. The item is visible only when
		// a current activity task exists and it asks for the share button.
		generatePdfMenuItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "datacheking.shareData")));
		generatePdfMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_share"));
		generatePdfMenuItem.setVisible(currentActivityTask != null && currentActivityTask.mustShowShareDataButton());

		MenuItem collectedItems = menu.findItem(R.id.btnMostraExecuoesNoDashboard);
		// The dashboard-executions item is visible only when a current task exists and has
		// isShowExecutionsOnDashboard set; otherwise it is hidden.
		if (currentActivityTask != null && currentActivityTask.isShowExecutionsOnDashboard()) {
			collectedItems.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));
			collectedItems.setVisible(true);
		} else {
			collectedItems.setVisible(false);
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears the current item in TaskExecutionManager every time this screen starts, including
		// when returning to it.
		TaskExecutionManager.getInstance().setCurrentItem(null);
	}

	@Override
	public void setBackAction(LinkedAction backAction) {
		super.setBackAction(backAction);
	}

	@Override
	protected void onDestroy() {
		// The dialog may still be showing if the screen is destroyed before the background load
		// finishes.
		if (processingDialog != null)
			processingDialog.dismiss();
		super.onDestroy();
	}

}
