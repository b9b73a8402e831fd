package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

/**
 * Lets the user pick a point on a map for a geocoordinate field and returns it as a
 * comma-separated string.
 */
public class ActivityGeocoordinateFieldMapView extends AppCompatActivity implements V1.e_2 {

    private MapView mapView;
    private LatLng selectedLocation;

    public static final String GEOCOORDINATES_FROM_MAPVIEW = "geocoordinates_from_mapview";
    public static final String GEOCOORDINATES_FROM_SECTION_FIELD = "geocoordinates_from_section_field";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geocoordinate_field_mapview);
        // Runs before the map is set up, so any incoming location is already loaded when the map
        // callback arrives.
        loadInitialSelectedLocation();

        mapView = (MapView) findViewById(R.id.activity_geocoordinate_field_mapView);
        mapView.b(savedInstanceState);
        mapView.a(this);

        Button mapViewDoneButton = (Button) findViewById(R.id.activity_geocoordinate_field_done_button);
        mapViewDoneButton.setOnClickListener(view -> {
            // With nothing selected, the click does nothing: no result is set and the screen stays
            // open.
            if (selectedLocation != null) {
                // Uses the same "first,second" format that loadInitialSelectedLocation parses, so
                // a value can round-trip through this screen.
                String geocoordinates = selectedLocation.a + "," + selectedLocation.i;
                Toast.makeText(ActivityGeocoordinateFieldMapView.this, getString(R.string.geocoordinates_selected_is) + " " + geocoordinates, Toast.LENGTH_SHORT).show();
                Intent result = new Intent();
                result.putExtra(GEOCOORDINATES_FROM_MAPVIEW, geocoordinates);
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
        mapView.c();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.f();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.e();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.d();
    }

    @Override
    public void onMapReady(V1.c_2 googleMap) {
        // Only an incoming location is shown at start; without one the map opens with nothing
        // preselected.
        if (selectedLocation != null) {
            X1.e_2 marker = new X1.e_2().A(selectedLocation).b(true);
            googleMap.a(marker);

            googleMap.b(V1.b_2.a(selectedLocation, 15.0F));
        }

        V1.c_2.a_2 onInfoWindowClickListener = new V1.c_2.a_2() {
            @Override
            public void a(X1.d_2 marker) {

            }

            @Override
            public void b(X1.d_2 marker) {
                // Apart from the initial load, this callback is the only place where
                // selectedLocation changes.
                selectedLocation = marker.a();
            }

            @Override
            public void c(X1.d_2 marker) {

            }
        };

        googleMap.c(onInfoWindowClickListener);
    }

    /**
     * Expects two comma-separated numbers. For example, "-30.03,-51.23" gives the segments
     * "-30.03" and "-51.23". A non-numeric part makes Double.parseDouble throw
     * NumberFormatException. Without the extra, selectedLocation stays null.
     */
    private void loadInitialSelectedLocation(){
        if(this.getIntent().hasExtra(GEOCOORDINATES_FROM_SECTION_FIELD)){
            String geocoordinatesStr = this.getIntent().getStringExtra(GEOCOORDINATES_FROM_SECTION_FIELD);
            StringUtils stringUtils = new StringUtils();
            String[] geocoordinatesSegments = stringUtils.split(geocoordinatesStr, ",", false, false, true);
            selectedLocation =  new LatLng(Double.parseDouble(geocoordinatesSegments[0]), Double.parseDouble(geocoordinatesSegments[1]));
        }
    }
}
