/*
 * Logs in as dora.souza and checks her tasks in the task list, the classic task screen and the
 * newer one. A row button starts an accelerated activity at once. Custom fields appear only when
 * the agent may view them; a hidden field is shown to be absent when find throws
 * IllegalArgumentException. The classic test saves oldUIVersion before opening tasks.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FeatureToggleService;

/** Dora's task carries an accelerated activity and custom fields: the classic list's row button and the custom-field detail. */
@RunWith(RobolectricTestRunner.class)
public class TaskRowButtonAndCustomFieldsTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "dora.souza", "4321");
	}

	@After
	public void tearDown() throws Exception {
		app.step("wait", 99);
		standIn.stop();
	}

	@Test
	public void theRowButtonRunsTheAcceleratedActivityAtOnce() throws Exception {
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		assertEquals(ActivityTasks.class, app.top().getClass());
		assertEquals(View.VISIBLE, app.find("listItem_button_cancel").getVisibility());
		// The row button opens the activity's sections directly, with no task screen or execute
		// menu; the message prints any dialog on failure.
		app.step("tap:listItem_button_cancel", 20);
		app.step("wait", 21);
		assertEquals(app.dialogText(), ActivitySections.class, app.top().getClass());
		// TaskExecutionManager's current activity task confirms that Store visit is the one that
		// started.
		assertEquals("Store visit", TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription());
	}

	@Test
	public void theClassicTaskOffersItsVisibleCustomFieldsAndShowsTheChosenOnesValues() throws Exception {
		new FeatureToggleService(RuntimeEnvironment.getApplication()).saveToggle("oldUIVersion", true);
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "Weekly check - Mercado Bairro Novo");
		assertEquals(ActivityTask.class, app.top().getClass());
		app.step("tap:activityTask_viewCustomFieldButton", 20);
		app.step("wait", 21);
		app.find("Customer tier");
		// AssertionError is thrown only if find returns; the caught IllegalArgumentException shows
		// that Internal is not listed.
		try {
			app.find("Internal"); // not allowed to view
			throw new AssertionError("Internal offered");
		} catch (IllegalArgumentException expected) {
		}
		// Sales regions holds several values, and the classic detail shows both of them.
		app.step("tap:Sales regions", 22);
		app.step("wait", 23);
		assertEquals(ActivityCustomFieldDetail.class, app.top().getClass());
		assertEquals("Sales regions", app.top().getTitle().toString());
		app.find("North zone");
		app.find("South zone");
	}

	@Test
	public void theNewerTaskShowsItsVisibleCustomFieldsValues() throws Exception {
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "Weekly check - Mercado Bairro Novo");
		assertEquals(ActivityTaskNew.class, app.top().getClass());
		// The newer screen shows field names in upper case, so these searches use CUSTOMER TIER
		// and INTERNAL.
		app.find("CUSTOMER TIER");
		app.find("Gold");
		app.find("North zone"); // a field with several values shows its first one
		try {
			app.find("INTERNAL"); // not allowed to view
			throw new AssertionError("Internal shown");
		} catch (IllegalArgumentException expected) {
		}
	}
}
