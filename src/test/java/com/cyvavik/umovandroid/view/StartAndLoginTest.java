/*
 * Starts the app against StandIn before each test and drives splash, sign-up, login and password
 * change through AppHostSession. Messages are compared with LanguageService texts looked up by
 * key, or with fixed strings. Some tests stop StandIn or point a server at a port with no
 * listener, to check what login does without a connection. The offline test restarts the app on
 * the same stored data, so it relies on the agent stored by the earlier online login.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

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

	private void enter() throws Exception {
		app.step("tap:umov_button_enter", 1);
		app.step("wait", 2);
	}

	/**
	 * Looks up a message by key in the app's language texts, so these assertions follow the same
	 * wording the screens use.
	 */
	private String text(String key) {
		return LanguageService.getValue(RuntimeEnvironment.getApplication(), key);
	}

	@Test
	public void splashEnterOpensLoginAndAGoodOnlineLoginOpensTheMenu() throws Exception {
		assertEquals(ActivitySplashScreen.class, app.top().getClass());
		assertEquals(View.VISIBLE, app.find("umov_button_goToUmovMe").getVisibility());
		enter();
		assertEquals(ActivityLogin.class, app.top().getClass());
		app.login("ana.silva", "1234");
		assertEquals(ActivityMenu.class, app.top().getClass());
		assertNotNull(new AgentService(RuntimeEnvironment.getApplication()).getAgent());
	}

	@Test
	public void splashTryOpensSignUpAndBackExits() throws Exception {
		app.step("tap:umov_button_goToUmovMe", 1);
		app.step("wait", 2);
		assertEquals(ActivitySignUp.class, app.top().getClass());
		app.step("back", 3);
		app.step("wait", 3);
		app.step("back", 4);
		app.step("wait", 4);
		// Back from sign-up, then back from the splash, leaves no activity on top.
		assertNull(app.top());
	}

	@Test
	public void loginChecksGiveTheirMessages() throws Exception {
		enter();
		app.login("", "");
		// An empty login and password fail the format check.
		assertEquals(text("message.incorrectFormatLogin"), app.dialogText());
		app.step("tap:OK", 3);
		app.login("ana.silva", "9999");
		assertEquals("Invalid login or password.", app.dialogText());
		app.step("tap:OK", 4);
		// A refused password stores no agent.
		assertNull(new AgentService(RuntimeEnvironment.getApplication()).getAgent());
		// With StandIn stopped, the same good login gets the no-connection message and stays on
		// the login screen.
		standIn.stop();
		app.login("ana.silva", "1234");
		assertEquals(text("message.noConnection"), app.dialogText());
		assertEquals(ActivityLogin.class, app.top().getClass());
		app.step("tap:OK", 5);
	}

	@Test
	public void loginTriesTheNextServerWhenTheFirstDoesNotAnswer() throws Exception {
		SystemParametersService service = new SystemParametersService(RuntimeEnvironment.getApplication());
		SystemParameters parameters = service.getSystemParameters();
		// Port1 gets the port of a ServerSocket that is closed before login, so the first server
		// does not answer; url2 and port2 point at StandIn, and login must reach the menu through
		// them.
		try (ServerSocket closed = new ServerSocket(0)) {
			parameters.setPort1(closed.getLocalPort());
		}
		parameters.setUrl2("127.0.0.1");
		parameters.setPort2(standIn.port);
		service.update(parameters);
		enter();
		app.login("ana.silva", "1234");
		assertEquals(ActivityMenu.class, app.top().getClass());
	}

	@Test
	public void offlineLoginChecksTheStoredAgent() throws Exception {
		enter();
		app.login("ana.silva", "1234");
		app.step("tap:activityMenu_button_exit", 3);
		app.step("wait", 4);
		app.step("tap:Yes", 5);
		app.step("wait", 5);
		// StandIn is stopped and the app restarted, so this login depends only on the agent stored
		// earlier, in offline mode.
		standIn.stop();
		app.start();
		enter();
		app.step("tap:activityLogin_toggleButton_onlineOffline", 6);
		app.login("ana.silva", "4321");
		assertEquals(text("message.incorrectPassword"), app.dialogText());
		app.step("tap:OK", 7);
		// A completed stored photo counts as pending data, so the good offline login first asks
		// whether to send it; No goes on to the menu.
		PhotoHistorical photo = new PhotoHistorical();
		photo.setPhoto(new byte[] { 1 });
		photo.setCompleted(true);
		new PhotoHistoricalService(RuntimeEnvironment.getApplication()).create(photo);
		app.login("ana.silva", "1234");
		assertTrue(app.dialogText().startsWith(text("message.thereIsPendingSendingData.wantToSend")));
		app.step("tap:No", 8);
		app.step("wait", 9);
		assertEquals(ActivityMenu.class, app.top().getClass());
	}

	@Test
	public void forcedPasswordChangeReachesTheServer() throws Exception {
		enter();
		// bruno.costa must change his password before reaching the menu.
		app.login("bruno.costa", "abcd");
		assertEquals(ActivityChangePassword.class, app.top().getClass());
		app.step("type:activityChangePassword_editText_currentPassword=abcd", 3);
		app.step("type:activityChangePassword_editText_newPassword=wxyz", 4);
		app.step("type:activityChangePassword_editText_repeatNewPassword=wxyz", 5);
		app.step("tap:activityChangePassword_ok", 6);
		app.step("wait:3000", 7);
		assertEquals(ActivityMenu.class, app.top().getClass());
		// StandIn's store keeps the new password on the first line of password.txt.
		assertEquals("wxyz", Files.readAllLines(standIn.store.resolve("agents/bruno.costa/password.txt")).get(0));
		app.step("tap:activityMenu_button_exit", 8);
		app.step("wait", 9);
		app.step("tap:Yes", 10);
		app.step("wait", 10);
		// After exiting and restarting, the new password logs in.
		app.start();
		enter();
		app.login("bruno.costa", "wxyz");
		assertEquals(ActivityMenu.class, app.top().getClass());
	}
}
