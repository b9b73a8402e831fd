package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

import java.util.List;

/**
 * The arrows of the item header of the material fields screen: the page is checked and saved
 * (a consultation section has nothing to save), then the first page of the next (direction 1) or
 * previous (direction -1) item of the list is shown on the same screen.
 */
public class ActionActivityFieldsChangeItem extends ActionActivityFieldsValidate {

	private final int direction;
	private final boolean consultationSection;
	private final boolean lastPage;

	public ActionActivityFieldsChangeItem(Activity activity, int currentPage, int direction, boolean consultationSection, boolean lastPage) {
		super(activity, currentPage);
		this.direction = direction;
		this.consultationSection = consultationSection;
		this.lastPage = lastPage;
	}

	/** The newer screens' name for executeSafety(). */
	public void execute() {
		executeSafety();
	}

	@Override
	public void run() {
		if (consultationSection) {
			flow();
		} else {
			super.run();
		}
	}

	/**
	 * The mandatory fields of an item are asked only when it is left from its last page; from an
	 * earlier page only answers that cannot be saved stop the change.
	 */
	@Override
	protected String validateComponents(List<com.cyvavik.umovandroid.component.TTComponent> components) {
		if (lastPage) {
			return super.validateComponents(components);
		}
		for (com.cyvavik.umovandroid.component.TTComponent component : components) {
			component.onEditingEnded();
			if (!component.hasValidContent()) {
				return com.cyvavik.umovandroid.service.LanguageService.getValue(activity, "message.fieldWithInvalidValue", component.getSectionField().getDescription());
			}
		}
		return null;
	}

	@Override
	protected void flow() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		DataResult<Item> items = taskExecutionManager.getCurrentItems();
		Item currentItem = taskExecutionManager.getCurrentItem();
		if (items == null || items.getQueryResult() == null || currentItem == null) {
			return;
		}
		List<Item> itemList = items.getQueryResult();
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i).getId() == currentItem.getId()) {
				int target = i + direction;
				if (target >= 0 && target < itemList.size()) {
					taskExecutionManager.setCurrentItem(itemList.get(target));
					new ActionShowFields(activity, 0, ActionShowFields.MODE_FORWARD, false).executeProxy();
				}
				return;
			}
		}
	}
}
