/*
 * Walks ana.silva through the main menu. After entering and logging in, three buttons must each
 * open their screen, and back must return to ActivityMenu. The exit button, confirmed with Yes,
 * must then leave no screen on top.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * Ends by asserting the menu is back on top, so each call leaves the app where the next call
	 * can tap its own button.
	 */
	private void open(String button, Class<?> screen) throws Exception {
		app.step("tap:" + button, 3);
		app.step("wait:1500", 4);
		assertEquals(screen, app.top().getClass());
		app.step("back", 5);
		app.step("wait", 6);
		assertEquals(ActivityMenu.class, app.top().getClass());
	}

	@Test
	public void eachButtonRunsItsAction() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		app.step("tap:umov_button_enter", 1);
		app.step("wait", 2);
		app.login("ana.silva", "1234");
		open("activityMenu_button_tasks", ActivityTasks.class);
		open("activityMenu_button_queries", ActivityQueriesListNew.class);
		open("activityMenu_button_guide", ActivityGuidesNew.class);
		app.step("tap:activityMenu_button_exit", 7);
		app.step("wait", 8);
		app.step("tap:Yes", 9);
		app.step("wait", 9);
		assertNull(app.top()); // every screen of the app closed
	}
}
