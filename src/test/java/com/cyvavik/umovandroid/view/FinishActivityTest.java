/*
 * Finishes activities end to end with StandIn running: the classic and material chains, the
 * scheduling and payment web pages, the GPS checks and a profile activity. play runs steps in
 * order. stored reads the file StandIn keeps for a login and gives an empty string when the file
 * is absent, so contains and startsWith can be checked before any sync. Location helpers grant
 * permissions and feed fixes through the LocationManager shadow, then wait for the app to act on
 * them.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckDataLR;

/** Finishing an activity from the start: the classic and the newer chain, the data check, the payment and scheduling pages, the GPS checks of an activity that asked for the position when it started (felipe.ramos: classic chain, gabriela.melo: newer chain) and a profile activity; the answers reach the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FinishActivityTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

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

	private void play(String... steps) throws Exception {
		// Every step is given the number 0.
		for (String step : steps)
			app.step(step, 0);
	}

	private String stored(String login, String file) throws Exception {
		Path path = standIn.store.resolve("agents/" + login + "/" + file);
		// An absent file reads as empty, so negative checks pass before the first sync has written
		// anything.
		return Files.exists(path) ? Files.readString(path) : "";
	}

	private String mandatorySections(String sections) {
		// Callers pass the section list already formatted, each entry starting with a newline and
		// a dash.
		return LanguageService.getValue(app.top(), "message.mandatorySectionsNotFilled") + sections;
	}

	@Test
	public void classicChainChecksTheSectionsShowsTheDataAsksAndSyncs() throws Exception {
		Login.as(app, "ana.silva", "1234");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		// OK is tapped before any section is filled, so the dialog lists both mandatory sections.
		play("tap:Monthly visit - Padaria Central", "wait", "menu:task_menu_action_execute_task", "wait", "tap:Store visit", "wait", "tap:activitySections_ok", "wait");
		assertEquals(mandatorySections("\n- Arrival\n- Displays"), app.dialogText());
		// Arrival and Displays are filled, Closing is finished without input, and OK then reaches
		// the data check.
		play("tap:OK", "tap:Arrival", "wait", "type:editTextData=John Smith", "tap:ttuniquelist_answer", "wait", "tap:Yes", "tap:activityField_finish", "wait",
				"tap:Displays", "wait", "tap:Bread display", "wait", "tap:ttuniquelist_answer", "wait", "tap:Good", "tap:activityField_finish", "wait", "back", "wait",
				"tap:Closing", "wait", "tap:activityField_finish", "wait", "tap:activitySections_ok", "wait", "tap:activityPrePhoto_checkDataButton", "wait");
		assertEquals(ActivityCheckData.class, app.top().getClass());
		play("tap:Expand all", "wait");
		// find fails when the text is absent, so this asserts that the typed answer appears among
		// the expanded data.
		app.find("John Smith");
		play("tap:OK", "wait", "tap:finalizeActivityTask", "wait");
		assertEquals(LanguageService.getValue(app.top(), "general.confirmSync"), app.dialogText());
		// Yes confirms the sync. StandIn's files must then hold the answer to field 501 and a
		// finished record starting with task 2001 and activity 101.
		play("tap:Yes", "wait:3000");
		assertEquals(ActivityTasks.class, app.top().getClass());
		assertTrue(stored("ana.silva", "answers.txt").contains("|501|John Smith"));
		assertTrue(stored("ana.silva", "finished-activities.txt").startsWith("2001|101|"));
	}

	@Test
	public void newerChainRunsTheFinisherSectionChecksTheDataAndSyncs() throws Exception {
		Login.as(app, "carla.lima", "5678");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "Store visit - Farmácia Boa Saúde");
		ActivityFieldsTest.tapWhenShown(app, "Store visit");
		play("menu:menuActivitySectionsFinalizeActivityNew", "wait");
		// The finalize menu refuses in the same way while the mandatory sections are empty.
		assertEquals(mandatorySections("\n- Arrival\n- Displays"), app.dialogText());
		play("tap:OK", "tap:Arrival", "wait", "type:editTextData=Maria", "tap:ttuniquelist_answer", "tap:No", "tap:activity_sectionFields_bottomBar_btnSave", "wait",
				"tap:Displays", "wait", "tap:Bread display", "wait", "tap:ttuniquelist_answer", "wait", "tap:Good", "tap:activity_sectionFields_bottomBar_btnSave", "wait",
				"back", "wait", "menu:menuActivitySectionsFinalizeActivityNew", "wait");
		// Once both sections are saved, finalize opens the finisher section, titled Closing.
		assertEquals("Closing", ((TextView) app.find("templateParent_tvTitle")).getText().toString());
		play("tap:activity_sectionFields_bottomBar_btnSave", "wait", "menu:menuActivitySectionsFinalizeActivityNew", "wait", "tap:check_data", "wait");
		assertEquals(ActivityCheckDataLR.class, app.top().getClass());
		play("tap:Expand all", "wait");
		app.find("Maria");
		// The edit button's left drawable must come from icon_edit.
		assertEquals(R.drawable.icon_edit, shadowOf(((TextView) app.find("btnLR_EditSectionOrItem")).getCompoundDrawables()[0]).getCreatedFromResId());
		play("back", "wait", "tap:preCapture_finalize_task", "wait");
		assertEquals(LanguageService.getValue(app.top(), "general.confirmSync"), app.dialogText());
		play("tap:Yes", "wait:3000");
		assertTrue(stored("carla.lima", "answers.txt").contains("|501|Maria"));
		// The positions file holds an entry for task 2006 and activity 101 after the sync.
		assertTrue(stored("carla.lima", "geopositions.txt").contains("|2006|101|"));
	}

	@Test
	public void theSchedulingPageGoesOnAndTheUnpaidPaymentKeepsTheActivityOpen() throws Exception {
		Login.as(app, "carla.lima", "5678");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "Paid visit - Padaria Central");
		ActivityFieldsTest.tapWhenShown(app, "Scheduling visit");
		// Picking a date and time and saving opens the scheduling web page.
		play("tap:Next visit", "wait", "tap:ttdatetime_button", "tap:OK", "tap:activity_sectionFields_bottomBar_btnSave", "wait");
		assertEquals(ActivityCreateSchedulingInWebview.class, app.top().getClass());
		followPageLink(R.id.activityCreateSchedulingWebview_webView);
		assertEquals(ActivityActivities.class, app.top().getClass());
		// Following the page's link records the scheduling and finishes activity 105 of task 2008.
		assertTrue(stored("carla.lima", "schedulings.txt").startsWith("2008|"));
		assertTrue(stored("carla.lima", "finished-activities.txt").startsWith("2008|105|"));
		play("tap:Paid visit", "wait", "tap:Payment", "wait", "type:editTextData=25", "tap:activity_sectionFields_bottomBar_btnSave", "wait");
		assertEquals(ActivityDoPaymentWebview.class, app.top().getClass());
		followPageLink(R.id.activityWebPaymentService_webView);
		// The payment page's link reports the payment as not paid, and after OK the fields screen
		// stays open with activity 104 not finished.
		assertEquals(LanguageService.getValue(app.top(), "payment.notPaid"), app.dialogText());
		play("tap:OK", "wait");
		assertEquals(com.cyvavik.umovandroid.view.materialdesign.ActivityFields.class, app.top().getClass());
		assertTrue(!stored("carla.lima", "finished-activities.txt").contains("2008|104|"));
	}

	/** The stand-in's page answers through the link it holds: the web view hands it to the app as a tap on it would. */
	private void followPageLink(int webViewId) throws Exception {
		WebView web = app.top().findViewById(webViewId);
		// The page is fetched over HTTP from the address the web view last loaded and is read as
		// UTF-8.
		String page = new String(new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// (?s) lets .* cross line breaks, and the greedy leading .* keeps the last href value. For
		// example, href="x?a=1&amp;b=2" becomes x?a=1&b=2 once &amp; is turned back into &.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&"));
		play("wait", "wait:3000");
	}

	private void grantLocation() {
		shadowOf(app.top().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	/**
	 * Builds a GPS fix with accuracy 5, which is stored as "gps 5m", sets the mock flag, delivers
	 * it and waits for the app to act on it.
	 */
	private void fix(double latitude, double longitude, boolean mock) throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		location.setMock(mock);
		shadowOf((LocationManager) app.top().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
		play("wait", "wait:3000");
	}

	@Test
	public void classicChainAsksToTryAgainThenGoesOnWithoutOrWithTheNewPosition() throws Exception {
		// No location permission is granted, so no position is taken when the activity starts.
		Login.as(app, "felipe.ramos", "4321"); // no location permission: no position when the activity starts
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		String tryAgain = LanguageService.getValue(app.top(), "geoCoordinate.tryAgain");
		play("tap:GPS visit - Padaria Central", "wait", "menu:task_menu_action_execute_task", "wait", "tap:GPS visit", "wait", "tap:Check-in", "wait",
				"type:editTextData=Door closed", "tap:activityField_finish", "wait");
		assertEquals(tryAgain, app.dialogText());
		// No goes on without a position: the answers and the finished record reach StandIn, but no
		// position for task 2071 and activity 171 does.
		play("tap:No", "wait:3000");
		assertEquals(ActivityTasks.class, app.top().getClass());
		assertTrue(stored("felipe.ramos", "answers.txt").contains("|2071|171|271|0|471|0|571|Door closed"));
		assertTrue(stored("felipe.ramos", "finished-activities.txt").startsWith("2071|171|"));
		assertFalse(stored("felipe.ramos", "geopositions.txt").contains("|2071|171|"));
		play("tap:GPS visit - Mercado Bairro Novo", "wait", "menu:task_menu_action_execute_task", "wait", "tap:GPS visit", "wait", "tap:Check-in", "wait",
				"type:editTextData=Open", "tap:activityField_finish", "wait", "tap:Yes", "wait");
		assertEquals(tryAgain, app.dialogText()); // still no permission: the retry fails and the check asks again
		grantLocation();
		// After the grant, Yes shows the getting-position message, and the fix that follows lets
		// the activity finish.
		play("tap:Yes", "wait");
		app.find(LanguageService.getValue(app.top(), "message.gettingGpsPosition"));
		fix(-30.0265, -51.1985, false);
		assertEquals(ActivityTasks.class, app.top().getClass());
		assertTrue(stored("felipe.ramos", "answers.txt").contains("|2072|171|271|0|471|0|571|Open"));
		// The fix is stored with its coordinates and accuracy next to task 2072 and activity 171.
		assertTrue(stored("felipe.ramos", "geopositions.txt").matches("(?s).*\\|-30.0265\\|-51.1985\\|gps 5m\\|.*\\|2072\\|171\\|.*"));
	}

	@Test
	public void newerChainRefusesAMockedPositionAndCancelKeepsTheActivityOpen() throws Exception {
		Login.as(app, "gabriela.melo", "4321");
		grantLocation();
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "GPS visit - Farmácia Boa Saúde");
		ActivityFieldsTest.tapWhenShown(app, "GPS visit");
		// A mocked fix is delivered before any input, so the check on save meets it.
		fix(-23.5505, -46.6333, true);
		String mocked = app.top().getString(R.string.mocked_location);
		play("tap:Check-in", "wait", "type:editTextData=Door closed", "tap:activity_sectionFields_bottomBar_btnSave", "wait");
		assertEquals(mocked, app.dialogText());
		// Cancel keeps the sections screen open and leaves activity 172 of task 2073 unfinished.
		play("tap:Cancel", "wait");
		assertEquals(ActivitySectionsNew.class, app.top().getClass());
		assertFalse(stored("gabriela.melo", "finished-activities.txt").contains("2073|172|"));
		play("menu:menuActivitySectionsFinalizeActivityNew", "wait");
		assertEquals(mocked, app.dialogText());
		play("tap:Try again", "wait");
		// A real fix after Try again finishes the activity. The coordinates -30.0590 and -51.1720
		// are stored as doubles print them, -30.059 and -51.172.
		fix(-30.0590, -51.1720, false);
		assertEquals(com.cyvavik.umovandroid.view.materialdesign.ActivityTasks.class, app.top().getClass());
		assertTrue(stored("gabriela.melo", "answers.txt").contains("|2073|172|272|0|472|0|572|Door closed"));
		assertTrue(stored("gabriela.melo", "geopositions.txt").contains("|-30.059|-51.172|gps 5m|"));
	}

	@Test
	public void aProfileActivityUpdatesTheAgentAndSendsItsAnswersOnTheNextSync() throws Exception {
		Login.as(app, "gabriela.melo", "4321");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "Profile update - Oficina Rápida");
		ActivityFieldsTest.tapWhenShown(app, "Profile update");
		// Saving the profile section changes the agent's name locally at once.
		play("tap:My data", "wait", "type:editTextData=Gabriela M. Prado", "tap:activity_sectionFields_bottomBar_btnSave", "wait");
		assertEquals(com.cyvavik.umovandroid.view.materialdesign.ActivityTasks.class, app.top().getClass());
		assertEquals("Gabriela M. Prado", new AgentService(app.top()).getCurrentAgent().getName());
		assertFalse(stored("gabriela.melo", "answers.txt").contains("|2074|173|"));
		// Only the sync sends the profile answers to StandIn.
		play("menu:menu_tasks_md_sync", "wait:3000");
		assertTrue(stored("gabriela.melo", "answers.txt").contains("|2074|173|273|0|473|0|573|Gabriela M. Prado"));
	}
}
