package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.UrlManager;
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
		int urlIndex = new SystemParametersService(activity).getSystemParameters().getCurrentUrlIndex();
		final String url = Uri.parse("http://" + new UrlManager(activity).getUrlPortAndComplement(urlIndex) + "/managementPanel").buildUpon()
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
