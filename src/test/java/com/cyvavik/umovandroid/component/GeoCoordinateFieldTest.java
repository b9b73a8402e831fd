/*
 * Brings a geocoordinate field up on a fresh session and feeds it GPS fixes through Robolectric's
 * LocationManager shadow. setUp grants the location permissions, logs in, turns on the map view in
 * SystemParameters and walks to the field page. fix() then taps capture and hands the location
 * manager one fix, real or mock. Each test reads the coordinate text, the message view or the top
 * activity.
 */
package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityFields;
import com.cyvavik.umovandroid.view.ActivityGeocoordinateFieldMapView;

/** A geocoordinate field, from the start: the GPS fix becomes the answer, the map screen gives it back, a mock location is refused, no permission shows its message. */
@RunWith(RobolectricTestRunner.class)
public class GeoCoordinateFieldTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		Application application = RuntimeEnvironment.getApplication();
		// Permissions are granted before the app starts; the permission test revokes them later to
		// take the other path.
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
		SystemParametersService service = new SystemParametersService(application);
		SystemParameters parameters = service.getSystemParameters();
		// The map view flag is stored before the field page is opened; the map test needs its
		// button.
		parameters.setEnableMapViewOnGeoCoordinateSectionField(true);
		service.update(parameters);
		app.step("tap:activityMenu_button_tasks", 10);
		// Each tap is followed by a wait, walking from the task list into the execution, the
		// section and the field page.
		for (String step : new String[] { "wait", "tap:Monthly visit - Padaria Central", "wait", "menu:task_menu_action_execute_task", "wait",
				"tap:Store visit", "wait", "tap:Displays", "wait", "tap:Bread display", "wait" })
			app.step(step, 11);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * Taps capture, then builds one fix at -30.0346, -51.2177 with 5 m accuracy and the current
	 * time, marked mock when asked. The fix is delivered through the top activity's location
	 * manager, then the method waits for the page to react.
	 */
	private void fix(boolean mock) throws Exception {
		app.step("tap:get_geoposition_imagebutton_new", 20);
		app.step("wait", 20);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-30.0346);
		location.setLongitude(-51.2177);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setMock(mock);
		LocationManager manager = (LocationManager) app.top().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		app.step("wait", 30);
	}

	@Test
	public void theGpsFixBecomesTheAnswer() throws Exception {
		fix(false);
		// The answer text is latitude and longitude joined by a comma with no space, in the
		// decimals given.
		assertEquals("-30.0346,-51.2177", ((TextView) app.find("coordinate_textview_new")).getText().toString());
	}

	@Test
	public void theMapScreenGivesThePointBack() throws Exception {
		fix(false);
		app.step("tap:see_on_map_imagebutton_new", 31);
		// The map button opens the map activity on top of the field page.
		assertEquals(ActivityGeocoordinateFieldMapView.class, app.top().getClass());
		app.step("tap:activity_geocoordinate_field_done_button", 32);
		// Done closes the map and returns to the field page with the point unchanged.
		assertEquals(ActivityFields.class, app.top().getClass());
		assertEquals("-30.0346,-51.2177", ((TextView) app.find("coordinate_textview_new")).getText().toString());
	}

	@Test
	public void withoutThePermissionTheCaptureShowsItsMessage() throws Exception {
		// Revoking after setUp's grant means the permission is missing only when the capture is
		// tapped.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		app.step("tap:get_geoposition_imagebutton_new", 20);
		app.step("wait", 20);
		TextView message = (TextView) app.find("geocoordinate_message");
		// The permission text is shown in the message view, not in a dialog, and that view must be
		// visible.
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(com.cyvavik.umovandroid.R.string.error_geocoordinate_permission), message.getText().toString());
	}

	@Test
	public void aMockLocationIsRefusedWithItsMessage() throws Exception {
		// A fix marked mock shows the mock-location text in that same message view.
		fix(true);
		assertEquals(RuntimeEnvironment.getApplication().getString(com.cyvavik.umovandroid.R.string.mock_location_message), ((TextView) app.find("geocoordinate_message")).getText().toString());
	}
}
