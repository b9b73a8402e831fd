/*
 * Exercises account flows from the app's first screen with StandIn running: sign-up form checks,
 * sign-up through a third-party handler, password reset by SMS code, AD sign-in through a web
 * view, and the third-party token expiry constraint. Each validation message is checked and
 * dismissed before the next input is typed. Redirects that a browser would follow are handed to
 * the web view's WebViewClient directly.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.constraint.CheckThirdPartyTokenExpiration;
import com.cyvavik.umovandroid.action.login.ActionManageLoginByMicrosoftActiveDirectory;
import com.cyvavik.umovandroid.host.AppHostSession;
import com.cyvavik.umovandroid.host.StandIn;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;

/** Sign-up, Facebook sign-in, password reset by SMS code, Microsoft AD sign-in and token expiry, from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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

	/**
	 * Taps the named view, waits up to the given time, asserts the dialog text and dismisses it
	 * with OK, leaving the form ready for the next input.
	 */
	private void answer(String tap, String message) throws Exception {
		app.step("tap:" + tap, 1);
		app.step("wait:2000", 2);
		assertEquals(message, app.dialogText());
		app.step("tap:OK", 3);
		app.step("wait", 4);
	}

	@Test
	public void signUpChecksTheFormAndRegistersAnAgentThatLogsIn() throws Exception {
		app.step("tap:umov_button_goToUmovMe", 1);
		assertEquals(ActivitySignUp.class, app.top().getClass());
		app.step("type:username=Davi Souza", 2);
		app.step("type:login=davi", 3);
		app.step("type:password=pw12", 4);
		app.step("type:passwordConfirmation=pw12", 5);
		// An address with nothing after the at sign is refused. Once it is corrected, registration
		// succeeds and the message names the typed login with ".demo" added, which is the login
		// used next.
		app.step("type:email=davi@", 6);
		answer("Register", "The e-mail is not valid.");
		app.step("type:email=davi@mail.example", 9);
		answer("Register", "Registration done. Log in with davi.demo.");
		assertEquals(ActivityLogin.class, app.top().getClass());
		app.login("davi.demo", "pw12");
		assertEquals(ActivityMenu.class, app.top().getClass());
	}

	/** The settings file hides the Facebook button (login.authenticationByFacebook=false): its handler is called. */
	@Test
	public void facebookSignUpLogsInTheAccountBoundToTheWorkspace() throws Exception {
		app.step("tap:umov_button_goToUmovMe", 1);
		((ActivitySignUp) app.top()).signUpWithFacebook(null);
		app.step("wait:3000", 2);
		assertEquals(ActivityMenu.class, app.top().getClass());
		assertEquals("ana.silva", new AgentService(app.top()).getAgent().getLogin());
	}

	/** Nothing in the code opens the reset screen or asks for the code: the screen is started with the code of sms-codes.txt. */
	@Test
	public void anSmsCodeResetsThePassword() throws Exception {
		// The workspace and user extras combine as user.workspace, the form used by the later
		// error message and by the login.
		app.top().startActivity(new Intent(app.top(), ActivityResetPasswordUsingSMS.class).putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_WORKSPACE, "costa")
				.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_USER, "bruno"));
		app.step("wait", 1);
		app.step("type:activity_reset_password_using_sms_code=111111", 2);
		app.step("type:activity_reset_password_using_sms_password=new1", 3);
		app.step("type:activity_reset_password_using_sms_password_confirmation=new2", 4);
		// The mismatched confirmation is refused first. With matching passwords a wrong code is
		// refused. Only the code held by StandIn changes the password.
		answer("OK", "The password and its confirmation are different.");
		app.step("type:activity_reset_password_using_sms_password_confirmation=new1", 5);
		answer("OK", "The SMS code is not valid for bruno.costa.");
		app.step("type:activity_reset_password_using_sms_code=482913", 6);
		answer("OK", "Your password was changed. Log in with the new password.");
		app.login("bruno.costa", "new1");
		assertEquals(ActivityMenu.class, app.top().getClass());
	}

	/** Nothing in the code starts the AD login: it is run from the login screen; its web view's redirects are played. */
	@Test
	public void microsoftAdSignInExchangesTheCodeAndAnExpiredTokenIsCheckedOnlyWithAdLoginOn() throws Exception {
		app.step("tap:umov_button_enter", 1);
		Login login = new Login("ana", "demo", "", true);
		new ActionManageLoginByMicrosoftActiveDirectory(app.top(), login).execute();
		app.step("wait", 2);
		WebView web = app.top().findViewById(com.cyvavik.umovandroid.R.id.microsoft_active_directory_authentication_web_view);
		// The web view first loads the authorize address, whose redirect_uri is the signed-in path
		// that the later redirects use.
		assertEquals("http://127.0.0.1:8080/auth/authorize?redirect_uri=http://127.0.0.1:8080/auth/signed-in", shadowOf(web).getLastLoadedUrl());
		// A redirect that carries error_subcode=cancel closes the web view and returns to the
		// login screen.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/auth/signed-in?error_subcode=cancel");
		app.step("wait", 3);
		assertEquals(ActivityLogin.class, app.top().getClass());
		new ActionManageLoginByMicrosoftActiveDirectory(app.top(), login).execute();
		app.step("wait", 4);
		web = app.top().findViewById(com.cyvavik.umovandroid.R.id.microsoft_active_directory_authentication_web_view);
		// A refused code shows an error and leaves this web view in place, so the next redirect is
		// fed to the same view.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/auth/signed-in?code=wrong");
		app.step("wait:2000", 5);
		assertEquals("The sign-in code was not accepted.", app.dialogText());
		app.step("tap:OK", 6);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/auth/signed-in?code=code-ana-123");
		app.step("wait:3000", 7);
		assertEquals(ActivityMenu.class, app.top().getClass());
		AgentService agents = new AgentService(app.top());
		Agent agent = agents.getCurrentAgent();
		assertEquals("ana.silva", agent.getLogin());
		// The token received at sign-in is not yet expired.
		assertFalse(agents.isThirdPartyTokenHasExpired(agent));
		// Token expiry: the settings file has AD login off (login.doLoginOnMicrosoftActiveDirectory=false), so an expired token lets the action run.
		agent.setThirdPartyTokenExpiresAt("2020-01-01T00:00:00");
		assertTrue(agents.isThirdPartyTokenHasExpired(agent));
		// Empty action bodies: the action is needed only as the argument that validate inspects.
		LinkedAction action = new LinkedAction(app.top()) {
			public void doAction() {
			}

			public void undoAction() {
			}

			public void saveStateForRestore() {
			}
		};
		assertTrue(new CheckThirdPartyTokenExpiration().validate(action).isValid());
	}
}
