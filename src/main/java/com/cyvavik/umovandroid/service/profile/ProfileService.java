package com.cyvavik.umovandroid.service.profile;

import android.app.Activity;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;

import java.util.List;

/**
 * A profile activity updates the agent's own data: each answered field whose alternative id names
 * an agent attribute ("name", "customField1".."customField10") writes its answer there.
 */
public class ProfileService {

	private final Activity activity;
	private final List<Section> sections;

	public ProfileService(Activity activity, List<Section> sections) {
		this.activity = activity;
		this.sections = sections;
	}

	public GeneralStatusMessageAndData updateAgentProfile(Agent agent) {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		FieldService fieldService = new FieldService(activity);
		FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);
		for (Section section : sections) {
			for (Field field : fieldService.retrieveBySection(section).getQueryResult()) {
				String value = fieldHistoricalService.getFieldHistoricalByActivityHistoricalIdAndFieldId(activityHistorical.getId(), field.getId());
				if (value.length() > 0)
					setAttribute(agent, field.getAlternativeId(), value);
			}
		}
		DataResult<Agent> result = new AgentService(activity).update(agent);
		return new GeneralStatusMessageAndData(result.isOk(), result.getMessage());
	}

	private void setAttribute(Agent agent, String attribute, String value) {
		switch (attribute == null ? "" : attribute) {
			case "name": agent.setName(value); break;
			case "customField1": agent.setCustomField1(value); break;
			case "customField2": agent.setCustomField2(value); break;
			case "customField3": agent.setCustomField3(value); break;
			case "customField4": agent.setCustomField4(value); break;
			case "customField5": agent.setCustomField5(value); break;
			case "customField6": agent.setCustomField6(value); break;
			case "customField7": agent.setCustomField7(value); break;
			case "customField8": agent.setCustomField8(value); break;
			case "customField9": agent.setCustomField9(value); break;
			case "customField10": agent.setCustomField10(value); break;
			default:
		}
	}
}
