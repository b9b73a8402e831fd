/*
 * Drives the external connector from the Product lookup section. The connect button calls out, and
 * its result is read either from the error dialog or from the current components' answers and the
 * options spinner. Between the two connects a barcode is typed, the section saved, and the section
 * opened again.
 */
package com.cyvavik.umovandroid.component;

import static com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.Spinner;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/** An external connector field, from the start: its Basic sign-in call to the stand-in fills the product fields; an unknown barcode gives the HTTP code. */
@RunWith(RobolectricTestRunner.class)
public class ExternalConnectorTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "eva.svptoi", "4321");
		for (String name : new String[] { "activityMenu_button_tasks", "Registration - Farmácia Boa Saúde", "Registration", "Product lookup" })
			tapWhenShown(app, name);
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * Returns the raw answer of the first current component with the given field id, or null when
	 * none has it.
	 */
	private Object onScreen(int fieldId) {
		for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents())
			if (component.getSectionField().getId() == fieldId)
				return component.getAnswer();
		return null;
	}

	@Test
	public void anUnknownBarcodeGivesTheHttpCodeAndAKnownOneFillsTheNameAndTheOptions() throws Exception {
		// The first connect, made before any barcode is typed, gets HTTP 404, and the dialog
		// appends that code in parentheses.
		app.step("tap:ttMultimediaExternalConnector_connect", 20);
		app.step("wait:1000", 21);
		assertEquals("The external service could not be reached. (404)", app.dialogText());
		app.step("tap:OK", 22);
		app.step("type:editTextData=7891000100110", 23);
		app.step("tap:activity_sectionFields_bottomBar_btnSave", 24);
		// Saving leaves the section, so it is tapped open again before connecting.
		tapWhenShown(app, "Product lookup");
		app.step("tap:ttMultimediaExternalConnector_connect", 25);
		app.step("wait:1000", 26);
		// Field 590 gets the product name from the reply.
		assertEquals("Cakes display", onScreen(590));
		Spinner options = (Spinner) app.find("ttMultimediaExternalConnector_options");
		// The spinner holds the reply's two options, with Bread display first.
		assertEquals(2, options.getCount());
		assertEquals("Bread display", options.getItemAtPosition(0));
		// Field 589 ends up holding 7891000100103 rather than the 7891000100110 that was typed.
		assertEquals("7891000100103", onScreen(589));
	}
}
