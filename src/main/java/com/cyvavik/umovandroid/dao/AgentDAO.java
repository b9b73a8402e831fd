/*
 * Maps Agent to AGENT rows and back for the DAO base. Text columns are written by walking COLUMNS
 * and a getter array side by side, and are read one at a time, with most of them turned from null
 * to "" through text(). On reading, the stored custom fields text is parsed by CustomFieldManager
 * into the agent's custom fields. No order is given, so retrievals follow the table's own order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Agent;

/**
 * DAO for the AGENT table. The id is assigned by the database; the generic custom fields are kept
 * as their raw text and parsed again on reading.
 */
public class AgentDAO extends DAO<Agent> {

	/**
	 * Column names in the same order as the texts array in setContentValuesToCreateOrUpdate. Entry
	 * i of the array is written to column i, so a new column must be added to both arrays at the
	 * same position.
	 */
	private static final String[] COLUMNS = { "login", "password", "name", "customField1", "customField2",
			"customField3", "customField4", "customField5", "customField6", "customField7", "customField8",
			"customField9", "customField10", "customFields", "token", "thirdPartyToken", "thirdPartyTokenExpiresAt",
			"conversationToken", "jwtToken" };

	public AgentDAO(Context context) {
		super("AGENT", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Agent agent, ContentValues values) {
		if (agent.getId() != 0) {
			values.put("id", agent.getId());
		}
		// centralClientId stays outside the loop because it is a number, read back with getLong.
		values.put("centralClientId", agent.getCentralClientId());
		// Nineteen values, one per COLUMNS entry; the customFields column receives the
		// unique-field text, not the parsed custom fields.
		String[] texts = { agent.getLogin(), agent.getPassword(), agent.getName(), agent.getCustomField1(),
				agent.getCustomField2(), agent.getCustomField3(), agent.getCustomField4(), agent.getCustomField5(),
				agent.getCustomField6(), agent.getCustomField7(), agent.getCustomField8(), agent.getCustomField9(),
				agent.getCustomField10(), agent.getCustomFieldsUniqueField(), agent.getToken(),
				agent.getThirdPartyToken(), agent.getThirdPartyTokenExpiresAt(), agent.getConversationToken(),
				agent.getJwtToken() };
		// Runs over COLUMNS.length, so a texts array shorter than COLUMNS throws, and any extra
		// texts are dropped.
		for (int i = 0; i < COLUMNS.length; i++) {
			values.put(COLUMNS[i], texts[i]);
		}
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Agent agent) {
		return new Criteria("id", agent.getId());
	}

	@Override
	@SuppressWarnings("unchecked")
	protected Agent readFromCursor(Cursor cursor) {
		Agent agent = new Agent();
		agent.setId(cursor.getInt(cursor.getColumnIndex("id")));
		agent.setCentralClientId(cursor.getLong(cursor.getColumnIndex("centralClientId")));
		agent.setLogin(text(cursor, "login"));
		agent.setPassword(text(cursor, "password"));
		agent.setName(text(cursor, "name"));
		agent.setCustomField1(text(cursor, "customField1"));
		agent.setCustomField2(text(cursor, "customField2"));
		agent.setCustomField3(text(cursor, "customField3"));
		agent.setCustomField4(text(cursor, "customField4"));
		agent.setCustomField5(text(cursor, "customField5"));
		agent.setCustomField6(text(cursor, "customField6"));
		agent.setCustomField7(text(cursor, "customField7"));
		agent.setCustomField8(text(cursor, "customField8"));
		agent.setCustomField9(text(cursor, "customField9"));
		agent.setCustomField10(text(cursor, "customField10"));
		// The raw text is set first because the next line parses it from the agent.
		agent.setCustomFieldsUniqueField(text(cursor, "customFields"));
		agent.setCustomFields(new CustomFieldManager().getCustomFields(agent.getCustomFieldsUniqueField()));
		// Token columns skip text(), so a null token stays null instead of becoming "".
		agent.setToken(cursor.getString(cursor.getColumnIndex("token")));
		agent.setThirdPartyToken(cursor.getString(cursor.getColumnIndex("thirdPartyToken")));
		agent.setThirdPartyTokenExpiresAt(cursor.getString(cursor.getColumnIndex("thirdPartyTokenExpiresAt")));
		agent.setConversationToken(cursor.getString(cursor.getColumnIndex("conversationToken")));
		agent.setJwtToken(cursor.getString(cursor.getColumnIndex("jwtToken")));
		return agent;
	}

	/** A text column; null reads as "". */
	private static String text(Cursor cursor, String column) {
		// A column name the query lacks gives index -1, and getString then fails, so column must
		// name a real column.
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}
}
