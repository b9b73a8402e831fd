/*
 * Drives the guides screen under Robolectric: each test starts a fresh StandIn and AppHostSession,
 * logs an agent in and taps through the menu, and tearDown stops the StandIn. One test checks that
 * choosing a guide shows only that guide's tasks. The other checks that an agent with no guides
 * gets a dialog and stays on the menu.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;

/** The menu's routes (guides) button: the guides come down from the stand-in; choosing one syncs (with its tasks) and shows the tasks. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void aChosenGuideSyncsAndShowsTheTasksWithItsOwn() throws Exception {
		Login.as(app, "ana.silva", "1234");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_guide");
		assertEquals(ActivityGuidesNew.class, app.top().getClass());
		app.find("Route South - Wednesday");
		ActivityFieldsTest.tapWhenShown(app, "Route North - Wednesday");
		assertEquals(ActivityTasks.class, app.top().getClass());
		app.find("Monthly visit - Padaria Central");
		assertThrows(IllegalArgumentException.class, () -> app.find("Route delivery - Farmácia Boa Saúde")); // Route South's, no task of ana's
		// Returns to the guide list so the second guide is chosen from the same screen, and then
		// its own task must show.
		app.step("back", 10); // to the guides
		ActivityFieldsTest.tapWhenShown(app, "Route South - Wednesday");
		app.find("Route delivery - Farmácia Boa Saúde");
	}

	@Test
	public void anAgentWithoutGuidesIsTold() throws Exception {
		Login.as(app, "carla.lima", "5678");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_guide");
		assertEquals("There are no guides for you.", app.dialogText());
		assertEquals(ActivityMenu.class, app.top().getClass());
	}
}
