/*
 * Chooses between online and offline login when sign-in goes through the directory. With no known
 * third-party token expiry, an expired token, or a mobile parameter that demands online login, it
 * sets an intent to the directory authentication screen carrying the login. Otherwise it calls
 * registerOfflineLoginOnUMovAuth and then executeOfflineLogin with the current agent.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.view.ActivityMicrosoftActiveDirectoryAuthentication;

public class ActionManageLoginByMicrosoftActiveDirectory extends ActionDoLoginWithUserAndPasswordAuthentication {

	public ActionManageLoginByMicrosoftActiveDirectory(Activity activity, Login login) {
		super(activity, login);
	}
	
	/**
	 * Only stores the intent on the result under the key loginExtra; starting the screen is left
	 * to whoever handles the result.
	 */
	private void doOnlineAuthenticationByMicrosoftActiveDirectory() {
		Intent intent = new Intent(getActivity(), ActivityMicrosoftActiveDirectoryAuthentication.class);
		intent.putExtra("loginExtra", login);
		getResult().setIntent(intent);
	}

	@Override
	public void doAction() {
		Agent agent = agentService.getCurrentAgent();

		// TextUtils.isEmpty is true for null or empty, meaning no expiry is known. Expiry cannot
		// be judged then, so online sign-in is forced.
		if (TextUtils.isEmpty(agent.getThirdPartyTokenExpiresAt())) {
			doOnlineAuthenticationByMicrosoftActiveDirectory();
		} else {
			MobileParametersService mobileParametersService = new MobileParametersService(getActivity());

			if (agentService.isThirdPartyTokenHasExpired(agent) || mobileParametersService.getMobileParameters().isNextLoginNeedsToBeOnline()) {
				doOnlineAuthenticationByMicrosoftActiveDirectory();
			} else {
				registerOfflineLoginOnUMovAuth();
				executeOfflineLogin(agent);
			}
		}
	}
}
