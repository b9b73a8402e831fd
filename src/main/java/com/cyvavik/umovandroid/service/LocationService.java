package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.type.CustomFieldEntityType;
import com.cyvavik.umobileutil.vo.CustomFieldValue;
import com.cyvavik.umovandroid.dao.LocationDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

/**
 * The locations (LOCATION). Tasks point at a location by its central (server) id. Locations
 * created or edited on the device are flagged and go to the server on the next sync, with their
 * custom field values (CUSTOMFIELDVALUE, entity type LOCATION).
 */
public class LocationService extends Service<Location> {

	private final LocationDAO dao;

	public LocationService(Context context) {
		super(new LocationDAO(context));
		dao = (LocationDAO) getDAO();
	}

	public DataResult<Location> retrieveByCentralId(long centralId) {
		return dao.retrieveByCentralId(centralId);
	}

	/** The task's location, read once and kept on the task. */
	public Location getLocationOfTask(Task task) {
		if (task.getLocation() == null) {
			task.setLocation(retrieveByCentralId(task.getLocationId()).getFirstElementFromQueryResult());
		}
		return task.getLocation();
	}

	public DataResult<Location> search(String text, LocationSearchMode searchMode) {
		return dao.retrieveByText(text == null ? "" : text.trim(), searchMode == LocationSearchMode.ALL_FIELDS);
	}

	/** Saves a location made on the device, to be sent on the next sync, with its custom field values. */
	public DataResult<Location> createOnDevice(Location location, List<CustomFieldValue> customFieldValues) {
		location.setCreatedOnDevice(true);
		location.setEdited(true);
		DataResult<Location> result = create(location);
		if (result.isOk()) {
			saveCustomFieldValues(location, customFieldValues);
		}
		return result;
	}

	/** Saves the agent's changes to a location, to be sent on the next sync, with its custom field values. */
	public DataResult<Location> updateOnDevice(Location location, List<CustomFieldValue> customFieldValues) {
		location.setEdited(true);
		DataResult<Location> result = update(location);
		if (result.isOk()) {
			saveCustomFieldValues(location, customFieldValues);
		}
		return result;
	}

	public DataResult<Location> retrieveLocationsToSend() {
		return dao.retrieveEditedOrCreatedOnDevice();
	}

	/** The location reached the server: it is no longer pending, and gets the server's id. */
	public DataResult<Location> markAsSent(Location location, long centralId) {
		location.setCentralId(centralId);
		location.setCreatedOnDevice(false);
		location.setEdited(false);
		return update(location);
	}

	public DataResult<CustomFieldValue> retrieveCustomFieldValues(Location location) {
		return new CustomFieldValueService(getContext()).retrieveByEntity(CustomFieldEntityType.LOCATION, location.getId());
	}

	private void saveCustomFieldValues(Location location, List<CustomFieldValue> customFieldValues) {
		if (customFieldValues == null) {
			return;
		}
		CustomFieldValueService customFieldValueService = new CustomFieldValueService(getContext());
		customFieldValueService.deleteByEntity(CustomFieldEntityType.LOCATION, location.getId());
		for (CustomFieldValue customFieldValue : customFieldValues) {
			customFieldValue.setId(0);
			customFieldValue.setEntityType(CustomFieldEntityType.LOCATION);
			customFieldValue.setEntityId(location.getId());
			customFieldValueService.create(customFieldValue);
		}
	}
}
