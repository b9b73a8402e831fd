/*
 * Reverse-geocodes one latitude and longitude pair off the UI thread with the platform Geocoder,
 * asking for at most one match. It returns the first match wrapped as a UMovAddress, or null.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.List;

public class GeocoderAsyncTaskByGeoCoordinate extends AsyncTask<Double, Void, UMovAddress> {

    private final Geocoder geocoder;

    public GeocoderAsyncTaskByGeoCoordinate(Context context) {
        this.geocoder = new Geocoder(context);
    }

    /**
     * Any Throwable gives null. That covers a geocoder failure, an empty result list making get(0)
     * throw, and a short coordinates array.
     */
    public UMovAddress getAddress(Double[] coordinates) {
        try {
            // coordinates[0] is the latitude, coordinates[1] the longitude
            List<Address> listOfAddress = geocoder.getFromLocation(coordinates[0], coordinates[1], 1);
            return new UMovAddress(listOfAddress.get(0));
        } catch (Throwable e) {

        }
        return null;
    }

    @Override
    protected UMovAddress doInBackground(Double... coordinates) {
        return getAddress(coordinates);
    }

}
