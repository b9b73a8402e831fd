/*
 * Finishes an external OAuth login by sending the authorization code, with the redirect URI read
 * from the configured sign-in URL, to the auth service. On success it copies the returned user
 * name and tokens onto the current agent and chains to ActionDoLoginWithSync. On failure it only
 * sets the response message and leaves the agent untouched.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.net.Uri;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;

import me.umov.auth.client.model.LoginResponse;

public class ActionAuthenticateWithExternalOAuthLogin extends LinkedAction {

	private final Login login;
	private final AuthService authService;
	private final AgentService agentService;
	private final String code;
	private final SettingsPropertiesService settingsPropertiesService;

	public ActionAuthenticateWithExternalOAuthLogin(Activity activity, String code, Login login) {
		super(activity);
		this.authService = new AuthService(getActivity());
		this.agentService = new AgentService(getActivity());
		this.settingsPropertiesService = new SettingsPropertiesService(getActivity());
		this.code = code;
		this.login = login;
	}
	
	/**
	 * Returns the redirect_uri query parameter of the configured sign-in URL, since OAuth expects
	 * the same redirect value that was used when the code was issued. Android's
	 * Uri.getQueryParameter gives null if the URL lacks it. A workspace equal to the literal
	 * below, ignoring case, reads the Sit URL instead of the default one.
	 */
	private String getRedirectUri() {

		Uri uri;

		if (login.getWorkspace().equalsIgnoreCase("hmlfibralog")) {
			uri = Uri.parse(settingsPropertiesService.getSettingsProperties().getLoginSettings().getMicrosoftActiveDirectoryUrlSit());
		}else {
			uri = Uri.parse(settingsPropertiesService.getSettingsProperties().getLoginSettings().getMicrosoftActiveDirectoryUrl());
		}

		return uri.getQueryParameter("redirect_uri");
	}
	
	@Override
	public void doAction() {
		LoginResponse loginResponse = authService.doExternalOAuthLogin(login, code, getRedirectUri());
		
		// The agent fields set here include the third-party token expiry that
		// ActionManageLoginByMicrosoftActiveDirectory tests with TextUtils.isEmpty and
		// isThirdPartyTokenHasExpired.
		if (authService.isSuccessfulResponse(loginResponse)) {
			Agent agent = agentService.getCurrentAgent();
			login.setUser(loginResponse.getLogin());
			agent.setToken(loginResponse.getAccessToken());
			agent.setThirdPartyToken(loginResponse.getThirdPartyToken());
			agent.setThirdPartyTokenExpiresAt(loginResponse.getExpiresAt());
			agent.setConversationToken(loginResponse.getConversationToken());
			getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));
		} else {
			getResult().setMessage(loginResponse.getMessage());
		}
	}
	
	@Override
	public void undoAction() {

	}

	@Override
	public void saveStateForRestore() {

	}

}
