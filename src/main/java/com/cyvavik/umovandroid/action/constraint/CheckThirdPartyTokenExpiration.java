/*
 * Blocks an action when directory login is enabled and the current agent's third-party token has
 * expired. In that case it also clears local data for logoff and redirects to an app reset, so
 * validating has side effects beyond the returned result. Otherwise the action is allowed.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;

public class CheckThirdPartyTokenExpiration implements ActionConstraint {

	@Override
	public ActionConstraintResult validate(LinkedAction actionToExecute) {
		ActionConstraintResult result;
		AgentService agentService = new AgentService(actionToExecute.getActivity());

		SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(actionToExecute.getActivity());

		// Both conditions must hold, and with directory login off the token expiry is never
		// checked. The data clear runs before the result is returned, so it happens even if the
		// caller ignores the redirect.
		if (settingsPropertiesService.getSettingsProperties().getLoginSettings().isDoLoginOnMicrosoftActiveDirectory() && agentService.isThirdPartyTokenHasExpired(agentService.getCurrentAgent())) {
			result = new ActionConstraintResult(false, actionToExecute.getActivity().getString(R.string.look_like_your_connection_to_azure_has_been_expired));

			new ClearDataService(actionToExecute.getActivity()).releaseForLogoff();
			result.setRedirectionAction(new ActionResetApp(actionToExecute.getActivity()));
		} else {
			result = new ActionConstraintResult(true);
		}
		
		return result;
	}

}
