package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.Login;
import com.cyvavik.umovandroid.host.StandIn;

/** The material task list, a task's activities and their bottom sheet (map by coordinates), switched on by Ana's parameters from the server. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTasksTest {

	private StandIn standIn;
	private final AppHostSession app = new AppHostSession();

	@Before
	public void setUp() throws Exception {
		Path data = Files.createTempDirectory("standin-data");
		try (Stream<Path> files = Files.list(Paths.get("stubs/server/data"))) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
				Files.copy(file, data.resolve(file.getFileName()));
		}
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

	private void search(String text, int step) throws Exception {
		app.step("type:search_value=" + text, step);
		((EditText) app.find("search_value")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.step("wait:1500", step + 1);
	}
}
