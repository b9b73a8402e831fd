/*
 * Drives the app with Robolectric through an AppHostSession. Each test begins on the task list,
 * reached by logging in and tapping the menu's tasks button, and then taps, types, picks menu
 * items and goes back through string steps on app. After the steps it checks which activity is on
 * top and what any dialog says. A StandIn is created before each session and stopped after each
 * test; the sync test reads the files under its store. openTask and startActivity chain the common
 * steps, so both need the task list on top when they are called.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.service.LanguageService;

/** The classic task list, the task screen, a task's activities, the execution guard and the execution date, from the start. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest {

	private StandIn standIn;
	/**
	 * Not final, because the guard test swaps in a second session partway through.
	 */
	private AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
		// The wait after the tap lets the task list be on top before any test starts, which the
		// first assertion of theListSearchesAndOpensATask relies on.
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait", 11);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * Needs a dialog that shows its text in the standard android.R.id.message view; the test fails
	 * if no dialog is showing.
	 */
	private String dialogMessage() {
		return ((TextView) app.showingDialog().findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Taps the row whose text is the task title. The assertion makes every caller fail at this
	 * point if the tap did not open the task screen.
	 */
	private void openTask(String task) throws Exception {
		app.step("tap:" + task, 12);
		app.step("wait", 13);
		assertEquals(ActivityTaskNew.class, app.top().getClass());
	}

	@Test
	public void theListSearchesAndOpensATask() throws Exception {
		assertEquals(ActivityTasks.class, app.top().getClass());
		// Four tasks are listed for this login before any search.
		assertEquals(4, ((ListView) app.find("activityTasks_listView")).getCount());
		// A search that matches no task shows a dialog, and back closes it before the second
		// search.
		app.step("type:activityTasks_editTextSearch=zzz", 20);
		app.step("tap:activityTasks_buttonSearch", 21);
		app.step("wait", 22);
		assertEquals("No task found.", dialogMessage());
		app.step("back", 23);
		app.step("type:activityTasks_editTextSearch=LOC-002", 24);
		app.step("tap:activityTasks_buttonSearch", 25);
		app.step("wait", 26);
		// Searching by the code narrows the list to the single row that is opened next.
		assertEquals(1, ((ListView) app.find("activityTasks_listView")).getCount());
		openTask("Stock audit - Farmácia Boa Saúde");
	}

	@Test
	public void theTaskShowsItsFieldsTheMapAndMailAndItsLocationIsEditedAndSent() throws Exception {
		openTask("Monthly visit - Padaria Central");
		app.find("Check the new display.");
		// A non-empty getUrls means the mail address was turned into a link.
		assertTrue(((TextView) app.find("contato@padariacentral.example")).getUrls().length > 0);
		app.step("tap:viewImageButton", 20);
		app.step("wait", 20);
		// The map button hands an intent out through app.outside. Its data is a geo query carrying
		// the address, with spaces percent-encoded as %20.
		assertTrue(app.outside.getDataString().startsWith("geo:?q=Rua%20Rua%20das%20Flores%20120"));
		app.step("menu:task_menu_action_execute_edit_location", 21);
		app.step("wait", 22);
		assertEquals(ActivityLocationEditNew.class, app.top().getClass());
		app.step("type:Porto Alegre=Canoas", 23);
		app.step("tap:textViewOk", 24);
		app.step("wait", 25);
		assertEquals(LanguageService.getValue(app.top(), "local.updated"), dialogMessage());
		app.step("back", 26);
		assertEquals(ActivityTaskNew.class, app.top().getClass());
		// The task screen shows the edited city after back returns to it.
		app.find("Canoas"); // the task screen shows the edited location
		app.step("back", 27);
		app.step("wait", 27);
		assertEquals(ActivityTasks.class, app.top().getClass());
		app.step("menu:menu_activity_tasks_sync", 28);
		// The longer wait gives the sync time to run before the store is searched.
		app.step("wait:3000", 29);
		// The stream is closed by try-with-resources. A file that cannot be read as text counts as
		// no match, so it does not fail the walk.
		try (Stream<java.nio.file.Path> files = Files.walk(standIn.store)) {
			assertTrue(files.filter(Files::isRegularFile).anyMatch(f -> {
				try {
					return Files.readString(f).contains("Canoas");
				} catch (Exception e) {
					return false;
				}
			}));
		}
	}

	/**
	 * Asserts nothing after the last tap. Callers check either that the sections screen opened or
	 * that a refusal dialog appeared.
	 */
	private void startActivity(String task, String activity) throws Exception {
		openTask(task);
		app.step("menu:task_menu_action_execute_task", 50);
		app.step("wait", 51);
		app.step("tap:" + activity, 52);
		app.step("wait", 53);
	}

	@Test
	public void theActivitiesStartOneAndTheGuardRefusesAnotherOrAnotherTasksUntilItIsCancelled() throws Exception {
		openTask("Monthly visit - Padaria Central");
		app.step("menu:task_menu_action_execute_task", 20);
		app.step("wait", 21);
		assertEquals(ActivityTaskActivities.class, app.top().getClass());
		app.step("tap:Store visit", 22);
		app.step("wait", 23);
		// The activity is now started but unfinished, which is the state the guard checks below.
		assertEquals(ActivitySections.class, app.top().getClass());
		// The app starts again with the activity unfinished.
		app = new AppHostSession();
		// Repeats what setUp does after creating the StandIn, so the rest of the test runs against
		// the state the first session left.
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
		app.step("tap:activityMenu_button_tasks", 30);
		app.step("wait", 31);
		// the same activity on another task waits for the first task
		startActivity("Installation survey - Mercado Bairro Novo", "Store visit");
		assertEquals("This task can't be started yet.\nFinish the task Monthly visit - Padaria Central first.", dialogMessage());
		// Three backs leave the dialog and the screens that startActivity opened, so the task list
		// is on top again for the next openTask.
		for (int i = 0; i < 3; i++)
			app.step("back", 32);
		startActivity("Monthly visit - Padaria Central", "Stock audit");
		assertEquals("This activity can't be started yet.\nFinish the activity Store visit first.", dialogMessage());
		app.step("back", 36);
		// The cancel button is visible on the started activity's row.
		assertEquals(View.VISIBLE, app.find("listItem_button_cancel").getVisibility());
		app.step("tap:listItem_button_cancel", 37);
		app.step("wait", 38);
		// Confirming the cancel returns to the task list, and the guard stops refusing.
		app.step("tap:Yes", 39);
		app.step("wait", 40);
		assertEquals(ActivityTasks.class, app.top().getClass());
		startActivity("Stock audit - Farmácia Boa Saúde", "Stock audit");
		assertEquals(ActivitySections.class, app.top().getClass());
	}

	@Test
	public void aTaskWhoseTimeHasNotComeCannotStart() throws Exception {
		openTask("Quarterly review - Oficina Rápida");
		app.step("menu:task_menu_action_execute_task", 20);
		app.step("wait", 21);
		assertEquals(ActivityTaskNew.class, app.top().getClass());
		// The execute action leaves the task screen on top and shows the execution message string
		// resource.
		assertEquals(app.top().getString(com.cyvavik.umovandroid.R.string.task_execution_message_text), dialogMessage());
	}
}
