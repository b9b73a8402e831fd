package com.cyvavik.umovandroid.util;

import com.cyvavik.umovandroid.model.Location;

/**
 * Checks on the data of the app (reached as ValidateUtils.Companion, companion-object style).
 */
public final class ValidateUtils {

	public static final Companion Companion = new Companion();

	private ValidateUtils() {
	}

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Whether the location has the street and the city, enough to look its address up on a
		 * map. A null location has not.
		 */
		public boolean checkLocationIfHasStreetAndCity(Location location) {
			return location != null && location.hasStreetAndCity();
		}
	}
}
