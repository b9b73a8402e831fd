package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;

/** The classic field page, from the start: a mandatory field is checked, OK saves the answers. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFieldsTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/** Taps the view once it is on the screen (background work may take a while on a busy machine). */
	public static void tapWhenShown(AppHostSession app, String name) throws Exception {
		for (int waited = 0; waited < 20; waited++) {
			try {
				app.find(name);
				break;
			} catch (IllegalArgumentException notYet) {
				app.step("wait:500", 0);
			}
		}
		app.step("tap:" + name, 0);
		app.step("wait", 0);
	}

	/** The saved answer of the field. */
	public static String answer(int fieldId) {
		return new FieldHistoricalService(RuntimeEnvironment.getApplication()).getDAO().retrieve(new Criteria("fieldId", fieldId)).getFirstElementFromQueryResult().getValue();
	}

	/** From the menu to the fields of a section of "Store visit". */
	public static void openSection(AppHostSession app, String section) throws Exception {
		tapWhenShown(app, "activityMenu_button_tasks");
		tapWhenShown(app, "Monthly visit - Padaria Central");
		app.step("menu:task_menu_action_execute_task", 0);
		tapWhenShown(app, "Store visit");
		tapWhenShown(app, section);
	}

	@Test
	public void okRefusesAnEmptyMandatoryFieldThenSavesTheAnswersAndGoesBackToTheSections() throws Exception {
		openSection(app, "Arrival");
		assertEquals(ActivityFields.class, app.top().getClass());
		app.step("tap:activityField_finish", 20);
		app.step("wait", 21);
		assertEquals(LanguageService.getValue(app.top(), "message.mandatoryFieldNotFilled", "Person in charge"), app.dialogText());
		app.step("tap:OK", 22);
		app.step("type:editTextData=John Smith", 23);
		app.step("tap:ttuniquelist_answer", 24);
		app.step("tap:Yes", 25);
		app.step("tap:activityField_finish", 26);
		app.step("wait", 27);
		assertEquals(ActivitySections.class, app.top().getClass());
		assertEquals("John Smith", answer(501));
		assertEquals("Y", answer(503));
	}
}
