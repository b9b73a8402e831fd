package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.LocationService;

import java.util.Collections;
import java.util.List;

/**
 * Locations (entity 10): centralId|alternativeId|description|corporateName|streetType|street|
 * streetNumber|streetComplement|neighborhood|city|state|country|zipCode|geoCoordinate
 * ("latitude,longitude")|email|observation|denyEdition. A location edited on the device and not sent
 * yet keeps the device's data; locations created on the device and not sent yet stay.
 */
public class LocationExtractor extends ServiceEntityExtractor<Location> {

	private final LocationService locationService;

	public LocationExtractor(Context context) {
		this(new LocationService(context));
	}

	private LocationExtractor(LocationService locationService) {
		super(locationService, "centralId", false);
		this.locationService = locationService;
	}

	@Override
	protected Location read(List<String> record) {
		long centralId = longInteger(record, 0);
		Location location = locationService.retrieveByCentralId(centralId).getFirstElementFromQueryResult();
		if (location == null) {
			location = new Location();
			location.setCentralId(centralId);
		} else if (location.isEdited()) {
			return location;
		}
		location.setAlternativeId(text(record, 1));
		location.setDescription(text(record, 2));
		location.setCorporateName(text(record, 3));
		location.setStreetType(text(record, 4));
		location.setStreet(text(record, 5));
		location.setStreetNumber(text(record, 6));
		location.setStreetComplement(text(record, 7));
		location.setNeighborhood(text(record, 8));
		location.setCity(text(record, 9));
		location.setState(text(record, 10));
		location.setCountry(text(record, 11));
		location.setZipCode(text(record, 12));
		location.setGeoCoordinate(text(record, 13));
		location.setEmail(text(record, 14));
		location.setObservation(text(record, 15));
		location.setDenyEdition(flag(record, 16));
		return location;
	}

	@Override
	protected int getId(Location location) {
		return (int) location.getCentralId();
	}

	@Override
	protected List<Integer> getIdsToKeep() {
		// Locations created on the device have no central id until they are sent.
		return Collections.singletonList(0);
	}
}
