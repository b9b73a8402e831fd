package com.cyvavik.umovandroid.manager;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.location.Location;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The execution in progress, shared by the screens of one task execution: the current task, its
 * activity (activity task, type and historical), the current section (and the sections of the
 * activity), master group, item group (and the groups of the section), item (and the items of the
 * group), and the components of the field page on screen. It also keeps what the lists remember
 * between screens: the last selected positions, the search texts, the checked item tags, the mode of
 * the task list.
 * <p>
 * One instance for the application (getInstance); clearExecution forgets the execution when an
 * activity is finished or abandoned. The "using ... list" questions tell whether the agent reached
 * the current item through a list of sections, master groups, groups or items (a level with a single
 * entry is skipped, so it has no list to go back to).
 */
public class TaskExecutionManager {

	/** Task list modes (getModeShowTasks): 0 all tasks, 1 the result of a search. */
	public static final int MODE_SHOW_ALL_TASKS = 0;
	public static final int MODE_SHOW_TASKS_SEARCH_RESULT = 1;

	private static TaskExecutionManager instance;

	private static int modeShowTasks = MODE_SHOW_ALL_TASKS;
	private static String valueToFindOnTasksSearch = "";

	private Task currentTask;
	private TaskType currentTaskType;
	private ActivityTask currentActivityTask;
	private ActivityType currentActivityType;
	private ActivityHistorical currentActivityHistorical;
	private List<ActivityType> activityTypes = new ArrayList<ActivityType>();
	private HashMap<Long, List<Task>> tasksByActivityType;

	private Section currentSection;
	private List<Section> currentSections;
	private boolean currentSectionOpennedBySectionFieldType;
	private MasterGroup currentMasterGroup;
	private List<MasterGroup> currentMasterGroups;
	private ItemGroup currentItemGroup;
	private DataResult<ItemGroup> currentItemGroups;
	private Item currentItem;
	private DataResult<Item> currentItems;
	private List<TTComponent> currentComponents;

	private int indexOfLastSelectedMasterGroup;
	private int indexOfLastSelectedItemGroup;
	private int indexOfLastSelectedItem;
	private String valueToFindOnItemsSearch = "";
	private boolean viewItemsAsCollectedItems;
	private final Set<String> itemsTags = new HashSet<String>();

	private Bitmap currentPhoto;
	private String currentPhotoTip;

	private Location sectionFieldsGeoCoordinates;
	private long dateTimeLastSectionFieldsPageScreenExhibition;
	private boolean activityTaskWithMockLocation;
	private boolean mustShowChatIconByConnectorCommunicationFailureOrValidationExpression;
	private Dialog actionShowFieldsDialog;

	private TaskExecutionManager() {
	}

	public static synchronized TaskExecutionManager getInstance() {
		if (instance == null) {
			instance = new TaskExecutionManager();
		}
		return instance;
	}

	/** Forgets the execution in progress (task, activity, section, groups, items, components). */
	public static synchronized void clearExecution() {
		getInstance().reset();
	}

	/** Back to no execution: the holders of this instance see the cleared state too. */
	private void reset() {
		currentTask = null;
		currentTaskType = null;
		currentActivityTask = null;
		currentActivityType = null;
		currentActivityHistorical = null;
		tasksByActivityType = null;
		currentSections = null;
		currentSection = null;
		currentSectionOpennedBySectionFieldType = false;
		currentMasterGroup = null;
		currentMasterGroups = null;
		currentItemGroup = null;
		currentItemGroups = null;
		currentItem = null;
		currentItems = null;
		currentComponents = null;
		indexOfLastSelectedMasterGroup = 0;
		indexOfLastSelectedItemGroup = 0;
		indexOfLastSelectedItem = 0;
		valueToFindOnItemsSearch = "";
		viewItemsAsCollectedItems = false;
		itemsTags.clear();
		currentPhoto = null;
		currentPhotoTip = null;
		sectionFieldsGeoCoordinates = null;
		dateTimeLastSectionFieldsPageScreenExhibition = 0;
		activityTaskWithMockLocation = false;
		mustShowChatIconByConnectorCommunicationFailureOrValidationExpression = false;
		actionShowFieldsDialog = null;
	}

	/* Task list */

	public static int getModeShowTasks() {
		return modeShowTasks;
	}

	public static void setModeShowTasks(int modeShowTasks) {
		TaskExecutionManager.modeShowTasks = modeShowTasks;
	}

	public static String getValueToFindOnTasksSearch() {
		return valueToFindOnTasksSearch;
	}

	public static void setValueToFindOnTasksSearch(String valueToFindOnTasksSearch) {
		TaskExecutionManager.valueToFindOnTasksSearch = valueToFindOnTasksSearch == null ? "" : valueToFindOnTasksSearch;
	}

	public static void clearValueToFindOnTasksSearch() {
		valueToFindOnTasksSearch = "";
	}

	public HashMap<Long, List<Task>> getTasksByActivityType() {
		return tasksByActivityType;
	}

	public void setTasksByActivityType(HashMap<Long, List<Task>> tasksByActivityType) {
		this.tasksByActivityType = tasksByActivityType;
	}

	public List<ActivityType> getActivityTypes() {
		return activityTypes;
	}

	public void setActivityTypes(List<ActivityType> activityTypes) {
		this.activityTypes = activityTypes == null ? new ArrayList<ActivityType>() : activityTypes;
	}

	/* Task and activity */

	public Task getCurrentTask() {
		return currentTask;
	}

	/** A different task starts a new execution: its activity, sections, groups and items are forgotten. */
	public void setCurrentTask(Task currentTask) {
		if (this.currentTask != currentTask) {
			setCurrentActivityTask(null);
			this.currentActivityHistorical = null;
		}
		this.currentTask = currentTask;
	}

	public TaskType getCurrentTaskType() {
		return currentTaskType;
	}

	public ActivityTask getCurrentActivityTask() {
		return currentActivityTask;
	}

	/** A different activity starts with no section, group, item or component chosen. */
	public void setCurrentActivityTask(ActivityTask currentActivityTask) {
		if (this.currentActivityTask != currentActivityTask) {
			this.currentSections = null;
			setCurrentSection(null);
			this.activityTaskWithMockLocation = false;
		}
		this.currentActivityTask = currentActivityTask;
	}

	public ActivityType getCurrentActivityType() {
		return currentActivityType;
	}

	public void setCurrentActivityType(ActivityType currentActivityType) {
		this.currentActivityType = currentActivityType;
	}

	public ActivityHistorical getCurrentActivityHistorical() {
		return currentActivityHistorical;
	}

	public void setCurrentActivityHistorical(ActivityHistorical currentActivityHistorical) {
		this.currentActivityHistorical = currentActivityHistorical;
	}

	public boolean isActivityTaskWithMockLocation() {
		return activityTaskWithMockLocation;
	}

	public void setActivityTaskWithMockLocation(boolean activityTaskWithMockLocation) {
		this.activityTaskWithMockLocation = activityTaskWithMockLocation;
	}

	/* Sections */

	public List<Section> getCurrentSections() {
		return currentSections;
	}

	public void setCurrentSections(List<Section> currentSections) {
		this.currentSections = currentSections;
	}

	public Section getCurrentSection() {
		return currentSection;
	}

	/** A different section starts with no master group, group, item or component chosen. */
	public void setCurrentSection(Section currentSection) {
		if (this.currentSection != currentSection) {
			this.currentMasterGroup = null;
			this.currentMasterGroups = null;
			this.currentItemGroups = null;
			this.currentItemGroup = null;
			this.currentItems = null;
			this.currentItem = null;
			this.currentComponents = null;
			this.currentSectionOpennedBySectionFieldType = false;
			this.indexOfLastSelectedMasterGroup = 0;
			this.indexOfLastSelectedItemGroup = 0;
			this.indexOfLastSelectedItem = 0;
			this.valueToFindOnItemsSearch = "";
			this.itemsTags.clear();
			this.viewItemsAsCollectedItems = false;
		}
		this.currentSection = currentSection;
	}

	/** True when the current section was opened from a field of type section, not from the section list. */
	public boolean currentSectionOpennedBySectionFieldType() {
		return currentSectionOpennedBySectionFieldType;
	}

	/** The agent chose the section from a list (the activity shows more than one section). */
	public boolean isUsingSectionList() {
		return currentSections != null && currentSections.size() > 1;
	}

	/* Master groups and item groups */

	public MasterGroup getCurrentMasterGroup() {
		return currentMasterGroup;
	}

	public void setCurrentMasterGroup(MasterGroup currentMasterGroup) {
		this.currentMasterGroup = currentMasterGroup;
	}

	public List<MasterGroup> getCurrentMasterGroups() {
		return currentMasterGroups;
	}

	public void setCurrentMasterGroups(List<MasterGroup> currentMasterGroups) {
		this.currentMasterGroups = currentMasterGroups;
	}

	/** The agent chose the group's master group from the master group list. */
	public boolean isUsingMasterGroupList() {
		return currentMasterGroup != null && currentMasterGroups != null && currentMasterGroups.size() > 1;
	}

	public ItemGroup getCurrentItemGroup() {
		return currentItemGroup;
	}

	public void setCurrentItemGroup(ItemGroup currentItemGroup) {
		if (this.currentItemGroup != currentItemGroup) {
			this.currentItems = null;
			this.currentItem = null;
			this.indexOfLastSelectedItem = 0;
		}
		this.currentItemGroup = currentItemGroup;
	}

	public DataResult<ItemGroup> getCurrentItemGroups() {
		return currentItemGroups;
	}

	public void setCurrentItemGroups(DataResult<ItemGroup> currentItemGroups) {
		this.currentItemGroups = currentItemGroups;
	}

	/** The agent chose the item group from a list (the section, or master group, has more than one group). */
	public boolean isUsingGroupList() {
		return currentItemGroup != null && currentItemGroups != null && currentItemGroups.getQueryResult().size() > 1;
	}

	/* Items */

	public Item getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(Item currentItem) {
		this.currentItem = currentItem;
	}

	public DataResult<Item> getCurrentItems() {
		return currentItems;
	}

	public void setCurrentItems(DataResult<Item> currentItems) {
		this.currentItems = currentItems;
	}

	/** Keeps the items a list screen loaded, as the current items. */
	public void setItems(List<Item> items) {
		this.currentItems = items == null ? null : new DataResult<Item>(true, "", items);
	}

	/** The agent chose the item from a list (the group has more than one item). */
	public boolean isUsingItemList() {
		return currentItems != null && currentItems.getQueryResult().size() > 1;
	}

	public boolean isViewItemsAsCollectedItems() {
		return viewItemsAsCollectedItems;
	}

	public void setViewItemsAsCollectedItems(boolean viewItemsAsCollectedItems) {
		this.viewItemsAsCollectedItems = viewItemsAsCollectedItems;
	}

	/** The item tags the agent checked to filter the item list. */
	public Set<String> getItemsTags() {
		return itemsTags;
	}

	public String getValueToFindOnItemsSearch() {
		return valueToFindOnItemsSearch;
	}

	public void setValueToFindOnItemsSearch(String valueToFindOnItemsSearch) {
		this.valueToFindOnItemsSearch = valueToFindOnItemsSearch == null ? "" : valueToFindOnItemsSearch;
	}

	public void clearValueToFindOnItemsSearch() {
		this.valueToFindOnItemsSearch = "";
	}

	public int getIndexOfLastSelectedMasterGroup() {
		return indexOfLastSelectedMasterGroup;
	}

	public void setIndexOfLastSelectedMasterGroup(int indexOfLastSelectedMasterGroup) {
		this.indexOfLastSelectedMasterGroup = indexOfLastSelectedMasterGroup;
	}

	public int getIndexOfLastSelectedItemGroup() {
		return indexOfLastSelectedItemGroup;
	}

	public void setIndexOfLastSelectedItemGroup(int indexOfLastSelectedItemGroup) {
		this.indexOfLastSelectedItemGroup = indexOfLastSelectedItemGroup;
	}

	public int getIndexOfLastSelectedItem() {
		return indexOfLastSelectedItem;
	}

	public void setIndexOfLastSelectedItem(int indexOfLastSelectedItem) {
		this.indexOfLastSelectedItem = indexOfLastSelectedItem;
	}

	/** The classic item list's name for the last selected item position. */
	public int getLastIndexItemSelected() {
		return getIndexOfLastSelectedItem();
	}

	public void setLastIndexItemSelected(int lastIndexItemSelected) {
		setIndexOfLastSelectedItem(lastIndexItemSelected);
	}

	/* Field page */

	public List<TTComponent> getCurrentComponents() {
		return currentComponents;
	}

	public void setCurrentComponents(List<TTComponent> currentComponents) {
		this.currentComponents = currentComponents;
	}

	public Bitmap getCurrentPhoto() {
		return currentPhoto;
	}

	public void setCurrentPhoto(Bitmap currentPhoto) {
		this.currentPhoto = currentPhoto;
	}

	public String getCurrentPhotoTip() {
		return currentPhotoTip;
	}

	public void setCurrentPhotoTip(String currentPhotoTip) {
		this.currentPhotoTip = currentPhotoTip;
	}

	public Location getSectionFieldsGeoCoordinates() {
		return sectionFieldsGeoCoordinates;
	}

	public void setSectionFieldsGeoCoordinates(Location sectionFieldsGeoCoordinates) {
		this.sectionFieldsGeoCoordinates = sectionFieldsGeoCoordinates;
	}

	public void clearSectionFieldsGeoCoordinates() {
		this.sectionFieldsGeoCoordinates = null;
	}

	public void setDateTimeLastSectionFieldsPageScreenExhibition(long dateTimeLastSectionFieldsPageScreenExhibition) {
		this.dateTimeLastSectionFieldsPageScreenExhibition = dateTimeLastSectionFieldsPageScreenExhibition;
	}

	public void setMustShowChatIconByConnectorCommunicationFailureOrValidationExpression(boolean mustShowChatIcon) {
		this.mustShowChatIconByConnectorCommunicationFailureOrValidationExpression = mustShowChatIcon;
	}

	/** The fields dialog an action put on screen, so the fields screen can close it when it leaves. */
	public Dialog getActionShowFieldsDialog() {
		return actionShowFieldsDialog;
	}

	public void setActionShowFieldsDialog(Dialog actionShowFieldsDialog) {
		this.actionShowFieldsDialog = actionShowFieldsDialog;
	}
}
