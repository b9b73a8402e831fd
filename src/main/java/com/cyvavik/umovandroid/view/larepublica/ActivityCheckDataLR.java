/*
 * Shows an activity task's data and lets the user delete items, finalize or cancel the activity
 * task, and share its data. onCreateBusiness reads the intent extras, builds a
 * DataCheckingService, fills any missing task, activity task or historical from
 * TaskExecutionManager, and calls refreshData. refreshData loads details through the service and
 * then builds the screen from static lists on DataCheckingService and DataCheckingServiceCurrent,
 * so the load must run before either layout is set. Several methods check TaskExecutionManager's
 * current activity task rather than the fields.
 */
package com.cyvavik.umovandroid.view.larepublica;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityCheckDataBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionValidadeActivityShareData;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.TTAudioRecorder;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.CheckDataButton;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.larepublica.DataCheckingServiceCurrent;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCheckDataLR extends TTActionBarActivity {

	/**
	 * Intent extra keys, read in onCreateBusiness and the menu methods, that the starting screen
	 * fills to choose this screen's mode.
	 */
	public static final String ID_EXTRA_CAN_FINALIZE_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CAN_FINALIZE_ACTIVITY";

	public static final String ID_EXTRA_PREVIOUS_FLOW = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_PREVIOUS_FLOW";

	public static final String ID_EXTRA_BACK_TO_ACTIVITY_FIELDS = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BACK_TO_ACTIVITY_FIELDS";

	public static final String ID_EXTRA_CONFIRM_CLOSURE = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CONFIRM_CLOSURE";

	public static final String ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA";

	public static final String ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK";

	public static final String ID_EXTRA_CURRENT_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_TASK";

	public static final String ID_EXTRA_CURRENT_ACTIVITY_TASK = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_TASK";

	public static final String ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL";

	public static final String ID_EXTRA_IS_BLOCKED_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_IS_BLOCKED_ACTIVITY";

	public static final String ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED = "com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED";

	public static final String UMOV_PRINTER_APK = "me.umov.umovprinterandroid.PRINTER";

	public static final String UMOV_PRINTER_PACKAGE = "me.umov.umovprinterandroid";

	private Task currentTask;

	private ActivityTask currentActivityTask;

	private ActivityHistorical currentActivityHistorical;

	boolean canFinalizeActivity;

	private LinearLayout finishButton;

	private LinearLayout deleteButton;

	private LinearLayout containerButtonsFinishAndDelete;

	private TextView finishButtonText;

	private TextView deleteButtonText;

	private ActivityCheckDataPreviousFlow previousFlow;

	private DataCheckingService dataCheckingService;

	/**
	 * Only the value 3 has a meaning here: combined with canFinalizeActivity it makes refreshData
	 * list unfilled items instead of collected data.
	 */
	private int confirmClosure;

	private AudioPlayerAndRecorderService audioPlayerAndRecorderService;

	/**
	 * Recorder components rendered by addData, kept so onStop can stop any playback they started.
	 */
	private List<TTComponent> audioComponentsToBeStopped;

	private boolean byPassActivityValidationUncollected = false;;

	private void configureItemButtons() {

		// Without a current activity task in TaskExecutionManager, each delete button and its
		// separator line are hidden, though a click listener is still attached to every button.
		for (final CheckDataButton deleteButton : DataCheckingServiceCurrent.deleteButtons) {

			if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
				deleteButton.setVisibility(View.GONE);
				deleteButton.getLine().setVisibility(View.GONE);
			}

			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(deleteButton.getItem(), deleteButton.getSection());
				}
			});
		}

		for (final CheckDataButton editButton : DataCheckingServiceCurrent.editButtons) {

			if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
				editButton.setVisibility(View.GONE);
				editButton.getLine().setVisibility(View.GONE);
			}

			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editItem(editButton.getItem(), editButton.getSection());
				}
			});
		}
	}

	/**
	 * Uses the views looked up in createCheckDataViewWithItems, so it must only run after that
	 * layout is set.
	 */
	private void configureActivityButtons() {
		if (TaskExecutionManager.getInstance().getCurrentActivityTask() == null) {
			containerButtonsFinishAndDelete.setVisibility(View.GONE);
		}
		else {
			finishButton.setVisibility(LinearLayout.VISIBLE);
			deleteButtonText.setText(getResources().getString(R.string.delete));
			finishButtonText.setText(LanguageService.getValue(this, "general.finalizeActivity"));
		}
	}

	private void hideDeleteButtonWhenBlockActivityTask() {
		// deleteButton stays null when the no-items layout was used. Otherwise the button shows
		// unless the historical marks execution edit as blocked; onResume repeats this after
		// returning from other screens.
		if (deleteButton != null)
			if (currentActivityHistorical == null || !currentActivityHistorical.isBlockActivityTaskExecutionEdit())
				deleteButton.setVisibility(View.VISIBLE);
			else
				deleteButton.setVisibility(View.GONE);
	}

	@Override
	public void setBackAction(LinkedAction linkedAction) {
		super.setBackAction(linkedAction);

	}

	/**
	 * Metodo responsavel por iniciar a acao que ira excluir o item ou elemento
	 * coletado.
	 *
	 * @param item Item ou Field que sera excluido
	 */
	public void deleteItem(Item item, Section section) {
		// Passes the result of isBlockedActivityTask along with the item and its section, so the
		// cancel action sees the same blocked state as this screen.
		new ActionCancelItem(isBlockedActivityTask(), this, item, section).execute();
	}

	public void editItem(Item item, Section section) {
	}

	/**
	 * Besides the back action, this creates the audio service and list that onStop relies on, and
	 * reads the bypass flag later used by finalize; it runs at the end of every refreshData.
	 */
	private void configureBackButton() {
		byPassActivityValidationUncollected = getIntent().getBooleanExtra(ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED, false);

		audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(this);

		if (audioComponentsToBeStopped == null)
			audioComponentsToBeStopped = new ArrayList<TTComponent>();

		// Once the activity task was finalized from the finisher section, the back action is
		// cleared, which pairs with onKeyDown swallowing the back key in that state.
		if (TaskExecutionManager.getInstance().getCurrentActivityTask() != null && TaskExecutionManager.getInstance().getCurrentActivityTask().isFinalizedFromActivityFinisherSection()) {
			setBackAction(null);
		}
		else
			setBackAction(TaskExecutionManager.getInstance().getCurrentActivityTask() != null ? TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription() : "", new ActionActivityCheckDataBack(this, previousFlow, isBlockedActivityTask()));
	}

	private void refreshData() {
		// With the can-finalize extra true and confirmClosure 3, only unfilled items are loaded;
		// any other value, including the default 0, loads collected data.
		if (canFinalizeActivity && confirmClosure == 3)
			dataCheckingService.loadUnfilledItemsDetails(currentTask, currentActivityTask, currentActivityHistorical, TaskExecutionManager.getInstance());
		else
			dataCheckingService.loadCollectedDataDetails(currentTask, currentActivityTask, currentActivityHistorical, TaskExecutionManager.getInstance());

		// getViews returns the static list filled by the load call above; zero views selects the
		// no-items layout, in which the finish and delete views are never looked up.
		if (DataCheckingService.getViews().size() == 0) {
			createCheckDataViewWithoutItems();
		}
		else {
			createCheckDataViewWithItems();
		}

		hideDeleteButtonWhenBlockActivityTask();

		configureBackButton();
	}

	private DataCheckingService createDataCheckingService() {
		// Editing is allowed unless the historical blocks execution edit; the one-argument
		// constructor is used when any of the three values is null.
		if (currentActivityHistorical != null && currentActivityTask != null && currentTask != null) {
			boolean canEditData = !currentActivityHistorical.isBlockActivityTaskExecutionEdit();

			return new DataCheckingServiceCurrent(this.getActivity(), canEditData);
		}
		else
			return new DataCheckingServiceCurrent(this.getActivity());
	}

	private void addData() {
		LinearLayout containerButton = (LinearLayout) findViewById(R.id.containerButtonCheckData);

		List<Object> fields = DataCheckingService.getViews();

		audioComponentsToBeStopped = new ArrayList<TTComponent>();

		// audioRecorders and audioRecorderLayouts are parallel lists: the recorder at index i is
		// drawn into the layout at index i. The list is rebuilt first so onStop covers only
		// recorders from this load.
		for (int i = 0; i < DataCheckingServiceCurrent.audioRecorders.size(); i++) {
			TTComponent component = DataCheckingServiceCurrent.audioRecorders.get(i);

			LinearLayout layout = DataCheckingServiceCurrent.audioRecorderLayouts.get(i);

			audioComponentsToBeStopped.add(component);
			layout.addView(component.createView(this, false));
		}

		// Each object from getViews is cast to View and appended in list order.
		for (Object v : fields) {
			containerButton.addView((View) v);
		}
	}

	public void finalize(View v) {
		 ActionFinalizeActivityTask1PrePhotos action = new ActionFinalizeActivityTask1PrePhotos(this);
		 action.setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(getIntent().getBooleanExtra(ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK, false));
		 // Collected-data validation is always bypassed here, while skipping the uncollected check
		 // depends on the extra read in configureBackButton, default false.
		 action.setByPassActivityValidationCollected(true);
		 action.setByPassActivityValidationUncollected(byPassActivityValidationUncollected);
		 action.executeSafety();
	}

	public void delete(View v) {
		new ActionCancelActivityTask(this, true).execute();
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		canFinalizeActivity = getIntent().getBooleanExtra(ID_EXTRA_CAN_FINALIZE_ACTIVITY, false);
		currentTask = (Task) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_TASK);
		currentActivityTask = (ActivityTask) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_ACTIVITY_TASK);
		currentActivityHistorical = (ActivityHistorical) getIntent().getSerializableExtra(ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL);

		previousFlow = (ActivityCheckDataPreviousFlow) getIntent().getSerializableExtra(ID_EXTRA_PREVIOUS_FLOW);
		confirmClosure = getIntent().getIntExtra(ID_EXTRA_CONFIRM_CLOSURE, 0);

		// Runs before the fallbacks below, so the choice of service constructor depends only on
		// the three values passed as extras.
		dataCheckingService = createDataCheckingService();

		// Extras take priority; each missing one is taken from TaskExecutionManager's current
		// state.
		currentTask = currentTask == null ? TaskExecutionManager.getInstance().getCurrentTask() : currentTask;
		currentActivityTask = currentActivityTask == null ? TaskExecutionManager.getInstance().getCurrentActivityTask() : currentActivityTask;
		currentActivityHistorical = currentActivityHistorical == null ? TaskExecutionManager.getInstance().getCurrentActivityHistorical() : currentActivityHistorical;

		refreshData();
	}

	private void createCheckDataViewWithoutItems() {
		setContentView(R.layout.activity_check_data_no_items_lr);
		TextView emptyText = (TextView) findViewById(R.id.checkDataEmptyText);
		emptyText.setText(getResources().getString(R.string.checkDataNoItems));
	}

	private void createCheckDataViewWithItems() {
		setContentView(R.layout.activity_check_data_lr);

		containerButtonsFinishAndDelete = (LinearLayout) findViewById(R.id.containerButtonsFinishDelete);

		deleteButton = (LinearLayout) findViewById(R.id.deleteButton);
		finishButton = (LinearLayout) findViewById(R.id.finishButton);

		deleteButtonText = (TextView) findViewById(R.id.deleteButtonText);
		finishButtonText = (TextView) findViewById(R.id.finishButtonText);

		configureItemButtons();

		configureActivityButtons();

		addData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_check_data_lr, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Only the presence of the key matters here; its boolean value is read separately in
		// setVisibleButtonShareData.
		boolean showCheckDataWithoutButtonShareData = getIntent().getExtras().containsKey(ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA);

		MenuItem item = menu.findItem(R.id.menuActionCheckDataShareData);

		item.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "datacheking.shareData")));

		item.setIcon(this.customThemeService.getDrawableIdByButtonsIconsGroup("icon_share"));

		setVisibleButtonShareData(menu, showCheckDataWithoutButtonShareData);

		return true;
	}

	private void setVisibleButtonShareData(Menu menu, boolean showCheckDataWithoutButtonShareData) {
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

		// With no current activity task, the share item is hidden whatever the extras say.
		if (activityTask == null) {
			menu.findItem(R.id.menuActionCheckDataShareData).setVisible(false);
			return;
		}

		// If the key is present and the task requires the share button, visibility is the inverse
		// of the extra's value, so passing true hides it; in every other case it follows
		// isShareDataWithUMovApps.
		menu.findItem(R.id.menuActionCheckDataShareData).setVisible(showCheckDataWithoutButtonShareData && activityTask.mustShowShareDataButton() ? !getIntent().getExtras().getBoolean(ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA) : activityTask.isShareDataWithUMovApps());

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		// The share action runs on the calling thread; every selection, shared or not, is reported
		// as handled by returning true.
		if (item.getItemId() == R.id.menuActionCheckDataShareData)
			new ActionValidadeActivityShareData(this.getActivity()).executeOnCurrentThread();

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideDeleteButtonWhenBlockActivityTask();
	}

	@Override
	protected void onStop() {
		// The service and list are created in configureBackButton, which runs during
		// onCreateBusiness, so both exist by the time the screen stops.
		audioPlayerAndRecorderService.stopAllCurrentAudioSectionFieldPlayers(audioComponentsToBeStopped);

		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false lets the back key through unhandled by this screen; this check uses the
		// field, which may come from the extras, rather than TaskExecutionManager.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && currentActivityTask != null && currentActivityTask.isFinalizedFromActivityFinisherSection()) {
			return false;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean isBlockedActivityTask() {
		boolean isBlockedActivityTaskEdit = false;

		// With a historical, its edit-block flag decides; without one, the
		// ID_EXTRA_IS_BLOCKED_ACTIVITY extra decides, default false.
		if (currentActivityHistorical != null) {
			isBlockedActivityTaskEdit = currentActivityHistorical.isBlockActivityTaskExecutionEdit();
		}

		if (currentActivityHistorical == null) {
			return getIntent().getBooleanExtra(ID_EXTRA_IS_BLOCKED_ACTIVITY, false);
		}
		else {
			return isBlockedActivityTaskEdit;
		}
	}

}
