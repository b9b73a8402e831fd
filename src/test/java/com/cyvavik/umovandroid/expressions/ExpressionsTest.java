/*
 * Drives the app end to end through AppHostSession, as a user would, after starting a StandIn and
 * logging in online. Each test opens the Deliveries section, types, taps and waits through its
 * field pages, then reads answers from TaskExecutionManager, visibility from the views and
 * messages from the showing dialog.
 */
package com.cyvavik.umovandroid.expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import com.cyvavik.umobileutil.vo.ExpressionVO;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.view.ActivityFields;
import com.cyvavik.umovandroid.view.ActivityFieldsTest;
import com.cyvavik.umovandroid.view.ActivitySections;

/** The expressions the stand-in sends with the structure (section "Deliveries"), from the start. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionsTest {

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

	/**
	 * Finds a field's view by position: the index of its component in the current list is taken as
	 * the child index in the main layout; no match fails the test.
	 */
	private View fieldView(int fieldId) {
		for (int i = 0; i < TaskExecutionManager.getInstance().getCurrentComponents().size(); i++)
			if (TaskExecutionManager.getInstance().getCurrentComponents().get(i).getSectionField().getId() == fieldId)
				return ((android.view.ViewGroup) app.find("activityField_mainLinearLayout")).getChildAt(i);
		throw new AssertionError("no field " + fieldId);
	}

	@Test
	public void aValueFillsAFieldAHiddenFieldStaysOutABlockStopsAndThePagesGoOnAndBack() throws Exception {
		ActivityFieldsTest.openSection(app, "Deliveries");
		assertEquals(ActivityFields.class, app.top().getClass());
		// the stand-in sends the value expression and the first validation in the old format (operator ids)
		java.util.List<?> values = new com.cyvavik.umovandroid.service.ValueExpressionService(app.top()).retrieveAll().getQueryResult();
		assertEquals("$F{516}|*|12", ((com.cyvavik.umobileutil.vo.ValueExpressionVO) values.get(0)).getExpression());
		assertEquals(1, values.stream().filter(value -> ((com.cyvavik.umobileutil.vo.ValueExpressionVO) value).getFieldId() == 517).count()); // the two old-format records of field 517 are one
		assertEquals(View.GONE, fieldView(519).getVisibility());
		// With quiet set, the step numbers only label output that is never printed.
		app.step("type:editTextData=60", 20);
		app.step("tap:activityField_forward", 21);
		app.step("wait", 22);
		// Typing 60 is blocked with this message, yet the answer 720, twelve times the entry, is
		// already in the second component.
		assertEquals("At most 50 boxes can be received in one visit.", app.dialogText());
		assertEquals("720", TaskExecutionManager.getInstance().getCurrentComponents().get(1).getAnswer());
		app.step("tap:OK", 23);
		// After the block, 4 is accepted and the page moves on.
		app.step("type:editTextData=4", 24);
		app.step("tap:activityField_forward", 25);
		app.step("wait", 26);
		app.step("tap:activityField_finish", 27);
		app.step("wait", 28);
		// Finishing without the Received by field is refused with the mandatory-field message.
		assertEquals(LanguageService.getValue(app.top(), "message.mandatoryFieldNotFilled", "Received by"), app.dialogText());
		app.step("tap:OK", 29);
		app.step("tap:activityField_back", 30);
		app.step("wait", 31);
		// Going back keeps the earlier answer 4.
		assertEquals("4", TaskExecutionManager.getInstance().getCurrentComponents().get(0).getAnswer());
		app.step("tap:activityField_forward", 32);
		app.step("wait", 33);
		app.step("type:editTextData=Paulo", 34);
		app.step("tap:activityField_finish", 35);
		app.step("wait", 36);
		assertEquals(ActivitySections.class, app.top().getClass());
		// The saved answers hold 48, twelve times 4, and the name typed on the last page.
		assertEquals("48", ActivityFieldsTest.answer(517));
		assertEquals("Paulo", ActivityFieldsTest.answer(526));
	}

	@Test
	public void aHiddenFieldShowsOnceItsExpressionIsTrue() throws Exception {
		ActivityFieldsTest.openSection(app, "Deliveries");
		assertEquals(View.GONE, fieldView(519).getVisibility());
		app.step("type:editTextData=4", 20);
		app.step("tap:ttuniquelist_answer", 21);
		app.step("tap:Yes", 22);
		// The field's visibility is checked after going forward and back again to its page.
		app.step("tap:activityField_forward", 23);
		app.step("wait", 24);
		app.step("tap:activityField_back", 25);
		app.step("wait", 26);
		assertEquals(View.VISIBLE, fieldView(519).getVisibility());
	}

	@Test
	public void aMalformedExpressionGivesItsMessageInsteadOfACrash() throws Exception {
		// Saves a validation expression for field 516 whose text ends after an operator, then
		// reloads the controller's expressions so the section opened next sees it.
		ValidationExpressionVO malformed = new ValidationExpressionVO();
		malformed.setObjectType(ExpressionVO.FIELD);
		malformed.setObjectId(516);
		malformed.setMoment(2);
		malformed.setExpression("$F{516}|<=");
		new ValidationExpressionService(RuntimeEnvironment.getApplication()).create(malformed);
		ExpressionsControllerAndroid.getInstance(RuntimeEnvironment.getApplication()).loadExpressions();
		ActivityFieldsTest.openSection(app, "Deliveries");
		app.step("type:editTextData=4", 20);
		app.step("tap:activityField_forward", 21);
		app.step("wait", 22);
		assertEquals(ActivityFields.class, app.top().getClass());
		// The app stays on the field page and the dialog text starts with the localized
		// validation-error message.
		assertTrue(app.dialogText().startsWith(LanguageService.getValue(app.top(), "expressions.messages.validationExpressionError")));
	}
}
