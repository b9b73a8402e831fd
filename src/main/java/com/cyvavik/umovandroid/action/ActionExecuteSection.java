package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.ActivityItemGroups;
import com.cyvavik.umovandroid.view.ActivityItemGroupsNew;
import com.cyvavik.umovandroid.view.ActivityMasterGroups;
import com.cyvavik.umovandroid.view.ActivityMasterGroupsNew;

/**
 * Starts a section: it becomes the current section, then the first level that offers a choice is
 * shown: its master groups, its item groups or its items, on the screens of the interface in use
 * (classic, newer or material: there the master groups have the newer list, and the items screen
 * walks the groups itself). A section that uses only its default
 * item goes straight to its fields. A section whose predecessor is still pending, or a finisher
 * section while other mandatory sections are open, is refused with a message.
 * The classic screens run it with executeSafety(), the newer ones with execute().
 */
public class ActionExecuteSection extends ActionBehavior {

	private final Section section;

	public ActionExecuteSection(Activity activity, Section section) {
		super(activity, true);
		this.section = section;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		SectionService sectionService = new SectionService(activity);

		if (!section.isComplete() && sectionService.hasPredecessorSection(section, taskExecutionManager)) {
			showMessage(LanguageService.getValue(activity, "message.sectionHasPredecessor"));
			return;
		}
		if (section.isActivityFinisher() && sectionService.isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(section, taskExecutionManager.getCurrentSections())) {
			showMessage(LanguageService.getValue(activity, "message.finisherSectionWithMandatorySectionsOpen"));
			return;
		}

		taskExecutionManager.setCurrentSection(section);
		taskExecutionManager.setViewItemsAsCollectedItems(false);

		if (section.isUsingOnlyTheDefaultItem()) {
			executeDefaultItem();
			return;
		}

		ItemGroupService itemGroupService = new ItemGroupService(activity);
		DataResult<ItemGroup> itemGroups = itemGroupService.retrieveBySection(section);
		if (!itemGroups.isOk()) {
			showMessage(itemGroups.getMessage());
			return;
		}
		taskExecutionManager.setCurrentItemGroups(itemGroups);

		if (itemGroups.getQueryResult().isEmpty()) {
			showMessage(LanguageService.getValue(activity, "message.itemNotFound"));
			return;
		}

		DataResult<MasterGroup> masterGroups = itemGroupService.retrieveMasterGroupsOf(itemGroups.getQueryResult());
		if (masterGroups.isOk()) {
			taskExecutionManager.setCurrentMasterGroups(masterGroups.getQueryResult());
		}
		int userInterface = getUserInterface(activity);

		if (masterGroups.isOk() && masterGroups.getQueryResult().size() > 1) {
			Intent intent;
			if (userInterface != CLASSIC_INTERFACE) {
				intent = new Intent(activity, ActivityMasterGroupsNew.class);
				intent.putExtra(ActivityMasterGroupsNew.ID_EXTRA_MASTER_GROUPS_LIST, masterGroups);
			} else {
				intent = new Intent(activity, ActivityMasterGroups.class);
				intent.putExtra(ActivityMasterGroups.ID_EXTRA_MASTER_GROUPS, masterGroups);
			}
			activity.startActivity(intent);
			return;
		}

		// A single master group is the one all the groups belong to.
		if (masterGroups.isOk() && masterGroups.getQueryResult().size() == 1) {
			taskExecutionManager.setCurrentMasterGroup(masterGroups.getQueryResult().get(0));
		}

		if (userInterface == MATERIAL_INTERFACE) {
			// The material items screen walks the section's groups itself.
			activity.startActivity(new Intent(activity, com.cyvavik.umovandroid.view.materialdesign.ActivityItems.class));
			return;
		}
		// The classic group list shows the groups of the current master group: groups without
		// one belong to the section itself (master group 0).
		if (userInterface == CLASSIC_INTERFACE && taskExecutionManager.getCurrentMasterGroup() == null) {
			MasterGroup sectionAsMasterGroup = new MasterGroup();
			sectionAsMasterGroup.setId(0);
			sectionAsMasterGroup.setDescription(section.getDescription());
			taskExecutionManager.setCurrentMasterGroup(sectionAsMasterGroup);
		}

		if (itemGroups.getQueryResult().size() > 1) {
			Intent intent;
			if (userInterface == NEW_INTERFACE) {
				intent = new Intent(activity, ActivityItemGroupsNew.class);
				intent.putExtra(ActivityItemGroupsNew.ID_EXTRA_ITEM_GROUPS_LISTS, itemGroups);
			} else {
				intent = new Intent(activity, ActivityItemGroups.class);
			}
			activity.startActivity(intent);
			return;
		}

		taskExecutionManager.setCurrentItemGroup(itemGroups.getQueryResult().get(0));
		new ActionExecuteItemsGroup(activity).executeProxy();
	}

	static final int CLASSIC_INTERFACE = 0;
	static final int NEW_INTERFACE = 1;
	static final int MATERIAL_INTERFACE = 2;

	/**
	 * The generation of the group and item screens, as the feature toggles say: material design,
	 * the old interface (classic screens), or else the newer screens.
	 */
	static int getUserInterface(Activity activity) {
		FeatureToggle featureToggle = new FeatureToggleService(activity).getFeatureToggle();
		if (featureToggle.isEnableMaterialDesignInterface()) {
			return MATERIAL_INTERFACE;
		}
		return featureToggle.isOldUIVersion() ? CLASSIC_INTERFACE : NEW_INTERFACE;
	}

	/**
	 * The section's own item stands for the whole section: its fields are shown at once.
	 */
	private void executeDefaultItem() {
		DataResult<Item> defaultItem = new ItemService(activity).retrieveDefaultItem(section);
		if (!defaultItem.isOk() || defaultItem.getQueryResult().isEmpty()) {
			showMessage(defaultItem.isOk() ? LanguageService.getValue(activity, "message.itemNotFound") : defaultItem.getMessage());
			return;
		}
		new ActionExecuteItem(activity, defaultItem.getQueryResult().get(0)).executeProxy();
	}
}
