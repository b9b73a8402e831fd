/*
 * Opens a task's activity as carla.lima, runs the dashboard action directly and reads the HTML the
 * WebView was given by fetching that URL itself. The WebView client is first handed an execution
 * id that must fail, so the not-found dialog is checked. It is then handed the first umovme link
 * of the page, which must load that execution's answers into fields 501 and 503.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.webkit.WebView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionShowExecutionsOnDashboard;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;

/**
 * The last executions dashboard of the activity being executed: a link of its page downloads that
 * past execution (the stand-in's GraphQL page) into the current answers. The dashboard's own menu
 * item is on ActivitySectionsAndConference, which no route opens yet, so the test runs its action.
 */
@RunWith(RobolectricTestRunner.class)
public class LastExecutionsTest {

	private StandIn standIn;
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
	public void aLinkOfTheDashboardLoadsThatExecutionsAnswers() throws Exception {
		ActivityFieldsTest.tapWhenShown(app, "activityMenu_button_tasks");
		ActivityFieldsTest.tapWhenShown(app, "Visit with chat - Padaria Central");
		ActivityFieldsTest.tapWhenShown(app, "Store visit");
		assertEquals(ActivitySectionsNew.class, app.top().getClass());
		new ActionShowExecutionsOnDashboard(app.top()).execute();
		app.step("wait", 1);
		assertEquals(ActivityExecutionsOnDashboard.class, app.top().getClass());
		WebView page = app.top().findViewById(R.id.activityShowActivityHistoricalOnDashboard_webView);
		String html;
		// The shadow WebView only records the URL it was given, so the page is read by opening
		// that URL here, and try-with-resources closes the stream.
		try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher link = Pattern.compile("href=\"(umovme://[^\"]+)\"").matcher(html);
		// find must run before group(1) is read further down, where the first link's captured URL
		// is handed to the client.
		link.find();
		// Calling the client directly with an id the page did not offer checks the failure path
		// first. Its dialog must be dismissed before the real link is tried.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "umovme://execution?id=1");
		app.step("wait", 2);
		assertEquals("The execution was not found on the server.", app.dialogText());
		app.step("tap:OK", 3);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
		app.step("wait", 4);
		assertEquals("The answers of the execution were loaded into the current activity.", app.dialogText());
		app.step("tap:OK", 5);
		assertEquals(ActivitySectionsNew.class, app.top().getClass());
		assertEquals("João Pereira", ActivityFieldsTest.answer(501));
		assertEquals("Y", ActivityFieldsTest.answer(503));
	}
}
