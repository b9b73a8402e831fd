/*
 * Turns person field ids from expressions into values of the agent that AgentService loads on each
 * call. Ids 1 to 10 read the agent's numbered custom field getters, and any other id goes to
 * CustomFieldManager over the agent's custom field collection. The relationship variant first
 * reads an answer from a field of the current activity through ActivityFieldManipulatorImpl,
 * returns that answer when it is blank, and otherwise looks up the agent's custom field using the
 * answer.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.operand.person.PersonAttributeRetriever;
import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

public class PersonAttributeRetrieverImpl implements
		PersonAttributeRetriever {

	/**
	 * Used both to build AgentService and to build the activity field reader for relationship
	 * lookups.
	 */
	private Context context;

	public PersonAttributeRetrieverImpl(Context context){
		this.context = context;
	}

	@Override
	public String getPersonFieldValue(int idField) {
		// The agent is fetched again on every call, so no value is cached between calls.
		AgentService agentService = new AgentService(context);
		Agent agent = agentService.getAgent();
		String fieldValue = "";
		switch (idField) {
			case 1:
				fieldValue = agent.getCustomField1();
				break;
			case 2:
				fieldValue = agent.getCustomField2();
				break;
			case 3:
				fieldValue = agent.getCustomField3();
				break;
			case 4:
				fieldValue = agent.getCustomField4();
				break;
			case 5:
				fieldValue = agent.getCustomField5();
				break;
			case 6:
				fieldValue = agent.getCustomField6();
				break;
			case 7:
				fieldValue = agent.getCustomField7();
				break;
			case 8:
				fieldValue = agent.getCustomField8();
				break;
			case 9:
				fieldValue = agent.getCustomField9();
				break;
			case 10:
				fieldValue = agent.getCustomField10();
				break;
			// Every id outside 1 to 10 lands here, for example 11, 0 or -3, and is passed to
			// CustomFieldManager unchanged.
			default:
				CustomFieldManager customFieldManager = new CustomFieldManager();
				fieldValue = customFieldManager.getCustomFieldValue(agent.getCustomFields(), idField);
				break;
		}
		return fieldValue;
	}
	
	@Override
	public String getPersonFieldValueWithRelationship(int idField, int idCustomFieldPositionForRelationship) {
		String relationshipAnswer = "";
		// Any exception while reading the activity field is printed and leaves the answer as "".
		try {
			ActivityFieldManipulatorImpl activityFieldManipulatorImpl = new ActivityFieldManipulatorImpl(this.context);
			relationshipAnswer = activityFieldManipulatorImpl.getFieldValue(idCustomFieldPositionForRelationship, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A blank answer, such as "" or "  ", is returned as it is, and the agent is then not
		// loaded.
		if (relationshipAnswer.trim().length() == 0) {
			return relationshipAnswer;
		}
		AgentService agentService = new AgentService(context);
		Agent agent = agentService.getAgent();
		CustomFieldManager customFieldManager = new CustomFieldManager();
		return customFieldManager.getCustomFieldValueWithRelationship(agent.getCustomFields(), idField, relationshipAnswer);
	}
	
}
