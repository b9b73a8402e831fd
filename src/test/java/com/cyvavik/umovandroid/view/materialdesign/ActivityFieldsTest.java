/*
 * Tests the material design field page, logged in as an agent whose sections open as
 * ActivityFields. Each test reaches a section by calling tapWhenShown from the view package's
 * ActivityFieldsTest with one name per step. It then acts on the fields and checks the screen left
 * on top. Where answers are saved or cleared, it also checks what is stored, through that class's
 * answer method or FieldHistoricalService's DAO queried by fieldId. A StandIn is created before
 * each session and stopped after each test.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivitySectionsNew;

/** The material field page, for an agent whose server turns the newer screens on (carla.lima). */
@RunWith(RobolectricTestRunner.class)
public class ActivityFieldsTest {

	private StandIn standIn;
	/**
	 * Final here because no test replaces the session.
	 */
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "carla.lima", "5678");
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	@Test
	public void saveRefusesAnEmptyMandatoryFieldThenSavesAndGoesBackToTheSections() throws Exception {
		// The four names lead from the menu through the task and its activity to the section
		// titled Arrival, which the next two assertions confirm.
		com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, "Store visit - Farmácia Boa Saúde");
		com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, "Store visit");
		com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, "Arrival");
		assertEquals(ActivityFields.class, app.top().getClass());
		assertEquals("Arrival", ((android.widget.TextView) app.find("templateParent_tvTitle")).getText().toString());
		app.step("tap:activity_sectionFields_bottomBar_btnSave", 20);
		app.step("wait", 21);
		// Saving with the mandatory text field empty is refused with a message that names the
		// field.
		assertEquals(LanguageService.getValue(app.top(), "message.mandatoryFieldNotFilled", "Person in charge"), app.dialogText());
		app.step("tap:OK", 22);
		app.step("type:editTextData=Maria", 23);
		// Opens the unique-list question, and the next tap answers it No.
		app.step("tap:ttuniquelist_answer", 24);
		app.step("tap:No", 25);
		app.step("tap:activity_sectionFields_bottomBar_btnSave", 26);
		app.step("wait", 27);
		// Once both fields are filled, save leaves for the sections screen.
		assertEquals(ActivitySectionsNew.class, app.top().getClass());
		// Answers are stored by field id: 501 keeps the typed text, and the No answer to field 503
		// is stored as "N".
		assertEquals("Maria", com.cyvavik.umovandroid.view.ActivityFieldsTest.answer(501));
		assertEquals("N", com.cyvavik.umovandroid.view.ActivityFieldsTest.answer(503));
	}

	@Test
	public void theTrashCanClearsTheSavedAnswersOfTheItem() throws Exception {
		for (String name : new String[] { "activityMenu_button_tasks", "Store visit - Farmácia Boa Saúde", "Store visit", "Arrival" })
			com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, name);
		app.step("type:editTextData=Maria", 20);
		app.step("tap:ttuniquelist_answer", 20);
		app.step("tap:No", 20);
		app.step("tap:activity_sectionFields_bottomBar_btnSave", 21);
		// After the first save fills field 501, the same section is opened again so its trash can
		// has saved answers to clear.
		com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, "Arrival");
		app.step("tap:activity_sectionFields_bottomBar_imgTrashCan", 22);
		assertEquals(LanguageService.getValue(app.top(), "message.confirmCancelItem"), app.dialogText());
		app.step("tap:" + LanguageService.getValue(app.top(), "general.yes"), 23);
		app.step("wait", 24);
		assertEquals(ActivitySectionsNew.class, app.top().getClass());
		// Zero rows for fieldId 501 after confirming shows the trash can deleted the saved answer,
		// not just the screen's values.
		assertEquals(0, new com.cyvavik.umovandroid.service.FieldHistoricalService(app.top()).getDAO().retrieve(new com.cyvavik.umovandroid.db.Criteria("fieldId", 501)).getQueryResult().size());
	}

	@Test
	public void aConsultationSectionShowsOkInsteadOfSaveAndLeavesWithoutSaving() throws Exception {
		for (String name : new String[] { "activityMenu_button_tasks", "Price check - Farmácia Boa Saúde", "Price check", "Prices (read only)" })
			com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, name);
		assertEquals(ActivityFields.class, app.top().getClass());
		// A consultation section hides the save button and offers a done button instead.
		assertEquals(android.view.View.GONE, app.top().findViewById(com.cyvavik.umovandroid.R.id.activity_sectionFields_bottomBar_btnSave).getVisibility());
		app.find("0.50"); // the field's default value
		app.step("tap:activity_sectionFields_bottomBar_btnConsultationDone", 20);
		assertEquals(ActivityTasks.class, app.top().getClass()); // the activity's only section: back leaves the activity
		// No stored row for field 592 shows that leaving through the done button saved nothing.
		assertEquals(0, new com.cyvavik.umovandroid.service.FieldHistoricalService(app.top()).getDAO().retrieve(new com.cyvavik.umovandroid.db.Criteria("fieldId", 592)).getQueryResult().size());
	}

	/** A section with a single multimedia image field (task 2070). */
	@Test
	public void aSingleImageFieldFillsThePageAndItsImageOpensAndShares() throws Exception {
		for (String name : new String[] { "activityMenu_button_tasks", "Product sheet - Padaria Central", "Product sheet", "Product photo" })
			com.cyvavik.umovandroid.view.ActivityFieldsTest.tapWhenShown(app, name);
		ImageView image = (ImageView) app.find("activitySectionFieldsMultimediaURLFieldOpenInApp_imageViewSectionFieldMultimediaURL");
		// The image loads after the page opens, so the loop waits up to twenty times until the
		// drawable is a bitmap. If it never becomes one, the cast below fails the test.
		for (int waited = 0; waited < 20 && !(image.getDrawable() instanceof BitmapDrawable); waited++)
			app.step("wait:500", 30);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0); // the stand-in's logo1.png, set by the value expression
		// With a single image field, the bottom bar is hidden.
		assertEquals(View.GONE, app.top().findViewById(com.cyvavik.umovandroid.R.id.activity_sectionFields_bottomBar).getVisibility());
		app.step("tap:activitySectionFieldsMultimediaURLFieldOpenInApp_imageViewSectionFieldMultimediaURL", 31);
		// The view intent is read from the EXTRA_INTENT of what app.outside holds, and it points
		// at a content URI.
		Intent open = app.outside.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("content", open.getData().getScheme());
		// The long click goes to the view directly rather than through a step, and leads to a send
		// intent for any image type.
		image.performLongClick();
		app.step("wait", 32);
		Intent share = app.outside.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
	}
}
