package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cancels an item of a section: after the user confirms, its answers kept in the execution are
 * deleted (with the files of its media answers) and the fields screen is left, back to the list
 * the item was chosen from (or to the sections and conference screen when it opened the item).
 * An item without answers is just left. A blocked activity refuses it with a message.
 * The classic screens run it with executeSafety()/executeProxy() or as a Runnable, the newer ones
 * with execute().
 */
public class ActionCancelItem extends LinkedAction implements Runnable, ActionMessage.ActionMessageCallback {

	/** From the cancel button or the back key: confirms only when the item has answers. */
	public static final int MODE_CANCEL = 0;
	/** From the back key of a screen shown over the fields (location disclosure): no question. */
	public static final int MODE_LEAVE = 1;
	/** From the trash can of the fields screen: always asks, the answers are discarded. */
	public static final int MODE_CLEAR_ANSWERS = 2;

	protected Item item;
	protected Section section;
	protected final int mode;
	protected boolean deleteData = true;
	protected final boolean blockedActivityTask;
	protected boolean mustBackToSectionsAndConference;
	protected List<TTComponent> mediaComponents = new ArrayList<TTComponent>();
	protected final FieldHistoricalService fieldHistoricalService;
	protected final ItemHistoricalService itemHistoricalService;
	protected final ItemService itemService;

	public ActionCancelItem(Activity activity, Item item) {
		this(false, activity, item, TaskExecutionManager.getInstance().getCurrentSection(), MODE_CANCEL);
	}

	public ActionCancelItem(Activity activity, Item item, boolean deleteData) {
		this(activity, item);
		this.deleteData = deleteData;
	}

	public ActionCancelItem(Activity activity, Item item, Section section) {
		this(false, activity, item, section, MODE_CANCEL);
	}

	public ActionCancelItem(Activity activity, Item item, int mode, Section section) {
		this(false, activity, item, section, mode);
	}

	public ActionCancelItem(boolean blockedActivityTask, Activity activity, Item item, Section section) {
		this(blockedActivityTask, activity, item, section, MODE_CANCEL);
	}

	private ActionCancelItem(boolean blockedActivityTask, Activity activity, Item item, Section section, int mode) {
		super(activity, true);
		this.blockedActivityTask = blockedActivityTask;
		this.item = item;
		this.section = section;
		this.mode = mode;
		this.fieldHistoricalService = new FieldHistoricalService(activity);
		this.itemHistoricalService = new ItemHistoricalService(activity);
		this.itemService = new ItemService(activity);
	}

	public void setDeleteData(boolean deleteData) {
		this.deleteData = deleteData;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	/** The media components of the page shown: the files of their answers go with the item. */
	public void setMediaComponents(List<TTComponent> mediaComponents) {
		this.mediaComponents = mediaComponents == null ? new ArrayList<TTComponent>() : mediaComponents;
	}

	/** The classic screens' name for execute(). */
	public void executeSafety() {
		execute();
	}

	/** The classic screens' name for executeOnCurrentThread(). */
	public void executeProxy() {
		executeOnCurrentThread();
	}

	/** As the OK action of a message. */
	@Override
	public void run() {
		execute();
	}

	@Override
	public void doAction() {
		if (blockedActivityTask) {
			getResult().setMessage(LanguageService.getValue(activity, "message.activityBlockedForEdition"));
			return;
		}
		boolean hasAnswers = false;
		if (item != null && section != null) {
			DataResult<FieldHistorical> answers = fieldHistoricalService.retrieveFieldHistoricalsBySectionIdAndItemId(section.getId(), Long.valueOf(item.getId()));
			hasAnswers = answers.isOk() && answers.getQueryResult() != null && !answers.getQueryResult().isEmpty();
		}

		if (deleteData && (mode == MODE_CLEAR_ANSWERS || (mode == MODE_CANCEL && hasAnswers))) {
			getResult().setMessage(new ActionMessage(null, LanguageService.getValue(activity, "message.confirmCancelItem"), ActionMessageType.CONFIRMATION, this));
			return;
		}
		executeSuccessfulFlowAfterCancel();
	}

	@Override
	public void onMessageDismissed(boolean positiveButton) {
		if (positiveButton) {
			cancelItem();
			executeSuccessfulFlowAfterCancel();
		}
	}

	/**
	 * Deletes the item's answers in the section and the files of the page's media answers.
	 */
	public void cancelItem() {
		if (item == null || section == null) {
			return;
		}
		for (TTComponent mediaComponent : mediaComponents) {
			Object answer = mediaComponent.getAnswer();
			if (answer instanceof String && ((String) answer).length() > 0) {
				File file = new File((String) answer);
				if (file.isFile()) {
					file.delete();
				}
			}
		}
		fieldHistoricalService.deleteCurrentFieldHistoricalsFromItem(section.getId(), item.getId(), item.getGroupingDuplicateItemId());
		FieldsPagesManager.getInstance().setManualPageFeedOccurredOrMediaDeleted(false);
	}

	/**
	 * Leaves the item: the fields screen closes, back to what opened it.
	 */
	public void executeSuccessfulFlowAfterCancel() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setCurrentComponents(null);
		taskExecutionManager.setCurrentItem(null);
		FieldsPagesManager.getInstance().clearChanges();

		if (mustBackToSectionsAndConference) {
			Intent intent = new Intent(activity, ActivitySectionsAndConference.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getResult().setIntent(intent);
		}
		getResult().setFinishActivity(isFieldsScreen());
	}

	private boolean isFieldsScreen() {
		return activity instanceof com.cyvavik.umovandroid.view.ActivityFields
				|| activity instanceof com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
