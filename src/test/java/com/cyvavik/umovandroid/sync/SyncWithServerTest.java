/*
 * Runs the app in an AppHostSession with StandIn running, logging in through the screens before
 * each test and asserting that the menu opens. Tests trigger a manual sync through the menu
 * button, an automatic sync by calling AutomaticSync directly, position capture through
 * Robolectric's location shadows, and media sending from the status screen. They check both the
 * local services and the files StandIn writes under its store. tearDown releases the AutomaticSync
 * instance before stopping StandIn, so no test picks up the instance another test used.
 */
package com.cyvavik.umovandroid.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionShowApplicationStatus;

import com.cyvavik.umovandroid.geoposition.AutomaticallyGeoPositionRequester;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.eca.PlatformEvent;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.eca.PlatformEventService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ActivityApplicationStatusSending;
import com.cyvavik.umovandroid.view.ActivityMenu;

/** Login, then the syncs with the server stand-in: manual, automatic, logos, positions, status screen, platform events. */
@RunWith(RobolectricTestRunner.class)
public class SyncWithServerTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();
	private final Application context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		app.step("tap:umov_button_enter", 1);
		app.step("wait", 2);
		app.login("ana.silva", "1234");
		assertEquals(ActivityMenu.class, app.top().getClass());
	}

	@After
	public void tearDown() {
		AutomaticSync.releaseInstance();
		standIn.stop();
	}

	/**
	 * Taps sync, waits, expects the localized sync-done text in the dialog and dismisses it, so
	 * callers resume on the menu with the sync finished.
	 */
	private void manualSync() throws Exception {
		app.step("tap:activityMenu_button_sync", 3);
		app.step("wait:3000", 4);
		assertEquals(LanguageService.getValue(context, "message.syncDone"), app.dialogText());
		app.step("tap:OK", 5);
	}

	@Test
	public void manualSyncBringsTheTasksAndDropsOnesTheServerNoLongerHas() throws Exception {
		TaskService tasks = new TaskService(context);
		Task gone = new Task();
		gone.setId(9999);
		gone.setDescription("Closed on the server");
		tasks.create(gone);
		manualSync();
		// Task 9999 exists only locally, so the sync removes it, while task 2001 comes down from
		// StandIn.
		assertNull(tasks.retrieveById(9999).getFirstElementFromQueryResult());
		assertNotNull(tasks.retrieveById(2001).getFirstElementFromQueryResult());
	}

	@Test
	public void automaticSyncRunsOnlyOnTheMenuOrTheTasks() throws Exception {
		SystemParametersService parameters = new SystemParametersService(context);
		// Counter taken before either run, so each later check measures only the runs made here.
		int counter = parameters.getSystemParameters().getSyncCounter();
		app.step("tap:activityMenu_button_queries", 3);
		AutomaticSync.getInstance().run();
		app.step("wait:1500", 4);
		// A run made while the queries screen is on top leaves the counter unchanged.
		assertEquals(counter, parameters.getSystemParameters().getSyncCounter());
		app.step("back", 5);
		app.step("wait", 5);
		AutomaticSync.getInstance().run();
		app.step("wait:2000", 6);
		// The same run made back on the menu raises the counter by exactly one.
		assertEquals(counter + 1, parameters.getSystemParameters().getSyncCounter());
	}

	@Test
	public void logosComeDownAndShowOnTheMenu() {
		// The logo is checked where it is stored, where the menu shows it, and through the util
		// lookup by index 0.
		assertNotNull(new SystemParametersService(context).getSystemParameters().getLogo2());
		assertNotNull(((ImageView) app.find("activityMenu_imageView_logo")).getDrawable());
		assertNotNull(UMovUtils.getLogoImage(context, 0));
	}

	@Test
	public void automaticPositionsAreStoredAndSentOnSync() throws Exception {
		// The permissions are granted and both providers enabled before requestGeoPosition, so the
		// request is made with location available.
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		new AutomaticallyGeoPositionRequester(context).requestGeoPosition();
		app.step("wait:200", 3);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(-30.0346);
		location.setLongitude(-51.2177);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		// simulateLocation hands this fix to the listeners on the manager, and exactly one stored
		// position is then expected.
		shadowOf(locationManager).simulateLocation(location);
		app.step("wait:200", 4);
		assertEquals(1, new GeoPositionHistoricalService(context).retrieveAll().getQueryResult().size());
		manualSync();
		// After the sync, the latitude of the simulated fix appears in the positions file StandIn
		// keeps for the agent.
		assertTrue(Files.readString(standIn.store.resolve("agents/ana.silva/geopositions.txt")).contains("-30.0346"));
	}

	@Test
	public void statusScreenShowsPendingDataAndLastSyncAndSendsMediaNow() throws Exception {
		// A three-byte file in the app's files directory is the media payload, and its record for
		// task 2001 is marked ready to be sent.
		java.io.File file = new java.io.File(context.getFilesDir(), "audio1.3gp");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		MediaHistorical media = new MediaHistorical();
		media.setTaskId(2001);
		media.setFileNameWithPath(file.getPath());
		media.setIdentifier("a1");
		media.setState(MediaHistorical.STATE_READY_TO_BE_SENT);
		new MediaHistoricalService(context).create(media);
		new ActionShowApplicationStatus(app.top()).executeSafety();
		app.step("wait", 3);
		assertEquals(ActivityApplicationStatusSending.class, app.top().getClass());
		// Pending data reads 0 while media that can be sent reads 1, so media ready to be sent is
		// counted apart from pending data.
		assertEquals(context.getString(R.string.pending_data) + " 0", ((TextView) app.find("text_view_status_pending_data")).getText().toString());
		assertEquals(context.getString(R.string.media_records_that_can_be_sent) + " 1", ((TextView) app.find("text_view_media_records_that_can_be_sent")).getText().toString());
		assertTrue(((TextView) app.find("text_view_last_sync")).getText().toString().startsWith(context.getString(R.string.last_sync)));
		app.step("tap:button_send_medias_now", 4);
		app.step("wait", 5);
		// Send-now puts exactly one file in StandIn's media directory for the agent and brings the
		// count of media that can be sent to zero.
		assertEquals(1, standIn.store.resolve("agents/ana.silva/medias").toFile().list().length);
		assertEquals(0, new MediaHistoricalReadyToBeSentService(context).getRecordsCountThatCanBeSent());
	}

	@Test
	public void platformEventsComeDownAndObsoleteOnesArePruned() throws Exception {
		PlatformEventService events = new PlatformEventService(context);
		PlatformEvent obsolete = new PlatformEvent();
		obsolete.setEventId(77);
		obsolete.setId(77);
		obsolete.setDescription("Obsolete");
		// Event 77 is created only locally, so after the sync it must be gone while the two events
		// from StandIn remain.
		events.create(obsolete);
		manualSync();
		assertEquals(2, events.retrieveAll().getQueryResult().size());
		for (PlatformEvent event : events.retrieveAll().getQueryResult())
			assertTrue(event.getEventId() != 77);
	}
}
