/*
 * Drives the app as ana.silva through a full task until a finished activity reaches the photo
 * screen, then follows the photo count shown in that screen's title. setUp logs in, answers the
 * Store visit sections in order and asserts that ActivityPrePhoto is on top; the test relies on
 * that state. A drawing raises the count, and deleting it from the history lowers it again. After
 * the activity is finalized, a .jpg file under StandIn's store shows that a photo reached it.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.view.draw.ActivityDraw;

/** The photo step, from the start: a finished activity that takes photos opens it; a drawing becomes its first photo, the history deletes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoStepTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
		app.step("tap:activityMenu_button_tasks", 10);
		// Each step taps by visible text or id, so the order matters. Arrival needs typed data and
		// Yes, and Bread display needs Good. Back returns to the sections. Closing comes last,
		// because a finisher section is refused while others are open.
		for (String step : new String[] { "wait", "tap:Monthly visit - Padaria Central", "wait", "menu:task_menu_action_execute_task", "wait",
				"tap:Store visit", "wait", "tap:Arrival", "wait", "type:editTextData=John Smith", "tap:ttuniquelist_answer", "wait", "tap:Yes",
				"tap:activityField_finish", "wait", "tap:Displays", "wait", "tap:Bread display", "wait", "tap:ttuniquelist_answer", "wait",
				"tap:Good", "tap:activityField_finish", "wait", "back", "wait", "tap:Closing", "wait", "tap:activityField_finish", "wait",
				"tap:activitySections_ok", "wait" })
			app.step(step, 11);
		assertEquals(ActivityPrePhoto.class, app.top().getClass());
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void aDrawingIsStoredAsTheFirstPhotoAndItsDeleteFromTheHistoryFreesItsSlot() throws Exception {
		// The title starts with the photo count and its bounds, 0 here with a maximum of 3; the
		// message argument prints the real title on failure.
		assertTrue(app.top().getTitle().toString(), app.top().getTitle().toString().startsWith("0 (min:0, max:3)"));
		app.step("tap:captureDraw", 20);
		assertEquals(ActivityDraw.class, app.top().getClass());
		// The drawing view is the first child of android.R.id.content, and it gets raw touch
		// events directly.
		View canvas = ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0);
		// One stroke from (10,10) to (80,90), with event times 0, 10 and 20.
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
		canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 80, 90, 0));
		// OK stores the drawing and returns to ActivityPrePhoto, which raises the count in the
		// title from 0 to 1.
		app.step("menu:OK", 21);
		app.step("wait", 22);
		assertEquals(ActivityPrePhoto.class, app.top().getClass());
		assertTrue(app.top().getTitle().toString(), app.top().getTitle().toString().startsWith("1 (min:0, max:3)"));
		app.step("tap:photos", 23);
		assertEquals(ActivityPhotoHistoricalList.class, app.top().getClass());
		// The cancel button on the history row asks first; Yes deletes the photo, and the count
		// drops back to 0.
		app.step("tap:listItem_button_cancel", 24);
		app.step("tap:Yes", 25);
		app.step("wait", 26);
		assertEquals(ActivityPrePhoto.class, app.top().getClass());
		assertTrue(app.top().getTitle().toString(), app.top().getTitle().toString().startsWith("0 (min:0, max:3)"));
		// A photo of the finished activity goes to the server after the sync.
		app.step("tap:captureDraw", 27);
		app.step("menu:OK", 28);
		// Finalizing with Yes ends the activity; the longer wait gives the sync time to reach
		// StandIn.
		app.step("tap:finalizeActivityTask", 29);
		app.step("tap:Yes", 30);
		app.step("wait:3000", 31);
		// Try-with-resources closes the directory stream; the test passes if any .jpg file sits
		// under the agent's photos folder.
		try (Stream<Path> photos = Files.list(standIn.store.resolve("agents/ana.silva/photos"))) {
			assertTrue(photos.anyMatch(photo -> photo.toString().endsWith(".jpg")));
		}
	}
}
