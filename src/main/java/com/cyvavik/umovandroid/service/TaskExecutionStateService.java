/*
 * Keeps one lazily loaded TaskExecutionState that records which task, activity task, item,
 * subgroup and section are in progress, persisting it through the DAO passed to the base Service.
 * The setters cascade downward: changing or clearing the task clears the activity task, which
 * clears the item, subgroup and section, and only setCurrentItem writes to storage. The canExecute
 * checks refuse a target only when a different non-zero id is already recorded, and build a
 * localized message naming the unfinished record. The state lives in a static field, so all
 * instances of this service share it.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskExecutionStateDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionState;

public class TaskExecutionStateService extends Service<TaskExecutionState> {

	/**
	 * Each id in the state uses 0 for "none in progress".
	 */
	private static TaskExecutionState taskExecutionState;

	public TaskExecutionStateService(Context context) {
		super(new TaskExecutionStateDAO(context));
	}

	/**
	 * The first call loads from storage; later calls return the same object, which the setters
	 * change in place.
	 */
	public synchronized TaskExecutionState getTaskExecutionState() {
		if(taskExecutionState == null) {
			loadState();
		}
		return taskExecutionState;
	}

	/**
	 * Takes the first stored row, or a new empty state when the query fails or returns nothing; a
	 * new state is not saved until a setter runs.
	 */
	private synchronized void loadState() {
		DataResult<TaskExecutionState> retrieveResult = this.retrieveAll();
		if (retrieveResult.isOk() && retrieveResult.getQueryResult().size() > 0) {
			taskExecutionState = retrieveResult.getQueryResult().get(0);
		}
		else {
			taskExecutionState = new TaskExecutionState();
		}
	}

	private synchronized DataResult<TaskExecutionState> saveState(TaskExecutionState state) {
		return this.createOrUpdate(state);
	}

	/**
	 * Example: with task 5 recorded, task 7 sets the id to 7 and clears the activity task and
	 * item, which saves; task 5 again changes and saves nothing and returns ok with a null list.
	 */
	public DataResult<TaskExecutionState> setCurrentTask(Task task) {
		TaskExecutionState currentState = getTaskExecutionState();
		DataResult<TaskExecutionState> result;
		if (task == null) {
			currentState.setCurrentTaskId(0);
			result = setCurrentActivityTask(null);
		}
		else if (task.getId() != currentState.getCurrentTaskId()){
			currentState.setCurrentTaskId(task.getId());
			result = setCurrentActivityTask(null);
		}
		else {
			result = new DataResult<>(true, "", null);
		}
		return result;
	}

	/**
	 * Same pattern one level down: a new or null activity task clears the item and saves, while
	 * the same id is a no-op.
	 */
	public DataResult<TaskExecutionState> setCurrentActivityTask(ActivityTask activityTask) {
		TaskExecutionState currentState = getTaskExecutionState();

		DataResult<TaskExecutionState> result;
		if (activityTask == null) {
			currentState.setCurrentActivityTaskId(0);
			result = setCurrentItem(null);
		}
		else if (activityTask.getId() != currentState.getCurrentActivityTaskId()){
			currentState.setCurrentActivityTaskId(activityTask.getId());
			result = setCurrentItem(null);
		}
		else {
			result = new DataResult<>(true, "", null);
		}

		return result;
	}

	/**
	 * Both branches save. The item supplies the subgroup (its group id) and the section ids, while
	 * null zeroes all three.
	 */
	public DataResult<TaskExecutionState> setCurrentItem(Item item) {
		TaskExecutionState currentState = getTaskExecutionState();
		DataResult<TaskExecutionState> result;
		if(item == null) {
			currentState.setCurrentItemId(0);
			currentState.setCurrentSubgroupId(0);
			currentState.setCurrentSectionId(0);
			result = this.saveState(currentState);
		}
		else {
			currentState.setCurrentItemId(item.getId());
			currentState.setCurrentSubgroupId(item.getGroupId());
			currentState.setCurrentSectionId(item.getSectionId());
			result = this.saveState(currentState);
		}
		return result;
	}

	/**
	 * With 0 recorded or the same task id, execution is allowed; with task 5 recorded, task 7 is
	 * refused with a message naming task 5.
	 */
	public DataResult<TaskExecutionState> canExecuteTask(Task task) {
		TaskExecutionState currentState = getTaskExecutionState();
		if (currentState.getCurrentTaskId() != 0 &&
				currentState.getCurrentTaskId() != task.getId()) {
			String message = this.createIncompleteTaskExecutionMessage("message.cantExecuteTask");
			return new DataResult<>(false, message, null);
		}
		else {
			return new DataResult<>(true, "", null);
		}
	}

	/**
	 * Same rule applied to the recorded activity task id.
	 */
	public DataResult<TaskExecutionState> canExecuteActivityTask(ActivityTask activityTask) {
		TaskExecutionState currentState = getTaskExecutionState();
		if (currentState.getCurrentActivityTaskId() != 0 &&
				currentState.getCurrentActivityTaskId() != activityTask.getId()) {
			String message = this.createIncompleteActivityExecutionMessage("message.cantExecuteActivity");
			return new DataResult<>(false, message, null);
		}
		else {
			return new DataResult<>(true, "", null);
		}
	}

	/**
	 * The section, subgroup and item checks share one message builder that describes the recorded
	 * item and section.
	 */
	public DataResult<TaskExecutionState> canExecuteSection(Section section) {
		TaskExecutionState currentState = getTaskExecutionState();
		if (currentState.getCurrentSectionId() != 0
				&& currentState.getCurrentSectionId() != section.getId()) {
			String message = this.createIncompleteSectionOrItemExecutionMessage("message.cantExecuteSection");
			return new DataResult<>(false, message, null);
		}
		else {
			return new DataResult<>(true, "", null);
		}
	}

	public DataResult<TaskExecutionState> canExecuteSubgroup(ItemGroup subgroup) {
		TaskExecutionState currentState = getTaskExecutionState();
		if (currentState.getCurrentSubgroupId() != 0
				&& currentState.getCurrentSubgroupId() != subgroup.getId()) {
			String message = this.createIncompleteSectionOrItemExecutionMessage("message.cantExecuteSubgroup");
			return new DataResult<>(false, message, null);
		}
		else {
			return new DataResult<>(true, "", null);
		}
	}

	public DataResult<TaskExecutionState> canExecuteItem(Item item) {
		TaskExecutionState currentState = getTaskExecutionState();
		if (currentState.getCurrentItemId() != 0
				&& currentState.getCurrentItemId() != item.getId()) {
			String message = this.createIncompleteSectionOrItemExecutionMessage("message.cantExecuteItem");
			return new DataResult<>(false, message, null);
		}
		else {
			return new DataResult<>(true, "", null);
		}
	}

	/**
	 * An activity can finish only when no item is recorded, regardless of which one.
	 */
	public DataResult<TaskExecutionState> canFinishActivity() {
		TaskExecutionState currentState = getTaskExecutionState();
		if (currentState.getCurrentItemId() != 0) {
			String message = this.createIncompleteSectionOrItemExecutionMessage("message.cantFinishActivity");
			return new DataResult<>(false, message, null);
		}
		else {
			return new DataResult<>(true, "", null);
		}
	}

	/**
	 * Builds the prefix text, a newline, then the "taskMustBeCompleted" template filled with the
	 * recorded task record, which is null when not found.
	 */
	private String createIncompleteTaskExecutionMessage(String messagePrefix) {
		TaskExecutionState currentState = getTaskExecutionState();
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(LanguageService.getValue(this.getContext(), messagePrefix)).append('\n');
		messageBuilder.append(LanguageService.getValue(this.getContext(), "message.taskMustBeCompleted",
				loadTaskById(currentState.getCurrentTaskId())));
		return messageBuilder.toString();
	}

	private String createIncompleteActivityExecutionMessage(String messagePrefix) {
		TaskExecutionState currentState = getTaskExecutionState();
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(LanguageService.getValue(this.getContext(), messagePrefix)).append('\n');
		messageBuilder.append(LanguageService.getValue(this.getContext(), "message.activityMustBeCompleted",
				loadActivityTaskById(currentState.getCurrentActivityTaskId())));
		return messageBuilder.toString();
	}

	/**
	 * When the recorded section uses more than its default item, the message lists the item
	 * followed by group and section lines; otherwise it names only the section. Records are
	 * appended through their string form.
	 */
	private String createIncompleteSectionOrItemExecutionMessage(String messagePrefix) {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(LanguageService.getValue(this.getContext(), messagePrefix)).append('\n');
		TaskExecutionState currentState = getTaskExecutionState();
		SectionService sectionService = new SectionService(this.getContext());
		Section section = loadSectionById(currentState.getCurrentSectionId());
		if (!sectionService.isSectionUsingOnlyTheDefaultItem(section)) {
			boolean isUsingDefaultSubgroup = false;
			ItemGroup itemGroup = loadSubgroupById(currentState.getCurrentSubgroupId());

			boolean isUniqueSection = false;
			Item item = loadItemById(currentState.getCurrentItemId());

			messageBuilder.append(LanguageService.getValue(this.getContext(), "message.itemMustBeCompleted"));
			messageBuilder.append('\n');
			messageBuilder.append(item);

			if (!isUsingDefaultSubgroup) {
				messageBuilder.append('\n')
						.append(LanguageService.getValue(this.getContext(), "general.group"))
						.append(itemGroup);
			}

			if (!isUniqueSection) {
				messageBuilder.append('\n')
						.append(LanguageService.getValue(this.getContext(), "general.section"))
						.append(section);
			}
		}
		else {
			messageBuilder.append(LanguageService.getValue(this.getContext(), "message.sectionMustBeCompleted", section));
		}
		return messageBuilder.toString();
	}

	/**
	 * Retrieves with a template holding only the id and returns the first match, or null when
	 * nothing matches; the four loaders below follow the same pattern.
	 */
	private Task loadTaskById(int taskId) {
		Task task = new Task();
		task.setId(taskId);
		TaskService service = new TaskService(this.getContext());
		DataResult<Task> result = service.retrieve(task);
		return result.getQueryResult().size() > 0 ? result.getQueryResult().get(0) : null;
	}

	private ActivityTask loadActivityTaskById(int activityTaskId) {
		ActivityTask activityTask = new ActivityTask();
		activityTask.setId(activityTaskId);
		ActivityTaskService service = new ActivityTaskService(this.getContext());
		DataResult<ActivityTask> result = service.retrieve(activityTask);
		return result.getQueryResult().size() > 0 ? result.getQueryResult().get(0) : null;
	}

	private Section loadSectionById(int sectionId) {
		Section section = new Section();
		section.setId(sectionId);
		SectionService service = new SectionService(this.getContext());
		DataResult<Section> result = service.retrieve(section);
		return result.getQueryResult().size() > 0 ? result.getQueryResult().get(0) : null;
	}

	private Item loadItemById(int itemId) {
		Item item = new Item();
		item.setId(itemId);
		ItemService service = new ItemService(this.getContext());
		DataResult<Item> result = service.retrieve(item);
		return result.getQueryResult().size() > 0 ? result.getQueryResult().get(0) : null;
	}

	private ItemGroup loadSubgroupById(int subgroupId) {
		ItemGroup itemGroup = new ItemGroup();
		itemGroup.setId(subgroupId);
		ItemGroupService service = new ItemGroupService(this.getContext());
		DataResult<ItemGroup> result = service.retrieve(itemGroup);
		return result.getQueryResult().size() > 0 ? result.getQueryResult().get(0) : null;
	}
}
