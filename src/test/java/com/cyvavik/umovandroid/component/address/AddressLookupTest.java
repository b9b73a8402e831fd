/*
 * Fills an address field from a GPS fix with the geocoder replaced. The @Config shadow
 * FixedGeocoder answers every getFromLocation with the addresses a test sets. setUp grants
 * location, logs in and opens the field's address screen. The test sets the address first, taps
 * current position, then feeds the location manager one fix and reads the street and city views.
 */
package com.cyvavik.umovandroid.component.address;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;

/** An address field, from the start: "current position" looks the GPS fix up and fills the address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AddressLookupTest.FixedGeocoder.class)
public class AddressLookupTest {

	/** The geocoder: every position lies at the one address given. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		/**
		 * Empty until a test sets it, so a lookup with no address set finds none.
		 */
		static List<Address> addresses = Collections.emptyList();

		/**
		 * Ignores the coordinates and maxResults and returns the list as set, whatever its size.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		// Both location permissions are granted before the app starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
		app.step("tap:activityMenu_button_tasks", 10);
		for (String step : new String[] { "wait", "tap:Monthly visit - Padaria Central", "wait", "menu:task_menu_action_execute_task", "wait",
				"tap:Store visit", "wait", "tap:Displays", "wait", "tap:Bread display", "wait", "tap:ttaddress_edit", "wait" })
			app.step(step, 11);
		// Fails early if the edit tap did not open ActivityAddressSectionField.
		assertEquals(ActivityAddressSectionField.class, app.top().getClass());
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void theCurrentPositionFillsTheAddress() throws Exception {
		Address address = new Address(Locale.US);
		address.setThoroughfare("Rua da Praia");
		address.setSubThoroughfare("120");
		address.setLocality("Porto Alegre");
		address.setAdminArea("RS");
		address.setCountryName("Brazil");
		// Set before current position is tapped, so the first lookup already finds it.
		FixedGeocoder.addresses = Collections.singletonList(address);
		// The tap is made and waited for before the fix is simulated, since the shadow hands the
		// fix only to listeners registered at that moment.
		app.step("tap:addressSectionField_currentPosition", 20);
		app.step("wait", 21);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-30.0346);
		location.setLongitude(-51.2177);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		// The fix is delivered through the location manager of the top activity, which is the
		// address screen.
		shadowOf((LocationManager) app.top().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		app.step("wait:2000", 22);
		// The street view shows the thoroughfare alone, without the number set as
		// sub-thoroughfare; the city view shows the locality.
		assertEquals("Rua da Praia", ((TextView) app.find("addressSectionField_street")).getText().toString());
		assertEquals("Porto Alegre", ((TextView) app.find("addressSectionField_city")).getText().toString());
	}
}
