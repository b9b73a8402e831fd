/*
 * Runs the CNPJ validate button end to end. setUp starts a StandIn and a StandInServer on port
 * 8080 serving the stub data, logs in and opens the Company section. The test types numbers, taps
 * validate, and reads answers off the current components. tearDown stops both, stopping the server
 * only if this setUp started it.
 */
package com.cyvavik.umovandroid.component;

import static com.cyvavik.umovandroid.view.ActivityFieldsTest.answer;
import static com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown;
import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import standin.server.StandInServer;

/** The "svptoi" tenant's CNPJ field, from the start: its validate button checks the zero-padded number on the stand-in and fills the section. */
@RunWith(RobolectricTestRunner.class)
public class DocumentCheckTest {

	private StandIn standIn;
	/**
	 * Null when this test could not start its own server, so tearDown must skip it.
	 */
	private StandInServer documentService;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		try { // svptoi.url names the stand-in at README's address
			// Stub data is read from stubs/server/data, and each run gets a fresh temporary
			// directory.
			documentService = new StandInServer(8080, Paths.get("stubs/server/data"), Files.createTempDirectory("standin-8080"));
			documentService.start();
		} catch (IOException alreadyServed) {
			documentService = null;
		}
		app.quiet = true;
		app.start();
		Login.as(app, "eva.svptoi", "4321");
		// Each name is tapped in turn once it is shown, from the tasks menu down to the Company
		// section.
		for (String name : new String[] { "activityMenu_button_tasks", "Registration - Farmácia Boa Saúde", "Registration", "Company" })
			tapWhenShown(app, name);
	}

	@After
	public void tearDown() {
		standIn.stop();
		if (documentService != null)
			documentService.stop();
	}

	/**
	 * Returns the answer, cast to String, of the first current component whose field has the given
	 * id, or null when no component on screen has it.
	 */
	private String onScreen(int fieldId) {
		for (TTComponent component : TaskExecutionManager.getInstance().getCurrentComponents())
			if (component.getSectionField().getId() == fieldId)
				return (String) component.getAnswer();
		return null;
	}

	@Test
	public void aWrongCheckDigitIsRefusedAndAValidNumberFillsTheCompanyFields() throws Exception {
		// Thirteen digits are typed. The refusal below shows them padded with one leading zero to
		// fourteen.
		app.step("type:editTextData=1234567000196", 20);
		app.step("tap:viewImageButton", 21);
		app.step("wait", 22);
		// This number differs from the one typed next only in its last digit, and that check digit
		// makes it invalid.
		assertEquals("CNPJ inválido: 01234567000196", app.dialogText());
		app.step("tap:OK", 23);
		app.step("type:editTextData=1234567000195", 24);
		app.step("tap:viewImageButton", 25);
		app.step("wait", 26);
		// Fields 581 to 584 are filled from the reply while still on screen, before any save.
		assertEquals("Ativa", onScreen(581));
		assertEquals("Boa Saúde Comércio de Medicamentos", onScreen(582));
		assertEquals("Porto Alegre", onScreen(583));
		assertEquals("RS", onScreen(584));
		app.step("tap:activity_sectionFields_bottomBar_btnSave", 27);
		app.step("wait", 28);
		// After saving, the stored answer for field 582 is the company name that was on screen.
		assertEquals("Boa Saúde Comércio de Medicamentos", answer(582));
	}
}
