package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umobileutil.vo.CustomFieldValue;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityConfirmAddNewTask;

import java.util.ArrayList;
import java.util.List;

/**
 * OK of the location form (ActivityLocationEdit, ActivityLocationEditNew): writes the edited fields
 * into the location and saves it on the device, with its custom field values (it goes to the
 * server on the next sync). A new location needs a description and, when asked, goes on to the
 * creation of a task for it (ActivityConfirmAddNewTask). The form closes.
 */
public class ActionActivityLocationEditOk extends ActionBehavior {

	private final Location location;
	private final DataResult<LocationField> locationFields;
	private final List<CustomFieldValue> customFieldValues;
	private final boolean createTask;
	private final List<CustomField> customFields;

	public ActionActivityLocationEditOk(Activity activity, Location location, DataResult<LocationField> locationFields, boolean createTask) {
		this(activity, location, locationFields, new ArrayList<CustomFieldValue>(), createTask, new ArrayList<CustomField>());
	}

	public ActionActivityLocationEditOk(Activity activity, Location location, DataResult<LocationField> locationFields, List<CustomFieldValue> customFieldValues,
										boolean createTask, List<CustomField> customFields) {
		super(activity, true);
		this.location = location;
		this.locationFields = locationFields;
		this.customFieldValues = customFieldValues;
		this.createTask = createTask;
		this.customFields = customFields;
	}

	@Override
	public void run() {
		boolean newLocation = location.getId() == 0 && location.getCentralId() == 0;
		new LocationFieldService(getActivity()).applyFieldsToLocation(locationFields.getQueryResult(), location);

		if (newLocation && TextUtils.isEmpty(location.getDescription())) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "local.descriptionRequired"));
			return;
		}
		LocationService locationService = new LocationService(getActivity());
		DataResult<Location> saved = newLocation ? locationService.createOnDevice(location, customFieldValues)
				: locationService.updateOnDevice(location, customFieldValues);
		if (!saved.isOk()) {
			getResult().setMessage(saved.getMessage());
			return;
		}

		keepCustomFieldValuesOnLocation();
		if (!newLocation) {
			refreshTasksOfLocation();
		}

		getResult().setFinishActivity(true);
		if (newLocation && createTask) {
			Intent intent = new Intent(getActivity(), ActivityConfirmAddNewTask.class);
			intent.putExtra(ActivityConfirmAddNewTask.LOCATION_QUERY_RESULT, LocationQueryResult.fromLocation(location));
			getResult().setIntent(intent);
		} else {
			getResult().setMessage(LanguageService.getValue(getActivity(), newLocation ? "local.created" : "local.updated"));
		}
	}

	/**
	 * The edited location replaces the old one in the tasks that have it (the task screens show it
	 * on their return).
	 */
	private void refreshTasksOfLocation() {
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		if (currentTask != null && currentTask.getLocationId() == location.getCentralId()) {
			currentTask.setLocation(location);
		}
		for (Task task : new TaskService(getActivity()).getTasksListInMemory()) {
			if (task.getLocationId() == location.getCentralId()) {
				task.setLocation(location);
			}
		}
	}

	/**
	 * The location keeps the new values of its custom fields (the task screens show them).
	 */
	private void keepCustomFieldValuesOnLocation() {
		if (location.getCustomFields() == null) {
			return;
		}
		for (CustomFieldValue customFieldValue : customFieldValues) {
			for (CustomField customField : customFields) {
				if (customField.getCentralId() == customFieldValue.getCustomFieldId()) {
					CustomFieldImpl withValue = new CustomFieldImpl(customField);
					withValue.setValue(customFieldValue.getExternalValue());
					location.getCustomFields().put((int) customField.getCentralId(), withValue);
				}
			}
		}
	}
}
