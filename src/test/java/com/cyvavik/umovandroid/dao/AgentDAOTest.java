/*
 * Round-trips one Agent through AgentDAO on the Robolectric application's database. The agent is
 * created, changed, updated, then read back with retrieveAll.
 */
package com.cyvavik.umovandroid.dao;

import static org.junit.Assert.assertEquals;

import com.cyvavik.umovandroid.model.Agent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentDAOTest {

	@Test
	public void agentRoundTripsThroughTheAgentTable() {
		AgentDAO dao = new AgentDAO(RuntimeEnvironment.getApplication());
		Agent agent = new Agent();
		agent.setLogin("ana.acme");
		agent.setCustomField10("ten");
		agent.setThirdPartyTokenExpiresAt("2030-01-01T00:00:00Z");
		dao.create(agent);
		// The password is set only after create, so reading it back shows that update wrote it
		// while keeping the fields given to create.
		agent.setPassword("secret");
		dao.update(agent);

		Agent read = dao.retrieveAll().getFirstElementFromQueryResult();
		// Update changed the row in place, so the table holds one record, not two.
		assertEquals(1, dao.getRecordsCount(null));
		assertEquals("ana.acme/secret/ten/2030-01-01T00:00:00Z", read.getLogin() + "/" + read.getPassword() + "/"
				+ read.getCustomField10() + "/" + read.getThirdPartyTokenExpiresAt());
	}
}
