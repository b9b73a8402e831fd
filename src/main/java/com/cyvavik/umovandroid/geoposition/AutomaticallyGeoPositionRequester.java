/*
 * Stores the outcome of an unattended geoposition request as a GeoPositionHistorical record.
 * Success stores the coordinates and the observation text. Failure stores latitude and longitude 0
 * with the error message as the observation. Cancellation and request start do nothing.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;

import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;

public class AutomaticallyGeoPositionRequester extends GeoPositionRequester {

	private GeoPositionHistoricalService geoPositionHistoricalService;
	
	public AutomaticallyGeoPositionRequester(Context context) {
		super(context);
		this.geoPositionHistoricalService = new GeoPositionHistoricalService(context);
	}

	@Override
	protected void onCanceled() {
	}

	@Override
	protected void onFail(String errorMessage, Throwable e) {
		// The failed attempt is still written, with 0, 0 as coordinates, so it appears in the
		// history with its error text.
		this.saveGeoPosition(0, 0, errorMessage);
	}
	
	@Override
	protected void onGetGeocoordinates(double latitude, double longitude, String showLocation) {
		this.saveGeoPosition(latitude, longitude, showLocation);
	}

	@Override
	protected void onStartRequest() {
	}

	private void saveGeoPosition(double latitude, double longitude, String showLocation){
		GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
		// Every record written here gets action 2 and identifier "0", whatever the outcome.
		geoPositionHistorical.setAction(2);
		geoPositionHistorical.setLatitude(latitude);
		geoPositionHistorical.setLongitude(longitude);
		geoPositionHistorical.setObservation(showLocation);
		geoPositionHistorical.setIdentifier("0");
		// The record is saved through the service built once in the constructor.
		this.geoPositionHistoricalService.createAndUpdateDateAndHour(geoPositionHistorical);
	}

}
