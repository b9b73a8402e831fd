/*
 * Exercises the queries menu as ana.silva against a private copy of StandIn's data, with
 * parameters chosen per test. start builds that copy, writes parameters-ana.silva.txt, starts
 * StandIn on it, logs in and opens queries. pickDate drives the platform date picker. The classic
 * test checks the empty Agent data message, the date-order check, the executed-by filter and a
 * row's detail. The newer test checks that the radio group is hidden and that the no-match message
 * appears.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryList;

/** The queries menu: the analytical query against the executions the stand-in holds, its rows (online query list) and the custom fields. */
@RunWith(RobolectricTestRunner.class)
public class QueriesTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** Logs in as ana.silva against a copy of the data with her own parameters. */
	private void start(String parameters) throws Exception {
		// A new temp directory on each call, so one test's parameter file never reaches another
		// test.
		Path data = Files.createTempDirectory("standin-data");
		try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
			// Only regular files at the top level are copied, and subfolders are skipped; the cast
			// turns the stream's iterator into an Iterable for the for-each loop.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
				Files.copy(file, data.resolve(file.getFileName()));
		}
		// Written after the copy, so this content replaces any copied file of the same name; each
		// line holds one name|value pair.
		Files.writeString(data.resolve("parameters-ana.silva.txt"), parameters);
		standIn = new StandIn(data);
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_queries");
	}

	/**
	 * Taps the date button, sets the showing DatePickerDialog and confirms with its positive
	 * button; DatePickerDialog.updateDate takes a zero-based month, so 10 is the eleventh month.
	 */
	private void pickDate(String button, int year, int month, int day) throws Exception {
		app.step("tap:" + button, 0);
		DatePickerDialog picker = (DatePickerDialog) app.showingDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.step("wait:200", 0);
	}

	@Test
	public void classicMenuQueriesTheExecutionsByPeriodPeopleAndLocation() throws Exception {
		// oldUIVersion gives the classic list; the location field is then checked for the Padaria
		// value set here.
		start("oldUIVersion|1\nshowFilterPeopleAnaliticalQuery|1\nalternativeIdLocationOnlineQuery|Padaria\n");
		assertEquals(ActivityQueriesList.class, app.top().getClass());
		app.step("tap:Agent data", 1);
		assertEquals("There is no custom field to show.", app.dialogText());
		app.step("tap:OK", 2);
		ActivityFieldsTest.tapWhenShown(app, "Analytical query");
		assertEquals(ActivityAnaliticalQuery.class, app.top().getClass());
		assertEquals("Padaria", ((EditText) app.find("activityAnaliticalQuery_editText_location")).getText().toString());
		pickDate("activityAnaliticalQuery_button_startDate", 2026, 11, 1);
		// Start month 11 against end month 10 puts the start after the end, so the OK tap below
		// must refuse it.
		pickDate("activityAnaliticalQuery_button_endDate", 2026, 10, 1);
		app.step("tap:activityAnaliticalQuery_ok", 3);
		assertEquals("The start date must not be after the end date.", app.dialogText());
		app.step("tap:OK", 4);
		pickDate("activityAnaliticalQuery_button_startDate", 2026, 10, 1);
		pickDate("activityAnaliticalQuery_button_endDate", 2026, 10, 30);
		// executedByAll gives 2 rows, one of them by bruno.costa; executedByMe further down leaves
		// only ana.silva's single row.
		app.step("tap:activityAnaliticalQuery_radioButton_executedByAll", 5);
		app.step("tap:activityAnaliticalQuery_ok", 6);
		assertEquals(ActivityOnlineQueryList.class, app.top().getClass());
		assertEquals(2, ((ActivityOnlineQueryList) app.top()).getListAdapter().getCount());
		// Tapping a row opens a dialog with the task, agent, begin, end and person in charge, one
		// per line.
		app.step("tap:12/11/2026 16:10 - Padaria Central", 7);
		assertEquals("Task: Delivery confirmation - Padaria Central\nAgent: bruno.costa\nBegin: 12/11/2026 16:10\nEnd: 12/11/2026 16:30\n"
				+ "Person in charge: Marta Souza", app.dialogText());
		app.step("tap:OK", 8);
		app.step("back", 9);
		assertEquals(ActivityAnaliticalQuery.class, app.top().getClass());
		app.step("tap:activityAnaliticalQuery_radioButton_executedByMe", 10);
		app.step("tap:activityAnaliticalQuery_ok", 11);
		assertEquals(1, ((ActivityOnlineQueryList) app.top()).getListAdapter().getCount());
		assertTrue(app.find("10/11/2026 09:15 - Padaria Central") != null);
	}

	@Test
	public void newerMenuSaysWhenNoExecutionMatches() throws Exception {
		start("");
		assertEquals(ActivityQueriesListNew.class, app.top().getClass());
		ActivityFieldsTest.tapWhenShown(app, "Analytical query");
		// With no parameters, the executed-by radio group is GONE.
		assertEquals(android.view.View.GONE, app.top().findViewById(com.cyvavik.umovandroid.R.id.activityAnaliticalQuery_radioGroup_container).getVisibility());
		app.step("tap:activityAnaliticalQuery_ok", 1);
		assertEquals("No execution found for these parameters.", app.dialogText());
	}
}
