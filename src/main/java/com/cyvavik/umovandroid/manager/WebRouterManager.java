package com.cyvavik.umovandroid.manager;

/**
 * The routing filter of the task list, set when the agent starts a route: show only the tasks of
 * the current date and/or only the tasks within the routing radius (SystemParameters
 * getRadiusKmForRouting) of the point the route starts from. clear() drops the filter.
 */
public class WebRouterManager {

	private static WebRouterManager instance;

	private boolean filterTasksByRadiusRoute = false;
	private boolean filterTasksByCurrentDate = false;
	private double originLatitude;
	private double originLongitude;

	private WebRouterManager() {
	}

	public static synchronized WebRouterManager getInstance() {
		if (instance == null) {
			instance = new WebRouterManager();
		}
		return instance;
	}

	/**
	 * Drops the routing filter: the task list shows every task again.
	 */
	public static synchronized void clear() {
		instance = new WebRouterManager();
	}

	public boolean isFilterTasksByRadiusRoute() {
		return filterTasksByRadiusRoute;
	}

	public boolean isFilterTasksByCurrentDate() {
		return filterTasksByCurrentDate;
	}

	/**
	 * Whether a point ("latitude,longitude") lies within radiusKm of the route's origin. A point
	 * that can't be read is outside.
	 */
	public boolean isInsideRadius(String geoCoordinate, double radiusKm) {
		if (geoCoordinate == null) {
			return false;
		}
		String[] parts = geoCoordinate.split(",");
		if (parts.length != 2) {
			return false;
		}
		try {
			double latitude = Double.parseDouble(parts[0].trim());
			double longitude = Double.parseDouble(parts[1].trim());
			float[] distance = new float[1];
			android.location.Location.distanceBetween(originLatitude, originLongitude, latitude, longitude, distance);
			return distance[0] <= radiusKm * 1000;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
