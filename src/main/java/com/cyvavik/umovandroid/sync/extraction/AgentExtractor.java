/*
 * Writes the agent columns of a sync onto an Agent, either the one given at construction or, when
 * that is null, the agent that AgentService has stored. The fields are applied one by one, and the
 * agent is saved through AgentService only when it already has a non-zero id. A login agent
 * without an id is only filled in memory for its caller. Any parse or storage failure becomes an
 * EntityExtractorException.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

import java.util.List;

/**
 * The agent's own data (entity 3): name|centralClientId[|customFields (CustomFieldManager's text)].
 * It goes on the agent that logs in (stored by the login once the sync is good) or on the stored agent.
 */
public class AgentExtractor implements EntityExtractor {

	private final AgentService agentService;
	/**
	 * May be null, and then each record goes to the stored agent instead.
	 */
	private final Agent loginAgent;

	public AgentExtractor(Context context, Agent loginAgent) {
		this.agentService = new AgentService(context);
		this.loginAgent = loginAgent;
	}

	@Override
	public void onExtractBegin() {
	}

	@Override
	public void extractRecord(List<String> record) throws EntityExtractorException {
		int index = 0;
		try {
			Agent agent = loginAgent != null ? loginAgent : agentService.getAgent();
			if (agent == null) {
				throw new EntityExtractorException("No agent to receive the agent's data");
			}
			agent.setName(record.get(index));
			index++;
			// Column 1 must hold a whole number once trimmed; text such as "abc" fails here and is
			// reported as column 1.
			agent.setCentralClientId(Long.parseLong(record.get(index).trim()));
			index++;
			// Custom fields are optional: a record with two columns leaves them as they were.
			if (index < record.size()) {
				agent.setCustomFieldsUniqueField(record.get(index));
				agent.setCustomFields(new CustomFieldManager().getCustomFields(record.get(index)));
			}

			// An id of 0 means the agent is not stored yet, so nothing is written to the database
			// for it.
			if (agent.getId() != 0) {
				DataResult<Agent> result = agentService.update(agent);
				if (!result.isOk()) {
					throw new EntityExtractorException(result.getMessage());
				}
			}
		} catch (EntityExtractorException e) {
			throw e;
		} catch (Exception e) {
			// index names the column being read when the error happened, so a missing second
			// column gives "(column 1)".
			throw new EntityExtractorException(e.toString(), index);
		}
	}

	@Override
	public void onExtractEnd() {
	}
}
