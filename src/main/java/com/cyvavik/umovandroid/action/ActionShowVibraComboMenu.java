package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.VibraComboService;

import java.util.ArrayList;

public class ActionShowVibraComboMenu extends ActionBehavior {

	private final Section section;
	private final ItemGroup vibraCombo;
	private final TaskExecutionManager taskExecutionManager;

	public ActionShowVibraComboMenu(Activity activity, Section section, ItemGroup vibraCombo,
			TaskExecutionManager taskExecutionManager) {
		super(activity, true);
		this.section = section;
		this.vibraCombo = vibraCombo;
		this.taskExecutionManager = taskExecutionManager;
	}
	
	private boolean mustShowDeleteAllOption(boolean isComboOk){
		// The groups are compared by id rather than by reference, so a different instance of the
		// same group still matches.
		return isComboOk && (vibraCombo.getId() == this.taskExecutionManager.getCurrentItemGroup().getId());
	}

	@Override
	protected void onSelectItemAlertList(Object selectedItem, int itemPosition) {
		// Position 1 is the delete-all row, which exists only when mustShowDeleteAllOption
		// returned true; selecting position 0, the status message, sets nothing.
		if (itemPosition == 1) {
			getResult().setNextAction(new ActionCancelAllItemsFromItemGroup(getActivity(), this.vibraCombo));
		}
	}
	
	@Override
	public void run() {
		GeneralStatusMessageAndData comboStatus = new VibraComboService(getActivity()).getComboStatus(this.vibraCombo, this.section, taskExecutionManager);
		boolean isComboOk = comboStatus.isOk();
		ArrayList<String> itemList = new ArrayList<String>();
		itemList.add(comboStatus.getMessage());
		if(mustShowDeleteAllOption(isComboOk)){
			itemList.add("Excluir todos");
		}
				
		showAlertList(itemList, this.vibraCombo.getDescription(), true, true);
	}

}
