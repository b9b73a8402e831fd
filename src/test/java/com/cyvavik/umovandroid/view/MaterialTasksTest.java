/*
 * Copies the stub data into a temporary directory for each test, with Ana's parameters switching
 * the material interface on, then starts a StandIn over the copy and logs her in. Tests then edit
 * that copy, rewriting parameters and appending tasks, and pull the list so a sync picks the
 * changes up. pull fakes the drag gesture and calls the refresh listener itself. search types into
 * the search box and fires its search action. shows turns a failed find into false, so presence
 * and absence can be asserted alike.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;

/** The material task list, a task's activities and their bottom sheet (map by coordinates), switched on by Ana's parameters from the server. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTasksTest {

	private StandIn standIn;
	private Path data;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		// Each test gets its own copy, so the writes below never touch stubs/server/data or
		// another test's files.
		data = Files.createTempDirectory("standin-data");
		try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
			// Only regular files are copied. The cast to Iterable lets the stream be looped over
			// while the try still closes it.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
				Files.copy(file, data.resolve(file.getFileName()));
		}
		// writeString truncates, so the copy's parameters file for Ana holds just these two flags.
		Files.writeString(data.resolve("parameters-ana.silva.txt"), "enableMaterialDesignInterface|1\nuseCoordinatesBeforeAddressOnShowMap|1\n");
		standIn = new StandIn(data);
		app.quiet = true;
		app.start();
		Login.as(app, "ana.silva", "1234");
	}

	@After
	public void tearDown() {
		standIn.stop();
	}

	/**
	 * find throws IllegalArgumentException when nothing matches, and that case becomes false.
	 */
	private boolean shows(String text) {
		try {
			return app.find(text) != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Test
	public void tasksAreGroupedCollapseAndOpenTheirActivitiesAndBottomSheet() throws Exception {
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait", 11);
		assertEquals(com.cyvavik.umovandroid.view.materialdesign.ActivityTasks.class, app.top().getClass());
		assertTrue(shows("North") && shows("Center") && shows("Stock audit - Farmácia Boa Saúde"));
		// Tapping the South group header collapses it, which must hide the Farmácia task shown a
		// moment ago.
		app.step("tap:South", 12);
		app.step("wait", 13);
		assertTrue(!shows("Stock audit - Farmácia Boa Saúde"));
		app.step("tap:Monthly visit - Padaria Central", 14);
		app.step("wait:1500", 15);
		assertEquals(ActivityActivities.class, app.top().getClass());
		assertEquals("Monthly visit - Padaria Central", app.top().getTitle().toString());
		assertTrue(shows("Stock audit"));
		app.step("menu:action_menu_option_more_options", 16);
		app.step("wait", 17);
		app.step("tap:See on the map", 18);
		app.step("wait", 19);
		// app.outside holds the intent sent out of the app. The map request must use the
		// coordinates, as the parameter set in setUp asks.
		assertTrue(app.outside.getDataString().startsWith("geo:-30.0277,-51.2287?q=-30.0277,-51.2287"));
		app.step("menu:action_menu_option_more_options", 20);
		app.step("tap:Data", 21);
		app.step("wait", 22);
		assertEquals(ActivityLocationEditNew.class, app.top().getClass());
	}

	@Test
	public void theSearchShowsTheMatchesOrTheEmptyState() throws Exception {
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait", 11);
		app.step("menu:menu_tasks_md_search", 12);
		search("Farm", 13);
		assertTrue(shows("Stock audit - Farmácia Boa Saúde") && !shows("Monthly visit - Padaria Central"));
		search("zzz", 15);
		assertTrue(shows("No task found for 'zzz'") && !shows("Stock audit - Farmácia Boa Saúde"));
		app.step("tap:btn_clear_search", 17);
		app.step("wait:1500", 18);
		assertTrue(shows("Monthly visit - Padaria Central"));
	}

	@Test
	public void pullingSyncsAndTheListTakesTheLayoutTheParametersPick() throws Exception {
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait", 11);
		assertTrue(!shows("horizontalScrollView") && !shows("Extra visit - Mercado Bairro Novo"));
		// These edits reach the app only through the sync that pull starts, and the assertion
		// above proves neither was shown before.
		Files.writeString(data.resolve("parameters-ana.silva.txt"), "enableMaterialDesignInterface|1\nviewTaskTypeLRCode|6\n");
		Files.writeString(data.resolve("tasks.txt"), "ana.silva|2008|3003|Extra visit - Mercado Bairro Novo|T-2008|20261205090000|101|0|1||North\n", StandardOpenOption.APPEND);
		pull(12);
		assertTrue(shows("horizontalScrollView") && shows("Extra visit - Mercado Bairro Novo")); // cards
		Files.writeString(data.resolve("parameters-ana.silva.txt"), "enableMaterialDesignInterface|1\nviewTaskTypeLRCode|7\n");
		pull(14);
		assertTrue(shows("taskSection1AsGrid50") && !shows("horizontalScrollView")); // grid
	}

	@Test
	public void tasksOfEachActivityTypeGetATab() throws Exception {
		app.step("tap:activityMenu_button_tasks", 10);
		app.step("wait", 11);
		Files.writeString(data.resolve("parameters-ana.silva.txt"), "enableMaterialDesignInterface|1\ngroupsTasksByActivityType|1\ntaskExhibitionTypeCode|1\n");
		// The parameters are rewritten first, and both changes reach the app in the single pull
		// below.
		Files.writeString(data.resolve("tasks.txt"), "ana.silva|2008|3003|Extra visit - Mercado Bairro Novo|T-2008|20261205090000|101|1|1||North\n"
				+ "ana.silva|2009|3001|Extra audit - Padaria Central|T-2009|20261205100000|102|2|1||North\n", StandardOpenOption.APPEND);
		pull(12);
		TabLayout tabs = (TabLayout) app.find("activityTasks_tabLayout");
		assertEquals(2, tabs.getTabCount());
		assertEquals("Visits", tabs.getTabAt(0).getText().toString());
		assertEquals("Audits", tabs.getTabAt(1).getText().toString());
		assertTrue(shows("Extra visit - Mercado Bairro Novo") && !shows("Monthly visit - Padaria Central")); // tasks without a type have no tab
	}

	/** Pulls the task list down past the refresh distance. */
	private void pull(int step) throws Exception {
		View list = app.find("swipe_refresh_layout");
		long time = SystemClock.uptimeMillis();
		// The drag starts at y 10 and makes sixteen moves, at y 60, 160 and so on up to 1560, so
		// it passes the refresh distance. Event times advance by the same amounts.
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 60; y <= 1560; y += 100)
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 1600, MotionEvent.ACTION_UP, 50, 1560, 0));
		// This only shows the gesture was taken; the listener has not run yet.
		assertTrue(((SwipeRefreshLayout) list).isRefreshing());
		// The spinner's animation, whose end tells the listener, runs only as frames are drawn, which
		// Robolectric doesn't: its end is told here.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
		app.step("wait:1500", step + 1);
	}

	private void search(String text, int step) throws Exception {
		app.step("type:search_value=" + text, step);
		((EditText) app.find("search_value")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.step("wait:1500", step + 1);
	}
}
