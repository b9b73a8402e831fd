/*
 * Drops the unfinished execution of an activity and brings back the task list, with
 * TaskExecutionManager as the shared state it reads and clears. run either asks first or cancels
 * at once; when it asks, the Yes answer arrives through onConfirmMessageYes. cancel finds the
 * execution, deletes its answers and cancels it through the service, and reopens the activity's
 * sections and items. It clears the manager's current section, sections and execution when the
 * cancelled one is current, then chains ActionShowTasks.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * Leaves an activity without finishing it: its unfinished execution (answers, photos, positions)
 * is dropped and the task list comes back. With confirmation, the agent is asked first.
 * The other form cancels the unfinished execution of an activity picked from a task's activity
 * list (its row button), then reloads the tasks.
 */
public class ActionCancelActivityTask extends ActionBehavior {

	/**
	 * Whether run asks before cancelling; the constructor taking an ActivityTask always sets it to
	 * true.
	 */
	private final boolean askConfirmation;
	/**
	 * Null means the activity in execution taken from TaskExecutionManager; otherwise it is the
	 * picked activity, whose incomplete execution is looked up by id.
	 */
	private final ActivityTask activityTask;

	public ActionCancelActivityTask(Activity activity, boolean askConfirmation) {
		super(activity, false);
		this.askConfirmation = askConfirmation;
		this.activityTask = null;
	}

	public ActionCancelActivityTask(Activity activity, ActivityTask activityTask) {
		super(activity, false);
		this.askConfirmation = true;
		this.activityTask = activityTask;
	}

	@Override
	public void run() {
		if (askConfirmation) {
			showConfirmMessage(LanguageService.getValue(activity, "message.confirmCancelActivity"));
		} else {
			cancel();
		}
	}

	@Override
	public void onConfirmMessageYes() {
		cancel();
	}

	private void cancel() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(activity);

		ActivityHistorical activityHistorical;
		if (activityTask == null) {
			activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		} else {
			Task task = taskExecutionManager.getCurrentTask();
			DataResult<ActivityHistorical> incompleted = activityHistoricalService.retrieveIncompletedByTaskAndActivityTask(task.getId(), activityTask.getId());
			// The first incomplete execution for the current task and this activity is taken; a
			// failed query or an empty list gives null.
			activityHistorical = incompleted.isOk() && !incompleted.getQueryResult().isEmpty() ? incompleted.getQueryResult().get(0) : null;
		}

		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);
		// A null or completed execution skips the deletion, but the section and item resets below
		// still run.
		if (activityHistorical != null && !activityHistorical.isCompleted()) {
			fieldHistoricalService.deleteByActivityHistorical(activityHistorical);
			DataResult<ActivityHistorical> result = activityHistoricalService.cancelExecution(activityHistorical);
			// The answers are deleted before the cancel; when the cancel fails, the message shows
			// and the return skips the resets and the return to the task list.
			if (!result.isOk()) {
				showMessage(result.getMessage());
				return;
			}
		}
		// The activity whose sections and items get reset: the picked one, or else the one in
		// execution.
		ActivityTask cancelledActivityTask = activityTask != null ? activityTask : taskExecutionManager.getCurrentActivityTask();
		if (activityTask == null) {
			// The answers of the execution not yet tied to it.
			fieldHistoricalService.deleteCurrentFieldHistoricals();
		}
		if (cancelledActivityTask != null) {
			// The activity's sections and items are all open again for its next execution.
			SectionService sectionService = new SectionService(activity);
			ItemService itemService = new ItemService(activity);
			DataResult<Section> sections = sectionService.retrieveAllSectionsFromActivity(cancelledActivityTask);
			if (sections.isOk()) {
				for (Section section : sections.getQueryResult()) {
					itemService.resetItemsFromSection(section);
				}
			}
			sectionService.resetSectionsFromActivity(cancelledActivityTask);
		}

		ActivityHistorical currentActivityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		// Clears the current state only when the cancelled execution is the current one. For
		// example, if the current id is 7 and the cancelled id is 7 (even as a different object),
		// the state clears; if the cancelled id is 9, the execution in progress stays untouched.
		// With no picked activity it always clears.
		if (activityTask == null || activityHistorical == currentActivityHistorical
				|| (activityHistorical != null && currentActivityHistorical != null
				&& activityHistorical.getId() == currentActivityHistorical.getId())) {
			taskExecutionManager.setCurrentSection(null);
			taskExecutionManager.setCurrentSections(null);
			taskExecutionManager.setCurrentActivityHistorical(null);
		}
		// Reached on every path except a failed cancel.
		new ActionShowTasks(activity).executeProxy();
	}
}
