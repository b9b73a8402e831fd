/*
 * Logs in as dora.souza and opens Agent data from the queries menu twice: first in the newer
 * screens, then in the classic ones after the oldUIVersion toggle is saved. Each time it checks
 * the field title Home team and its value Recife team. Setup happens inside the test, so tearDown
 * waits for any running action before it stops StandIn.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.service.FeatureToggleService;

/** The queries menu's custom fields: the agent's own ones, which the sync's agent record brings (dora.souza: one visible, one hidden). */
@RunWith(RobolectricTestRunner.class)
public class QueriesCustomFieldsTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@After
	public void tearDown() throws Exception {
		app.step("wait", 99);
		standIn.stop();
	}

	@Test
	public void bothMenusOpenTheAgentsOnlyVisibleFieldWithItsValue() throws Exception {
		standIn = new StandIn();
		app.quiet = true;
		app.start();
		Login.as(app, "dora.souza", "4321");
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_queries");
		assertEquals(ActivityQueriesListNew.class, app.top().getClass());
		app.step("tap:Agent data", 1);
		assertEquals(ActivityCustomFieldDetailNew.class, app.top().getClass());
		// The newer detail puts the field name in a TextView, while the classic detail below uses
		// the activity title.
		assertEquals("Home team", ((TextView) app.top().findViewById(R.id.activityCustomFieldDetail_titleTextView)).getText().toString());
		// find serves as the check here: it throws when the text is not shown.
		app.find("Recife team");
		app.step("back", 2);
		// Two backs leave the detail and the queries list, so the next queries tap starts from the
		// menu with the new toggle.
		app.step("back", 3);
		new FeatureToggleService(RuntimeEnvironment.getApplication()).saveToggle("oldUIVersion", true);
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_queries");
		assertEquals(ActivityQueriesList.class, app.top().getClass());
		app.step("tap:Agent data", 4);
		assertEquals(ActivityCustomFieldDetail.class, app.top().getClass());
		assertEquals("Home team", app.top().getTitle().toString());
		app.find("Recife team");
	}
}
