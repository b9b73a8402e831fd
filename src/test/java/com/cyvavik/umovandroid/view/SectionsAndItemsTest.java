/*
 * Logs in as ana.silva before each test and opens the activities of Monthly visit - Padaria
 * Central, checking which screen class each tap opens in the newer, classic and material screens.
 * Feature toggles and mobile parameters are saved through their services before navigation,
 * because the screens shown depend on them. openActivity reaches ActivitySections through the
 * task's execute menu. tap waits for a view by text before tapping it, or else runs a step and
 * then waits. tearDown waits for any running action before it stops StandIn.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.Manifest;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionStateService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

/** Sections, master groups, item groups, items and item search, from the start, in the newer and classic screens. */
@RunWith(RobolectricTestRunner.class)
public class SectionsAndItemsTest {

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
	public void tearDown() throws Exception {
		app.step("wait", 99); // lets a running action end: the app lets one run at a time
		standIn.stop();
	}

	private void openActivity(String activity) throws Exception {
		openActivity(activity, "task_menu_action_execute_task");
	}

	/**
	 * The execute menu id depends on the screens: task_menu_action_execute_task in the newer task
	 * screen and menu_activity_task_execute in the classic one. The assertion message is the
	 * dialog text, so a blocking dialog shows up on failure.
	 */
	private void openActivity(String activity, String executeMenu) throws Exception {
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait:1000", 11);
		app.step("tap:Monthly visit - Padaria Central", 12);
		app.step("wait", 12);
		app.step("menu:" + executeMenu, 13);
		app.step("wait", 13);
		app.step("tap:" + activity, 14);
		app.step("wait", 14);
		assertEquals(app.dialogText(), ActivitySections.class, app.top().getClass());
	}

	/**
	 * tap: steps go through tapWhenShown, which waits for the view to appear; other steps run
	 * first and then get a short fixed wait.
	 */
	private void tap(String step) throws Exception {
		if (step.startsWith("tap:")) {
			ActivityFieldsTest.tapWhenShown(app, step.substring(4));
			return;
		}
		app.step(step, 20);
		app.step("wait:500", 20);
	}

	/**
	 * Reads the text of the android.R.id.message view in the showing dialog.
	 */
	private String dialogMessage() {
		return ((TextView) app.showingDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void aFinisherSectionIsRefusedWhileOthersAreOpenAndASectionRunsItsGroup() throws Exception {
		openActivity("Store visit");
		// Closing is a finisher section: while Arrival and Displays are still open, it raises a
		// dialog and ActivitySections stays on top; back then leaves the dialog.
		tap("tap:Closing");
		assertNotNull(app.showingDialog());
		assertEquals(ActivitySections.class, app.top().getClass());
		app.step("back", 21);
		tap("tap:Displays");
		assertEquals(ActivityItemsNew.class, app.top().getClass());
		assertNotNull(app.find("Cakes display"));
	}

	@Test
	public void masterGroupsLeadToTheirItemGroupsAndItems() throws Exception {
		openActivity("Stock audit");
		tap("tap:Shelf count");
		assertEquals(ActivityMasterGroupsNew.class, app.top().getClass());
		tap("tap:Personal care");
		assertEquals(ActivityItemGroupsNew.class, app.top().getClass());
		assertNotNull(app.find("Oral care"));
		tap("tap:Hygiene");
		assertEquals(ActivityItemsNew.class, app.top().getClass());
		assertNotNull(app.find("Soap bar 85g"));
	}

	@Test
	public void itemsShowAsGridKeepsTheModeAndAnItemOpensItsFields() throws Exception {
		openActivity("Store visit");
		tap("tap:Displays");
		tap("menu:activity_items_menu_show_as_grid");
		// Grid mode is kept as the system parameter typeViewListItems, which is 1 after
		// show_as_grid.
		assertEquals(1, new SystemParametersService(RuntimeEnvironment.getApplication()).getSystemParameters().getTypeViewListItems());
		assertEquals(View.VISIBLE, app.find("activity_gridview").getVisibility());
		tap("menu:activity_items_menu_show_as_list");
		tap("tap:Bread display");
		assertEquals(ActivityFields.class, app.top().getClass());
	}

	@Test
	public void classicScreensWalkMasterGroupsAndItemGroupsToAnItem() throws Exception {
		// oldUIVersion is saved before navigating, so the classic screens open and the classic
		// execute menu id applies.
		new FeatureToggleService(RuntimeEnvironment.getApplication()).saveToggle("oldUIVersion", true);
		openActivity("Stock audit", "menu_activity_task_execute");
		tap("tap:Shelf count");
		assertEquals(ActivityMasterGroups.class, app.top().getClass());
		tap("tap:Personal care");
		assertEquals(ActivityItemGroups.class, app.top().getClass());
		tap("tap:Hygiene");
		// In the classic screens an item group leads straight to ActivityFields, with no items
		// list in between.
		assertEquals(ActivityFields.class, app.top().getClass());
	}

	@Test
	public void classicItemSearchFindsNothingFindsAnItemAndIgnoresABlankSearch() throws Exception {
		new FeatureToggleService(RuntimeEnvironment.getApplication()).saveToggle("oldUIVersion", true);
		openActivity("Store visit", "menu_activity_task_execute");
		tap("tap:Displays");
		assertEquals(ActivityItems.class, app.top().getClass());
		// The title before any search, kept to show that the blank search further down leaves the
		// screen as it was.
		String title = app.top().getTitle().toString();
		app.step("type:activityItems_editTextSearch=zzz", 21);
		tap("tap:activityItems_buttonSearch");
		// zzz matches nothing and gives the no-item dialog; back leaves it.
		assertEquals("No item was found.", dialogMessage());
		app.step("back", 22);
		app.step("type:activityItems_editTextSearch=ITM-CAKES", 23);
		// ITM-CAKES finds Cakes display, which then opens its fields.
		tap("tap:activityItems_buttonSearch");
		tap("tap:Cakes display");
		assertEquals(ActivityFields.class, app.top().getClass());
		app.step("back", 24);
		app.step("wait", 24);
		// A single space counts as a blank search: the title stays the same.
		app.step("type:activityItems_editTextSearch= ", 25);
		tap("tap:activityItems_buttonSearch");
		assertEquals(title, app.top().getTitle().toString());
	}

	@Test
	public void materialItemsOpenTheEmbeddedScannerAndSearchTheCodeRead() throws Exception {
		new FeatureToggleService(RuntimeEnvironment.getApplication()).saveToggle("enableMaterialDesignInterface", true);
		// The material screens and the additional search type are set before the tasks open, so
		// the items screen offers search_additional.
		new MobileParametersService(RuntimeEnvironment.getApplication()).setAdditionalSearchType(1);
		app.step("tap:activityMenu_button_tasks", 10);
		tap("tap:Monthly visit - Padaria Central");
		tap("tap:Store visit");
		assertEquals(ActivitySectionsNew.class, app.top().getClass());
		tap("tap:Displays");
		assertEquals(com.cyvavik.umovandroid.view.materialdesign.ActivityItems.class, app.top().getClass());
		app.step("menu:itemsMenuSearch", 21);
		tap("tap:search_additional"); // no camera permission yet: it is asked for, no scanner
		assertEquals(com.cyvavik.umovandroid.view.materialdesign.ActivityItems.class, app.top().getClass());
		EditText search = (EditText) app.find("search_value");
		search.setText("7891000100110"); // what the scanner hands to the search
		// IME_ACTION_SEARCH runs the search as the keyboard's search key would; exactly 1 result,
		// Cakes display.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.step("wait", 22);
		assertNotNull(app.find("Cakes display"));
		assertEquals(1, ((RecyclerView) app.find("itemsFragmentList")).getAdapter().getItemCount());
		// Once CAMERA is granted, the same tap opens the scanner; it is checked by simple name
		// because its class is not imported here.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		tap("tap:search_additional");
		assertEquals("CaptureActivity", app.top().getClass().getSimpleName());
	}

	@Test
	public void theClassicSectionsRefuseToFinalizeAnOpenActivityAndCancelIt() throws Exception {
		new FeatureToggleService(RuntimeEnvironment.getApplication()).saveToggle("oldUIVersion", true);
		openActivity("Store visit", "menu_activity_task_execute");
		tap("tap:activitySections_ok");
		// Finalizing lists the unfilled mandatory sections, Arrival and Displays, one per line.
		assertEquals("These mandatory sections are not filled yet:\n- Arrival\n- Displays", dialogMessage());
		app.step("back", 21);
		tap("tap:activitySections_cancel");
		assertEquals(ActivitySections.class, app.top().getClass()); // asks first
		tap("tap:Yes");
		assertEquals(ActivityTasks.class, app.top().getClass());
		// After the cancel, the stored current activity task id is 0.
		assertEquals(0, new TaskExecutionStateService(RuntimeEnvironment.getApplication()).getTaskExecutionState().getCurrentActivityTaskId());
	}

	@Test
	public void classicCollectedItemsShowNoneThenTheAnsweredItemUnderItsMasterGroup() throws Exception {
		new FeatureToggleService(RuntimeEnvironment.getApplication()).saveToggle("oldUIVersion", true);
		openActivity("Stock audit", "menu_activity_task_execute");
		tap("tap:Shelf count");
		tap("tap:activityMasterGroups_collectedItems");
		// Before any answer, the collected-items view gives the empty message.
		assertEquals("No items were collected in this section yet.", dialogMessage());
		app.step("back", 21);
		tap("tap:Personal care");
		tap("tap:Hygiene");
		// Typing 12 into Hygiene's field and finishing turns Soap bar 85g into a collected item.
		app.step("type:editTextData=12", 22);
		tap("tap:activityField_finish");
		tap("tap:activityItemGroups_collectedItems");
		assertEquals(ActivityItems.class, app.top().getClass());
		assertEquals("Personal care", app.top().getTitle().toString().trim()); // the title of its origin, the item groups
		// Exactly one collected row, the item answered above.
		assertEquals(1, ((ListView) app.find("activityItems_listView")).getCount());
		assertNotNull(app.find("Soap bar 85g"));
	}

	@Test
	public void theNewItemsSearchListsSeveralMatchesAndCollectedItemsNeedAnAnswer() throws Exception {
		openActivity("Store visit");
		tap("tap:Displays");
		app.step("wait:1000", 20); // the list loads in the background: a menu tap meanwhile is dropped
		tap("menu:activity_items_menu_show_collected_items");
		app.step("wait", 20);
		assertEquals("No items were collected in this section yet.", dialogMessage());
		app.step("back", 21);
		// The newer items screen searches through the action bar's search bar; display matches
		// several items, so ActivityItemsSearchResult opens instead of the fields.
		EditText search = ((TTActionBarActivity) app.top()).getSearchBar().getInputField();
		search.setText("display");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.step("wait", 22);
		assertEquals(ActivityItemsSearchResult.class, app.top().getClass());
		assertNotNull(app.find("Bread display"));
		tap("tap:Cakes display");
		assertEquals(ActivityFields.class, app.top().getClass());
	}
}
