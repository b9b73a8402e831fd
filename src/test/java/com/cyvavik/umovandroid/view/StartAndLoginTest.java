package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.service.AgentService;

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

	@Test
	public void splashEnterOpensLoginAndAGoodOnlineLoginOpensTheMenu() throws Exception {
		assertEquals(ActivitySplashScreen.class, app.top().getClass());
		assertEquals(View.VISIBLE, app.find("umov_button_goToUmovMe").getVisibility());
		app.step("tap:umov_button_enter", 1);
		app.step("wait", 2);
		assertEquals(ActivityLogin.class, app.top().getClass());
		app.step("type:activityLogin_editText_user=ana.silva", 3);
		app.step("type:activityLogin_editText_password=1234", 4);
		app.step("tap:activityLogin_button_ok", 5);
		app.step("wait:3000", 6);
		assertEquals(ActivityMenu.class, app.top().getClass());
		assertNotNull(new AgentService(RuntimeEnvironment.getApplication()).getAgent());
	}
}
