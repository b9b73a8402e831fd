/*
 * Shows a bottom sheet with one entry per given ActivityTask, and each entry carries an
 * ActionSelectTasksFromSelectedActivityTask for that activity and the task. doAction fills the
 * options list through buildOptionModel, then hands the list to a BottomSheetDialogMenuFragment
 * built for the task. No result is set on the action itself, because the follow-up actions live in
 * the sheet's entries.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.BottomSheetDialogMenuFragment;

import java.util.ArrayList;
import java.util.List;

public class ActionShowActivitiesListOnBottomSheet extends LinkedAction {

	/**
	 * buildOptionModel appends to this list and nothing clears it, so each doAction call on one
	 * instance adds another entry per activity.
	 */
	private final ArrayList<SimpleOptionModel> options = new ArrayList<>();
	private final Task task;
	private final List<ActivityTask> activities;

	public ActionShowActivitiesListOnBottomSheet(Activity activity, Task task, List<ActivityTask> activities) {
		super(activity);
		this.task = task;
		this.activities = activities;
	}

	private void buildOptionModel(String description, int resourceImageId, LinkedAction action) {
		SimpleOptionModel optionModel = new SimpleOptionModel();
		optionModel.setDescription(description);
		optionModel.setResourceImageId(resourceImageId);
		optionModel.setAction(action);
		options.add(optionModel);
	}

	private void showActivitiesListOnBottomSheet() {
		for (ActivityTask activity : activities) {
			// Each label gets the fixed suffix " (WhatsApp)"; for example, "Visit" becomes "Visit
			// (WhatsApp)".
			buildOptionModel(activity.getDescription() + " (WhatsApp)",
					R.drawable.ic_activity_sheet,
					new ActionSelectTasksFromSelectedActivityTask(getActivity(), task, activity));
		}
		BottomSheetDialogMenuFragment bottomSheetDialogMenuFragment = new BottomSheetDialogMenuFragment(getActivity(), this.task);
		bottomSheetDialogMenuFragment.setItemList(options);
		// The sheet needs a support fragment manager, so it is shown only from an
		// AppCompatActivity; for any other Activity the options are built but nothing is
		// displayed.
		if (getActivity() instanceof AppCompatActivity) {
			bottomSheetDialogMenuFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), null);
		}
	}

	@Override
	public void doAction() {
		showActivitiesListOnBottomSheet();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

}
