/*
 * Builds the management-panel address from whichever of the three configured servers is current
 * and adds the agent's login fields as query parameters. It then hands the address to
 * ActivityManagementPanel on the UI thread, so the activity passed in must be that class.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;

/**
 * Loads the agent's management panel (a page of the server, signed in with the agent's login) into
 * ActivityManagementPanel.
 */
public class ActionLoadDataManagementPanel extends LinkedAction {

	public ActionLoadDataManagementPanel(Activity activity) {
		super(activity, false);
	}

	@Override
	public void doAction() {
		Agent agent = new AgentService(activity).getCurrentAgent();
		SystemParameters parameters = new SystemParametersService(activity).getSystemParameters();
		int index = parameters.getCurrentUrlIndex();
		// Index 2 or 3 picks that server; any other value falls back to server 1.
		String host = index == 2 ? parameters.getUrl2() + ":" + parameters.getPort2() + "/" + parameters.getComplement2()
				: index == 3 ? parameters.getUrl3() + ":" + parameters.getPort3() + "/" + parameters.getComplement3()
				: parameters.getUrl1() + ":" + parameters.getPort1() + "/" + parameters.getComplement1();
		// The regex collapses repeated slashes not preceded by a colon, so an empty complement
		// turns host:80//managementPanel into host:80/managementPanel while the scheme's // stays.
		final String url = Uri.parse(("http://" + host + "/managementPanel").replaceAll("(?<!:)//+", "/")).buildUpon()
				.appendQueryParameter("agelogin", agent.getLogin()).appendQueryParameter("agesen", agent.getPassword()).build().toString();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				((ActivityManagementPanel) activity).loadManagementPanel(url);
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
