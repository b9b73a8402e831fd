/*
 * Creates tasks and locations through the newer and classic new-task screens, then checks what
 * reaches the StandIn and what comes back. openNewTask logs an agent in and opens the create-task
 * screen from the task list, and step runs several app steps in order. text looks up localized
 * strings, createdTask finds a task by description in the local TaskService, and stored reads
 * Ana's files in the StandIn's store after syncFromTaskList. A task made on the device carries a
 * negative id until a sync replaces it with the served id.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTDateTimePicker;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.TaskService;

/** New tasks and new locations made on the device (newer screens: ana.silva; classic: diego.rocha), sent on sync and served back. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskTest {

	private StandIn standIn;
	private AppHostSession app = new AppHostSession();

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

	private void openNewTask(String login, String password) throws Exception {
		Login.as(app, login, password);
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait", 11);
		app.step("menu:menu_activity_tasks_createTask", 12);
		app.step("wait", 13);
	}

	private String text(String key) {
		// Looks the key up through LanguageService with the top screen, so expected dialog texts
		// are compared by key instead of being typed out.
		return LanguageService.getValue(app.top(), key);
	}

	private void step(String... steps) throws Exception {
		// Every step gets the same second argument, 20.
		for (String step : steps)
			app.step(step, 20);
	}

	private Task createdTask(String description) {
		// Throws AssertionError instead of returning null, so a missing task fails the test right
		// at the lookup.
		for (Task task : new TaskService(app.top()).retrieveAll().getQueryResult())
			if (task.getDescription().equals(description))
				return task;
		throw new AssertionError("No task " + description);
	}

	private String stored(String file) throws Exception {
		// Always reads ana.silva's folder, and only the tests run as her call it.
		return Files.readString(standIn.store.resolve("agents").resolve("ana.silva").resolve(file));
	}

	private void syncFromTaskList() throws Exception {
		step("menu:menu_activity_tasks_sync", "wait:3000");
	}

	@Test
	public void newerScreensSearchPickActivitiesAndTheTaskIsSentAndServedBack() throws Exception {
		openNewTask("ana.silva", "1234");
		assertEquals(ActivityCreateNewTaskNew.class, app.top().getClass());
		step("type:editTextData=zzz", "tap:includeNewTask_search", "wait");
		assertEquals(text("includeNewTask.locationNotFound"), app.dialogText());
		// back dismisses the not-found dialog, and the field is cleared before the second search.
		step("back", "type:editTextData=", "tap:includeNewTask_search", "wait");
		assertEquals(4, ((ListView) app.find("select_dialog_listview")).getCount()); // an empty search lists every location
		step("tap:Padaria Central", "wait");
		assertEquals(ActivityNewTaskActivitiesNew.class, app.top().getClass());
		step("tap:textViewOk", "wait");
		assertEquals(text("includeNewTask.selectActivity"), app.dialogText());
		// The activity list opens as rows with checkboxes, and the click goes to the row's
		// checkbox, found through the label's parent.
		step("back", "tap:ttuniquelist_answer");
		((View) app.find("Stock audit").getParent()).findViewById(R.id.checkbox).performClick();
		step("tap:OK", "tap:textViewOk", "wait");
		assertEquals(text("includeNewTask.taskCreated"), app.dialogText());
		step("back");
		assertEquals(ActivityTasks.class, app.top().getClass());
		app.find("Padaria Central");
		// A negative id marks a task made on the device and not yet synced.
		assertTrue(createdTask("Padaria Central").getId() < 0);
		syncFromTaskList();
		// The assertion message is the file's content, so a failure shows what was stored. The
		// pattern expects location 3001, an empty field after the description, a 14-digit date and
		// activity 102.
		assertTrue(stored("tasks.txt"), stored("tasks.txt").matches("ana\\.silva\\|\\d+\\|3001\\|Padaria Central\\|\\|\\d{14}\\|102\\|.*\\|1\\s*")); // ends with its task type
		Task served = createdTask("Padaria Central");
		// split runs over the whole file, so index 1 is the second field of its first line, and
		// the local task must now carry that id.
		assertEquals(Integer.parseInt(stored("tasks.txt").split("\\|")[1]), served.getId()); // the server's new id
		assertFalse(served.isCreatedOnDevice());
		assertEquals(1, served.getTaskTypeId());
	}

	@Test
	public void classicScreensConfirmTheLocationAndDateThenPickActivities() throws Exception {
		openNewTask("diego.rocha", "4321");
		assertEquals(ActivityCreateNewTask.class, app.top().getClass());
		// The classic screen searches when OK is tapped; it has no separate search button.
		step("type:activityAddTask_editTextLocationDescription=zzz", "tap:activityAddTask_buttonOk", "wait");
		assertEquals(text("includeNewTask.locationNotFound"), app.dialogText());
		step("back", "type:activityAddTask_editTextLocationDescription=padaria", "tap:activityAddTask_buttonOk", "wait");
		step("tap:Padaria Central", "wait");
		assertEquals(ActivityConfirmAddNewTask.class, app.top().getClass());
		// The confirm screen's message must show the chosen location's name and address.
		assertTrue(((TextView) app.find("activityConfirmAddNewTask_message")).getText().toString().contains("Padaria Central\nRua Rua das Flores 120\n"));
		// Answering no returns to the search screen, where the same search is run again before
		// confirming.
		step("tap:activityConfirmAddNewTask_no");
		assertEquals(ActivityCreateNewTask.class, app.top().getClass());
		step("tap:activityAddTask_buttonOk", "wait", "tap:Padaria Central", "wait");
		// The picker's date is read before confirming and put in the internal format, so it can be
		// compared with the saved task's date.
		String date = new DateFormatter().convertDateAndTimeToInternalFormat(((TTDateTimePicker) app.find("activityConfirmAddNewTask_dateTimePicker")).getSelectedDateTime());
		step("tap:activityConfirmAddNewTask_yes", "wait");
		assertEquals(ActivityNewTaskActivities.class, app.top().getClass());
		step("tap:activityNewTaskActivities_okButton", "wait");
		assertEquals(text("includeNewTask.selectActivity"), app.dialogText());
		step("back");
		app.find("Store visit").performClick(); // the check box itself (a tap on the row does nothing)
		app.find("Stock audit").performClick();
		step("tap:activityNewTaskActivities_okButton", "wait");
		assertEquals(text("includeNewTask.taskCreated"), app.dialogText());
		Task task = createdTask("Padaria Central");
		// The ids of both checked activities are saved as one comma-joined string.
		assertEquals("101,102", task.getActivitiesIds());
		assertEquals(date, task.getDateAndTime());
		assertEquals(3001, task.getLocationId());
	}

	@Test
	public void aNewLocationIsSavedSentAndTakesItsNewTask() throws Exception {
		openNewTask("ana.silva", "1234");
		// Choosing to create a location leads to the location form, which refuses an empty
		// description.
		step("tap:includeNewTask_radioCreateNewLocal", "wait");
		assertEquals(ActivityLocationEditNew.class, app.top().getClass());
		step("tap:textViewOk", "wait");
		assertEquals(text("local.descriptionRequired"), app.dialogText());
		step("back", "type:editTextData=Quiosque da Praia", "tap:textViewOk", "wait");
		assertEquals(ActivityConfirmAddNewTask.class, app.top().getClass());
		step("tap:activityConfirmAddNewTask_yes", "wait", "tap:ttuniquelist_answer");
		((View) app.find("Store visit").getParent()).findViewById(R.id.checkbox).performClick();
		step("tap:OK", "tap:textViewOk", "wait", "back");
		// Before any sync, the new location is marked as made on the device.
		Location location = new LocationService(app.top()).search("Quiosque", null).getFirstElementFromQueryResult();
		assertTrue(location.isCreatedOnDevice());
		syncFromTaskList();
		// After the sync the location has id 3005 in the StandIn's store, and both the stored task
		// and the local records must take that id.
		assertTrue(stored("locations.txt"), stored("locations.txt").startsWith("3005||Quiosque da Praia|"));
		assertTrue(stored("tasks.txt"), stored("tasks.txt").matches("ana\\.silva\\|\\d+\\|3005\\|Quiosque da Praia\\|(.|\\s)*"));
		assertEquals(3005, new LocationService(app.top()).search("Quiosque", null).getFirstElementFromQueryResult().getCentralId());
		assertEquals(3005, createdTask("Quiosque da Praia").getLocationId());
	}

	@Test
	public void theClassicLocationFormSavesANewLocationWithoutATask() throws Exception {
		openNewTask("diego.rocha", "4321");
		step("tap:activityAddTask_radioCreateNewLocation", "tap:activityAddTask_buttonOk", "wait");
		assertEquals(ActivityLocationEdit.class, app.top().getClass());
		ViewGroup fields = (ViewGroup) app.find("activityLocationEdit_linearLayout");
		((EditText) fields.getChildAt(1)).setText("Banca do Zé");
		// The create-task checkbox is tapped before OK, and the flow must end in the local.created
		// dialog with one device-made location.
		step("tap:activityLocationEdit_createTaskCheckBox", "tap:activityLocationEdit_okButton", "wait");
		assertEquals(text("local.created"), app.dialogText());
		List<Location> found = new LocationService(app.top()).search("Banca", null).getQueryResult();
		assertEquals(1, found.size());
		assertTrue(found.get(0).isCreatedOnDevice());
	}
}
