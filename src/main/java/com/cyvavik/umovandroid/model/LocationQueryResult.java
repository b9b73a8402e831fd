package com.cyvavik.umovandroid.model;

import com.cyvavik.umobileutil.util.DateFormatter;

import java.io.Serializable;
import java.util.Date;

/**
 * A location found by a search (on the device or on the server) for a new task: its ids and
 * description, its details as the confirmation screen shows them (lines separated by '#'), and
 * the date and time chosen for the task (DateFormatter internal format).
 */
public class LocationQueryResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private long locationId; // the location's central id; 0 for a location made on the device and not yet synced
	private int localLocationId; // LOCATION.id of the location on the device (0 when it is only on the server)
	private String description = "";
	private String alternativeId = "";
	private String locationDetails = "";
	private String date = "";

	public LocationQueryResult() {
	}

	/** The result for a location stored on the device: description, then its address as details. */
	public static LocationQueryResult fromLocation(Location location) {
		LocationQueryResult result = new LocationQueryResult();
		result.setLocationId(location.getCentralId());
		result.setLocalLocationId(location.getId());
		result.setDescription(location.getDescription());
		result.setAlternativeId(location.getAlternativeId());
		StringBuilder details = new StringBuilder(location.getDescription());
		appendLine(details, join(location.getStreetType(), location.getStreet(), location.getStreetNumber(), location.getStreetComplement()));
		appendLine(details, join(location.getNeighborhood(), location.getCity(), location.getState()));
		result.setLocationDetails(details.toString());
		return result;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public int getLocalLocationId() {
		return localLocationId;
	}

	public void setLocalLocationId(int localLocationId) {
		this.localLocationId = localLocationId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public String getLocationDetails() {
		return locationDetails;
	}

	public void setLocationDetails(String locationDetails) {
		this.locationDetails = locationDetails;
	}

	/** The task's date and time, in DateFormatter's internal format ("" when none was chosen). */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setDate(Date date) {
		this.date = date == null ? "" : new DateFormatter().convertDateAndTimeToInternalFormat(date);
	}

	@Override
	public String toString() {
		return description;
	}

	private static void appendLine(StringBuilder details, String line) {
		if (line.length() > 0) {
			details.append('#').append(line);
		}
	}

	private static String join(String... parts) {
		StringBuilder text = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.trim().length() > 0) {
				text.append(text.length() == 0 ? "" : " ").append(part.trim());
			}
		}
		return text.toString();
	}
}
