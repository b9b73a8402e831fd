/*
 * Builds a view Intent that opens a map at the task's location, using either its geo coordinate
 * string or its street address. doAction loads the Location from LocationService when the task has
 * none, stores it back on the task, splits the coordinates on commas and checks that street and
 * city are filled. If neither the coordinates nor the address is usable, it sets a message.
 * Otherwise one toggle decides whether coordinates or the address come first, and a second toggle
 * switches between a google.navigation URI pinned to the Google Maps package and a generic geo
 * URI. Any exception while building the intent sets an invalid-coordinate message instead.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.util.ValidateUtils;

public class ActionShowGeoCoordinatesOrAddressOnMap extends LinkedAction {

	private final Task task;
	private final FeatureToggle featureToggle;

	public ActionShowGeoCoordinatesOrAddressOnMap(Activity activity, Task task) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint(task, null));
		this.task = task;
		featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
	}

	/**
	 * Each part is URI-encoded and followed by "%20", in the order street type, street, number,
	 * neighborhood, city, state. Street and city are always written; the other parts are written
	 * only when non-empty. Example: type "Rua", street "A B", city "X" gives "Rua%20A%20B%20X%20",
	 * trailing "%20" included.
	 */
	private String getAddressWithFormatingForUri(Location location) {
		StringBuilder formatedAddress = new StringBuilder();
		if (!TextUtils.isEmpty(location.getStreetType())) {
			formatedAddress.append(Uri.encode(location.getStreetType()));
			formatedAddress.append("%20");
		}
		formatedAddress.append(Uri.encode(location.getStreet()));
		formatedAddress.append("%20");

		if (!TextUtils.isEmpty(location.getStreetNumber())) {
			formatedAddress.append(Uri.encode(location.getStreetNumber()));
			formatedAddress.append("%20");
		}

		if (!TextUtils.isEmpty(location.getNeighborhood())) {
			formatedAddress.append(Uri.encode(location.getNeighborhood()));
			formatedAddress.append("%20");
		}

		formatedAddress.append(Uri.encode(location.getCity()));
		formatedAddress.append("%20");

		if (!TextUtils.isEmpty(location.getState())) {
			formatedAddress.append(Uri.encode(location.getState()));
			formatedAddress.append("%20");
		}
		return formatedAddress.toString();
	}

	private Location retrieveTaskLocal() {
		// Uses the first row of the lookup by the task's location id, so the query is expected to
		// return at least one row.
		return new ServiceProvider(getActivity()).getService(LocationService.class).retrieveByCentralId(task.getLocationId()).getQueryResult().get(0);
	}

	@Override
	public void doAction() {
		Location location = task.getLocation();
		if (location == null) {
			location = retrieveTaskLocal();
			task.setLocation(location);
		}
		String[] latitudeAndLongitude = getLatitudeAndLongitude(location);
		boolean locationIsFilledForUseAddressAtTheQuery = ValidateUtils.Companion.checkLocationIfHasStreetAndCity(location);
        // The message is set only when both the coordinate check and the street-and-city check
        // fail; either one alone is enough to build a URI.
        if (!isValidGeoCoordinates(latitudeAndLongitude) && !locationIsFilledForUseAddressAtTheQuery) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "geoCoordinate.locationWithoutGeocoordinate"));
		} else {
			try {
			    Uri uriForQuery;
			    // Coordinates win when the coordinates-first toggle is on and the split gave two
			    // parts; otherwise a filled address wins. The last branch still has two coordinate
			    // parts, because the outer check passed without a filled address.
			    if(featureToggle.isUseCoordinatesBeforeAddressOnShowMap() && isValidGeoCoordinates(latitudeAndLongitude)){
                    uriForQuery = mountURI(latitudeAndLongitude);
                } else if(locationIsFilledForUseAddressAtTheQuery){
                    uriForQuery = mountURIFromAddress(location);
                } else {
                    uriForQuery = mountURI(latitudeAndLongitude);
                }

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uriForQuery);
				// Pinning the package makes the intent resolve only to Google Maps, which matches
				// the google.navigation scheme that both URI builders use under this same toggle.
				if (featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
					intent.setPackage("com.google.android.apps.maps");
				}
				getResult().setIntent(intent);
			} catch (Exception e) {
				getResult().setMessage(getActivity().getString(R.string.geocoordinateInvalid));
			}
		}
	}

	/**
	 * Trims both parts and joins them with a comma; for example, [" -23.5", " -46.6 "] gives
	 * "-23.5,-46.6". The array must have at least two elements.
	 */
	protected String getGeoCoordinatesParameter(String[] latitudeAndLongitude) {
		StringBuilder geocoordinateParameter = new StringBuilder();
		geocoordinateParameter.append(latitudeAndLongitude[0].trim());
		geocoordinateParameter.append(",");
		geocoordinateParameter.append(latitudeAndLongitude[1].trim());
		return geocoordinateParameter.toString();
	}

	/**
	 * Same as above. It is used only for the ll parameter.
	 */
	protected String getGeoCoordinatesParameterOfWaze(String[] latitudeAndLongitude) {
		StringBuilder geocoordinateParameter = new StringBuilder();
		geocoordinateParameter.append(latitudeAndLongitude[0].trim());
		geocoordinateParameter.append(",");
		geocoordinateParameter.append(latitudeAndLongitude[1].trim());
		return geocoordinateParameter.toString();
	}

	protected String[] getLatitudeAndLongitude(Location location) {
		String[] latitudeAndLongitude = null;
		try {
			// A null coordinate throws inside split, and the catch then returns null. An empty
			// string gives an empty array, and "1,2,3" gives three parts. All of these fail
			// isValidGeoCoordinates.
			latitudeAndLongitude = TextUtils.split(location.getGeoCoordinate(), ",");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return latitudeAndLongitude;
	}

	protected boolean isValidGeoCoordinates(String[] latitudeAndLongitude) {
		// Only the part count is checked, so text that is not numeric still passes as long as
		// there are exactly two parts.
		return latitudeAndLongitude != null && latitudeAndLongitude.length == 2;
	}

	protected Uri mountURI(String[] latitudeAndLongitude) {
		StringBuilder uriWithParans = new StringBuilder();
		// Example with "-23.5,-46.6": "google.navigation:q=-23.5,-46.6" with the toggle on.
		// Without it: "geo:-23.5,-46.6?q=-23.5,-46.6&ll=-23.5,-46.6".
		if (featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
			uriWithParans.append("google.navigation:q=");
			uriWithParans.append(getGeoCoordinatesParameter(latitudeAndLongitude));
		} else {
			uriWithParans.append("geo:");
			uriWithParans.append(getGeoCoordinatesParameter(latitudeAndLongitude));
			uriWithParans.append("?q=");
			uriWithParans.append(getGeoCoordinatesParameter(latitudeAndLongitude));
			uriWithParans.append("&ll=");
			uriWithParans.append(getGeoCoordinatesParameterOfWaze(latitudeAndLongitude));
		}
		return Uri.parse(uriWithParans.toString());
	}

    protected Uri mountURIFromAddress(Location location) {
        StringBuilder uriWithParans = new StringBuilder();
        if (featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
            uriWithParans.append("google.navigation:q=");
        } else {
            // The generic form puts no coordinates before the query, only the encoded address
            // after "q=".
            uriWithParans.append("geo:?q=");
        }
        uriWithParans.append(getAddressWithFormatingForUri(location));
        return Uri.parse(uriWithParans.toString());
    }

	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

}
