/*
 * Lets the user pick a geocoordinate on a map and returns it to the calling activity as a
 * "latitude,longitude" string. onCreate parses an optional starting point from the Intent, hosts a
 * MapView whose lifecycle calls are forwarded from this activity, and requests the map
 * asynchronously. onMapReady places a draggable marker at the starting point and listens for drags
 * and taps that update selectedLocation. The done button returns RESULT_OK with the string under
 * GEOCOORDINATES_FROM_MAPVIEW and finishes, and does nothing while no point is chosen.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.LatLng;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umobileutil.util.StringUtils;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

public class ActivityGeocoordinateFieldMapView extends AppCompatActivity implements OnMapReadyCallback {

    private MapView mapView;
    /**
     * Null until a point comes from the Intent, a marker drag ends or the map is tapped; the done
     * button reads it.
     */
    private LatLng selectedLocation;

    /**
     * GEOCOORDINATES_FROM_SECTION_FIELD is the input extra and GEOCOORDINATES_FROM_MAPVIEW the
     * result extra; both hold "lat,lng" text.
     */
    public static final String GEOCOORDINATES_FROM_MAPVIEW = "geocoordinates_from_mapview";
    public static final String GEOCOORDINATES_FROM_SECTION_FIELD = "geocoordinates_from_section_field";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geocoordinate_field_mapview);
        // Loaded before getMapAsync is requested, so onMapReady finds the starting point already
        // set.
        loadInitialSelectedLocation();

        mapView = (MapView) findViewById(R.id.activity_geocoordinate_field_mapView);
        // MapView must receive onCreate with the saved state before use; onResume, onPause,
        // onDestroy and onLowMemory are forwarded by the overrides below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        Button mapViewDoneButton = (Button) findViewById(R.id.activity_geocoordinate_field_done_button);
        mapViewDoneButton.setOnClickListener(view -> {
            if (selectedLocation != null) {
                // Example: a point at -30.03, -51.23 gives "-30.03,-51.23", which
                // loadInitialSelectedLocation can parse back.
                String geocoordinates = selectedLocation.latitude + "," + selectedLocation.longitude;
                Toast.makeText(ActivityGeocoordinateFieldMapView.this, getString(R.string.geocoordinates_selected_is) + " " + geocoordinates, Toast.LENGTH_SHORT).show();
                Intent result = new Intent();
                result.putExtra(GEOCOORDINATES_FROM_MAPVIEW, geocoordinates);
                // The result has to be set before finish for the caller to receive the string.
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });

        ImageView helpImageview = (ImageView) findViewById(R.id.help_button_imageview);
        helpImageview.setOnClickListener(view -> {
            MaterialDesignShowMessageService.getInstance().showSimpleMessage(ActivityGeocoordinateFieldMapView.this, LanguageService.getValue(ActivityGeocoordinateFieldMapView.this, "general.message"), getString(R.string.geocoordinates_map_help_text), null, true, null);
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (selectedLocation != null) {
            // The starting marker is draggable; dragging it updates selectedLocation only when the
            // drag ends.
            MarkerOptions marker = new MarkerOptions().position(selectedLocation).draggable(true);
            googleMap.addMarker(marker);

            // Moves the camera to the starting point at zoom 15 without animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLocation, 15.0F));
        }

        // Despite its name, this listener handles marker drags; only onMarkerDragEnd records the
        // new position.
        GoogleMap.OnMarkerDragListener onInfoWindowClickListener = new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                selectedLocation = marker.getPosition();
            }

            @Override
            public void onMarkerDrag(Marker marker) {

            }
        };

        googleMap.setOnMarkerDragListener(onInfoWindowClickListener);
        // A tap picks the point, so an empty field can get one too.
        googleMap.setOnMapClickListener(point -> {
            selectedLocation = point;
            // clear removes every marker, including the starting one, so only the tapped point
            // stays marked.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(point).draggable(true));
        });
    }

    /**
     * Expects two comma-separated numbers. For example, "-30.03,-51.23" gives the segments
     * "-30.03" and "-51.23". A non-numeric part makes Double.parseDouble throw
     * NumberFormatException. Without the extra or with an empty one, selectedLocation stays null.
     */
    private void loadInitialSelectedLocation(){
        String geocoordinatesStr = this.getIntent().getStringExtra(GEOCOORDINATES_FROM_SECTION_FIELD);
        // A string with no comma is ignored in the same way, leaving the map without a starting
        // marker.
        if(geocoordinatesStr != null && geocoordinatesStr.contains(",")){
            StringUtils stringUtils = new StringUtils();
            String[] geocoordinatesSegments = stringUtils.split(geocoordinatesStr, ",", false, false, true);
            selectedLocation =  new LatLng(Double.parseDouble(geocoordinatesSegments[0]), Double.parseDouble(geocoordinatesSegments[1]));
        }
    }
}
