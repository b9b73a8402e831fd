package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umobileutil.vo.CustomFieldValue;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.view.ActivityLocationEdit;
import com.cyvavik.umovandroid.view.ActivityLocationEditNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the location form: to edit a location on the device (the task's, "offline": the change
 * goes to the server on the next sync) or to create a new one (from the task list). The old
 * interface opens ActivityLocationEdit with the location's fields; the newer ones
 * ActivityLocationEditNew, which also edits the location's custom fields.
 */
public class ActionEditLocation extends ActionBehavior {

	private final Location location;
	private final boolean creatingNewLocation;
	private final boolean canCreateNewTask;

	private ActionEditLocation(Activity activity, Location location, boolean creatingNewLocation, boolean canCreateNewTask) {
		super(activity, true);
		this.location = location;
		this.creatingNewLocation = creatingNewLocation;
		this.canCreateNewTask = canCreateNewTask;
	}

	/**
	 * Edits the location on the device.
	 */
	public static ActionEditLocation createActionForEditLocationOffline(Activity activity, Location location) {
		return new ActionEditLocation(activity, location, false, false);
	}

	/**
	 * Creates a location; with canCreateNewTask the form offers to create a task for it.
	 */
	public static ActionEditLocation createActionForCreateLocation(Activity activity, boolean canCreateNewTask) {
		return new ActionEditLocation(activity, new Location(), true, canCreateNewTask);
	}

	@Override
	public void run() {
		if (location == null) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "local.notFound"));
			return;
		}
		DataResult<LocationField> locationFields = new LocationFieldService(getActivity()).retrieveLocationFieldsToEdit(creatingNewLocation ? null : location);
		if (!locationFields.isOk()) {
			getResult().setMessage(locationFields.getMessage());
			return;
		}

		Intent intent;
		if (new FeatureToggleService(getActivity()).getFeatureToggle().isOldUIVersion()) {
			intent = new Intent(getActivity(), ActivityLocationEdit.class);
			intent.putExtra(ActivityLocationEdit.ID_EXTRA_LOCATION, location);
			intent.putExtra(ActivityLocationEdit.ID_EXTRA_FIELDS, locationFields);
			intent.putExtra(ActivityLocationEdit.ID_EXTRA_IS_CREATING_NEW_LOCATION, creatingNewLocation);
			intent.putExtra(ActivityLocationEdit.ID_EXTRA_SHOW_CHECK_BOX_CREATE_TASK, canCreateNewTask);
			intent.putExtra(ActivityLocationEdit.ID_EXTRA_CREATE_TASK_AFTER_CREATE_LOCATION, canCreateNewTask);
		} else {
			intent = new Intent(getActivity(), ActivityLocationEditNew.class);
			intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION, location);
			intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS, locationFields);
			intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS, getLocationCustomFields());
			intent.putExtra(ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES, getCustomFieldValues());
			intent.putExtra(ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION, creatingNewLocation);
			intent.putExtra(ActivityLocationEditNew.ID_EXTRA_CAN_CREATE_NEW_TASK, canCreateNewTask);
		}
		getResult().setIntent(intent);
	}

	/**
	 * The location custom fields, as serializable copies (they travel in the Intent).
	 */
	private DataResult<CustomField> getLocationCustomFields() {
		List<CustomField> customFields = new ArrayList<CustomField>();
		for (CustomField customField : new CustomFieldService(getActivity()).retrieveLocationCustomFields().getQueryResult()) {
			customFields.add(new CustomFieldImpl(customField));
		}
		return new DataResult<CustomField>(true, "", customFields);
	}

	private ArrayList<CustomFieldValue> getCustomFieldValues() {
		if (creatingNewLocation) {
			return new ArrayList<CustomFieldValue>();
		}
		return new ArrayList<CustomFieldValue>(new LocationService(getActivity()).retrieveCustomFieldValues(location).getQueryResult());
	}
}
