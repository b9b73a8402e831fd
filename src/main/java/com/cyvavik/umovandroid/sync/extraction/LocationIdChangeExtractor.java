package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.LocationService;

import java.util.List;

/**
 * The server's ids of the locations created on the device (entity 5): localId (the device's row
 * id)|centralId. The location is no longer pending and takes the server's id.
 */
public class LocationIdChangeExtractor implements EntityExtractor {

	private final LocationService locationService;

	public LocationIdChangeExtractor(Context context) {
		locationService = new LocationService(context);
	}

	@Override
	public void onExtractBegin() {
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		int index = 0;
		try {
			Location key = new Location();
			key.setId(Integer.parseInt(record.get(index).trim()));
			index++;
			long centralId = Long.parseLong(record.get(index).trim());

			Location location = locationService.retrieve(key).getFirstElementFromQueryResult();
			if (location != null) {
				DataResult<Location> result = locationService.markAsSent(location, centralId);
				if (!result.isOk()) {
					throw new EntityExtractorException(result.getMessage());
				}
			}
		} catch (EntityExtractorException e) {
			throw e;
		} catch (Exception e) {
			throw new EntityExtractorException(e.toString(), index);
		}
	}

	@Override
	public void onExtractEnd() {
	}
}
