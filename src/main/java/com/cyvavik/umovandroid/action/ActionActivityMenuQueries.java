package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.view.ActivityQueriesList;
import com.cyvavik.umovandroid.view.ActivityQueriesListNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * "Queries" on the main menu: opens the queries screen (analytical query and the agent's custom
 * fields), the classic one or the newer one as the UI feature toggle says. The screen gets the
 * agent's custom fields that the agent may see, in field order, in the "customFields" extra.
 */
public class ActionActivityMenuQueries extends ActionBehavior {

	public static final String EXTRA_CUSTOM_FIELDS = "customFields";

	public ActionActivityMenuQueries(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		Intent intent;
		if (new FeatureToggleService(activity).getFeatureToggle().isOldUIVersion()) {
			intent = new Intent(activity, ActivityQueriesList.class);
		} else {
			intent = new Intent(activity, ActivityQueriesListNew.class);
		}
		intent.putExtra(EXTRA_CUSTOM_FIELDS, getAgentCustomFieldsAllowedToView());
		getResult().setIntent(intent);
	}

	private ArrayList<CustomFieldImpl> getAgentCustomFieldsAllowedToView() {
		ArrayList<CustomFieldImpl> customFields = new ArrayList<CustomFieldImpl>();
		Agent agent = new AgentService(activity).getCurrentAgent();
		if (agent == null || agent.getCustomFields() == null) {
			return customFields;
		}
		Hashtable<Integer, CustomFieldImpl> agentCustomFields = agent.getCustomFields();
		List<Integer> keys = new ArrayList<Integer>(agentCustomFields.keySet());
		Collections.sort(keys);
		for (Integer key : keys) {
			CustomFieldImpl customField = agentCustomFields.get(key);
			if (customField != null && customField.isAllowedToView()) {
				customFields.add(customField);
			}
		}
		return customFields;
	}
}
