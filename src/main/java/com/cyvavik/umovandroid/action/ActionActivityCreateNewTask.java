/*
 * Starts the "include new task" flow from an origin code. Code 2 hands off to the new-location
 * action. Code 1 searches the device's locations by keyword and mode and lists the hits. The
 * chosen hit is handled in onSelectItemAlertList, which branches on the interface version. Any
 * other code only prompts the agent to choose an option.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.view.ActivityConfirmAddNewTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * "Include new task": origin 1 searches the locations on the device by the keyword and lets the
 * agent pick one (the classic interface then asks for the date, the newer one takes now and goes to
 * the activities); origin 2 creates a new location.
 */
public class ActionActivityCreateNewTask extends ActionBehavior {

	public static final int ORIGIN_SEARCH_LOCATION = 1;
	public static final int ORIGIN_CREATE_LOCATION = 2;

	private final int locationOrigin;
	private final String searchKeyword;
	private final LocationSearchMode searchMode;

	public ActionActivityCreateNewTask(Activity activity, int locationOrigin, String searchKeyword) {
		this(activity, locationOrigin, searchKeyword, LocationSearchMode.ID_OR_DESCRIPTION);
	}

	public ActionActivityCreateNewTask(Activity activity, int locationOrigin, String searchKeyword, LocationSearchMode searchMode) {
		super(activity, true);
		this.locationOrigin = locationOrigin;
		this.searchKeyword = searchKeyword;
		// A null mode falls back to the same default that the short constructor passes.
		this.searchMode = searchMode == null ? LocationSearchMode.ID_OR_DESCRIPTION : searchMode;
	}

	@Override
	public void run() {
		// Creating a location needs no keyword. The new-location action runs on its own, and this
		// action sets no result.
		if (locationOrigin == ORIGIN_CREATE_LOCATION) {
			new ActionCreationNewLocationByActivityTemplateOrNormalFlow(getActivity(), false).executeProxy();
			return;
		}
		// Any code other than 1 or 2 asks the agent to choose an option.
		if (locationOrigin != ORIGIN_SEARCH_LOCATION) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "includeNewTask.chooseOption"));
			return;
		}
		DataResult<Location> locations = new LocationService(getActivity()).search(searchKeyword, searchMode);
		// A failed search shows the search's own message before the empty case is checked.
		if (!locations.isOk()) {
			getResult().setMessage(locations.getMessage());
			return;
		}
		if (locations.getQueryResult().isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "includeNewTask.locationNotFound"));
			return;
		}
		// Each location is converted for the list, so the item that onSelectItemAlertList receives
		// is a LocationQueryResult.
		List<LocationQueryResult> results = new ArrayList<LocationQueryResult>();
		for (Location location : locations.getQueryResult()) {
			results.add(LocationQueryResult.fromLocation(location));
		}
		showAlertList(results, LanguageService.getValue(getActivity(), "includeNewTask.selectLocation"), true, true);
	}

	@Override
	protected void onSelectItemAlertList(Object item, int position) {
		LocationQueryResult locationQueryResult = (LocationQueryResult) item;
		// The classic screen gets the location without a date and asks for one; the newer flow
		// stamps the current moment itself.
		if (new FeatureToggleService(getActivity()).getFeatureToggle().isOldUIVersion()) {
			Intent intent = new Intent(getActivity(), ActivityConfirmAddNewTask.class);
			intent.putExtra(ActivityConfirmAddNewTask.LOCATION_QUERY_RESULT, locationQueryResult);
			getResult().setIntent(intent);
		} else {
			locationQueryResult.setDate(new Date());
			new ActionConfirmAddNewTask(getActivity(), locationQueryResult, false).executeProxy();
		}
	}
}
