/*
 * Calls the auth service's facebook/login endpoint for a workspace. On a successful answer it
 * stores the returned tokens on the current agent and chains an online login sync through the
 * result's next action. A missing or failed answer only sets a message on the result and goes no
 * further.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.LinkedHashMap;
import java.util.Map;

import me.umov.auth.client.model.LoginResponse;

/**
 * Signs up / in with Facebook for the workspace: the auth service answers with the agent's login
 * bound to the Facebook account, which then logs in online with its tokens.
 */
public class ActionDoLoginFacebookAuthentication extends LinkedAction {

	private final String workspace;

	public ActionDoLoginFacebookAuthentication(Activity activity, String workspace) {
		super(activity);
		this.workspace = workspace;
	}

	@Override
	public void doAction() {
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("workspace", workspace);
		AuthService authService = new AuthService(activity);
		LoginResponse response = authService.callAccountService("facebook/login", request);
		// A null response is reported as no connection; an unsuccessful one shows the service's
		// own message instead of a fixed text.
		if (response == null) {
			getResult().setMessage(LanguageService.getValue(activity, "message.noConnection"));
		} else if (!authService.isSuccessfulResponse(response)) {
			getResult().setMessage(response.getMessage());
		} else {
			// The login name comes from the response, not from what the agent typed.
			Login login = new Login("", workspace, "", true);
			login.setUser(response.getLogin());
			// The tokens go on the agent returned by getCurrentAgent, the same call doOnlineLogin
			// uses when it builds the login. There, a Login without a password takes the access
			// token as the password.
			Agent agent = new AgentService(activity).getCurrentAgent();
			agent.setToken(response.getAccessToken());
			agent.setConversationToken(response.getConversationToken());
			getResult().setNextAction(new ActionDoLoginWithSync(activity, login));
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
